/*
 * Stand-in of the "eq" library of com.iflytek.eq.Equalizer (no Debian package does this
 * equalizer): instances are made and freed, presets and custom bands are accepted, and the sound
 * passes through unchanged (a flat equalizer).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct {
    int kHz;
    int bits;
    int preset;
} Eq;

JNIEXPORT void JNICALL Java_com_iflytek_eq_Equalizer_init(JNIEnv *env, jclass cls) {
}

JNIEXPORT jlong JNICALL Java_com_iflytek_eq_Equalizer_EqCreateInst(JNIEnv *env, jclass cls, jint kHz, jint bits) {
    Eq *e = calloc(1, sizeof(Eq));
    if (e == NULL) {
        return 0;
    }
    e->kHz = kHz;
    e->bits = bits;
    return (jlong) (intptr_t) e;
}

JNIEXPORT jint JNICALL Java_com_iflytek_eq_Equalizer_EqProcess(JNIEnv *env, jclass cls, jlong inst, jbyteArray pcm,
        jint len) {
    return inst == 0 ? -1 : 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_eq_Equalizer_EqSetParam(JNIEnv *env, jclass cls, jlong inst, jint param) {
    if (inst == 0) {
        return -1;
    }
    ((Eq *) (intptr_t) inst)->preset = param;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_eq_Equalizer_EqSetCustomParam(JNIEnv *env, jclass cls, jlong inst, jint low3,
        jint low2, jint low1, jint low0, jint middle0, jint middle1, jint middle2, jint high0, jint high1, jint high2,
        jint high3) {
    return inst == 0 ? -1 : 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_eq_Equalizer_EqDestInst(JNIEnv *env, jclass cls, jlong inst) {
    free((void *) (intptr_t) inst);
    return 0;
}
