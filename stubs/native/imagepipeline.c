/*
 * JNI library "imagepipeline" of the image pipeline (Fresco's NativeMemoryChunk): the memory
 * chunks, from malloc, into which it reads the encoded pictures it downloads, before they are decoded.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define CHUNK(name) Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_##name
#define AT(address) ((jbyte *) (intptr_t) (address))

JNIEXPORT jlong JNICALL CHUNK(nativeAllocate)(JNIEnv *env, jclass cls, jint size) {
    void *p = malloc(size > 0 ? size : 1);
    if (p == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "could not allocate the chunk");
    }
    return (jlong) (intptr_t) p;
}

JNIEXPORT void JNICALL CHUNK(nativeFree)(JNIEnv *env, jclass cls, jlong address) {
    free(AT(address));
}

JNIEXPORT void JNICALL CHUNK(nativeCopyToByteArray)(JNIEnv *env, jclass cls, jlong address, jbyteArray array,
        jint offset, jint count) {
    (*env)->SetByteArrayRegion(env, array, offset, count, AT(address));
}

JNIEXPORT void JNICALL CHUNK(nativeCopyFromByteArray)(JNIEnv *env, jclass cls, jlong address, jbyteArray array,
        jint offset, jint count) {
    (*env)->GetByteArrayRegion(env, array, offset, count, AT(address));
}

JNIEXPORT void JNICALL CHUNK(nativeMemcpy)(JNIEnv *env, jclass cls, jlong to, jlong from, jint count) {
    memcpy(AT(to), AT(from), count);
}

JNIEXPORT jbyte JNICALL CHUNK(nativeReadByte)(JNIEnv *env, jclass cls, jlong address) {
    return *AT(address);
}
