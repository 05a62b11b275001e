/*
 * Host stand-in of the "pl_droidsonroids_gif" library of android-gif-drawable (its natives are
 * built for Android only): every source it is asked to open is answered "not a GIF file", so
 * GifImageView and GifDrawable's callers fall back to the plain image they handle that way.
 */
#include <jni.h>

#define D_GIF_ERR_NOT_GIF_FILE 103

static void notGif(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, "pl/droidsonroids/gif/GifIOException");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(ILjava/lang/String;)V");
    jobject e = (*env)->NewObject(env, cls, init, D_GIF_ERR_NOT_GIF_FILE, NULL);
    (*env)->Throw(env, (jthrowable) e);
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openFile(JNIEnv *env, jclass c, jstring p) {
    notGif(env);
    return 0;
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openByteArray(JNIEnv *env, jclass c, jbyteArray b) {
    notGif(env);
    return 0;
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openDirectByteBuffer(JNIEnv *env, jclass c, jobject b) {
    notGif(env);
    return 0;
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openStream(JNIEnv *env, jclass c, jobject s) {
    notGif(env);
    return 0;
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openNativeFileDescriptor(JNIEnv *env, jclass c,
        jint fd, jlong offset) {
    notGif(env);
    return 0;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_extractNativeFileDescriptor(JNIEnv *env, jclass c,
        jobject fd, jboolean closeOriginal) {
    notGif(env);
    return -1;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_createTempNativeFileDescriptor(JNIEnv *env, jclass c) {
    notGif(env);
    return -1;
}
