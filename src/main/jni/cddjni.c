/* libcddjni: the native side of GameEngine (see NATIVES.md); natives arrive with their game issue. */
#include <jni.h>
