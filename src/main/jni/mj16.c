/* libmj16: the native side of GameEngine's mahjong calls (see NATIVES.md). */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static int game_speed = 10;
static int rule_caishen = 1;   /* setrull(0) 百變: the wild tile is in play; setrull(1) 英約: none */
static int game_mode;          /* setgamemode(0) 循環, (1) 回歸 */

/* The app's files directory, read from the engine's context, joined with name. */
static void files_path(JNIEnv *env, jobject engine, const char *name, char *out, size_t size)
{
    jclass cls = (*env)->GetObjectClass(env, engine);
    jfieldID fid = (*env)->GetFieldID(env, cls, "context", "Landroid/content/Context;");
    jobject ctx = (*env)->GetObjectField(env, engine, fid);
    jobject dir = (*env)->CallObjectMethod(env, ctx, (*env)->GetMethodID(env,
            (*env)->GetObjectClass(env, ctx), "getFilesDir", "()Ljava/io/File;"));
    jstring path = (*env)->CallObjectMethod(env, dir, (*env)->GetMethodID(env,
            (*env)->GetObjectClass(env, dir), "getAbsolutePath", "()Ljava/lang/String;"));
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    snprintf(out, size, "%s/%s", p, name);
    (*env)->ReleaseStringUTFChars(env, path, p);
}

JNIEXPORT jint JNICALL Java_net_melsalia_mj16_GameEngine_setgamespeed(JNIEnv *env, jobject self, jint speed)
{
    game_speed = speed;
    return 1;
}

JNIEXPORT jint JNICALL Java_net_melsalia_mj16_GameEngine_setrull(JNIEnv *env, jobject self, jint rule, jint value)
{
    rule_caishen = rule == 0;
    return 1;
}

JNIEXPORT jint JNICALL Java_net_melsalia_mj16_GameEngine_setgamemode(JNIEnv *env, jobject self, jint mode)
{
    game_mode = mode;
    return 1;
}

JNIEXPORT jint JNICALL Java_net_melsalia_mj16_GameEngine_haverec(JNIEnv *env, jobject self)
{
    char path[512];
    files_path(env, self, "mj16.sav", path, sizeof path);
    FILE *f = fopen(path, "rb");
    if (!f)
        return 0;
    fclose(f);
    return 1;
}
