/*
 * JNI library "csunflower" of com.iflytek.sunflower.nativecrash.ThreadJni: the name of a thread
 * of this process, read from /proc/self/task/TID/comm ("" when it is gone).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_iflytek_sunflower_nativecrash_ThreadJni_getThreadName(JNIEnv *env, jclass cls,
        jint tid) {
    char path[64];
    char name[64] = "";
    snprintf(path, sizeof path, "/proc/self/task/%d/comm", (int) tid);
    FILE *f = fopen(path, "r");
    if (f != NULL) {
        if (fgets(name, sizeof name, f) != NULL) {
            name[strcspn(name, "\n")] = 0;
        }
        fclose(f);
    }
    return (*env)->NewStringUTF(env, name);
}
