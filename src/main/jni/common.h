/* What the three libraries share: the app's files directory, handing a buffer back to Java, and
 * saving a game as one "name values..." line a field. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

typedef struct { char name[24]; int *v; int n; } Field;

/* The app's files directory, read from the engine's context, joined with name. */
static void files_path(JNIEnv *env, jobject engine, const char *name, char *out, size_t size)
{
    jclass cls = (*env)->GetObjectClass(env, engine);
    jobject ctx = (*env)->GetObjectField(env, engine, (*env)->GetFieldID(env, cls, "context", "Landroid/content/Context;"));
    jobject dir = (*env)->CallObjectMethod(env, ctx, (*env)->GetMethodID(env,
            (*env)->GetObjectClass(env, ctx), "getFilesDir", "()Ljava/io/File;"));
    jstring path = (*env)->CallObjectMethod(env, dir, (*env)->GetMethodID(env,
            (*env)->GetObjectClass(env, dir), "getAbsolutePath", "()Ljava/lang/String;"));
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    snprintf(out, size, "%s/%s", p, name);
    (*env)->ReleaseStringUTFChars(env, path, p);
}

static void put(JNIEnv *env, jcharArray arr, jchar *b, int n)
{
    int len = (*env)->GetArrayLength(env, arr);
    (*env)->SetCharArrayRegion(env, arr, 0, n < len ? n : len, b);
}

/* a few ints (at most 8) handed back as chars */
static void put_ints(JNIEnv *env, jcharArray arr, const int *v, int n)
{
    jchar b[8];
    for (int i = 0; i < n; i++) b[i] = (jchar)v[i];
    put(env, arr, b, n);
}

/* A game saves to NAME.sav, whose first line is "NAME 1". */
static void save_path(JNIEnv *env, jobject engine, const char *name, char *out, size_t size)
{
    char file[40];
    snprintf(file, sizeof file, "%s.sav", name);
    files_path(env, engine, file, out, size);
}

static int file_exists(JNIEnv *env, jobject engine, const char *name)
{
    char path[512];
    save_path(env, engine, name, path, sizeof path);
    FILE *f = fopen(path, "r");
    if (f) fclose(f);
    return f != NULL;
}

static int save_fields(JNIEnv *env, jobject engine, const char *name, const Field *f, int n)
{
    char path[512];
    save_path(env, engine, name, path, sizeof path);
    FILE *out = fopen(path, "w");
    if (!out) return 0;
    fprintf(out, "%s 1\n", name);
    for (int i = 0; i < n; i++) {
        fprintf(out, "%s", f[i].name);
        for (int j = 0; j < f[i].n; j++) fprintf(out, " %d", f[i].v[j]);
        fprintf(out, "\n");
    }
    fclose(out);
    return 1;
}

/* Fields the file leaves out, and values past a short line's end, keep what the caller set before.
 * 0 when there is no such save; 2 when a line names no field. */
static int load_fields(JNIEnv *env, jobject engine, const char *name, const Field *f, int n)
{
    char path[512], word[32];
    save_path(env, engine, name, path, sizeof path);
    FILE *in = fopen(path, "r");
    if (!in) return 0;
    int ok = fscanf(in, "%31s %*d", word) == 1 && !strcmp(word, name);
    while (ok == 1 && fscanf(in, "%31s", word) == 1) {
        int i = 0;
        while (i < n && strcmp(f[i].name, word)) i++;
        if (i == n) { ok = 2; break; }
        for (int j = 0; j < f[i].n; j++) if (fscanf(in, "%d", &f[i].v[j]) != 1) break;
    }
    fclose(in);
    return ok;
}
