/*
 * JNI shim of com.iflytek.codec.Mp3Encoder (library "lame"): hands the encoding on to libmp3lame
 * (Debian libmp3lame-dev). One global encoder, as the Java class says.
 */
#include <jni.h>
#include <stdio.h>
#include <lame/lame.h>

static lame_global_flags *gf = NULL;

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_init(JNIEnv *env, jclass cls, jint inSampleRate,
        jint inChannel, jint outBitRate, jint outSampleRate, jint quality) {
    if (gf != NULL) {
        lame_close(gf);
    }
    gf = lame_init();
    if (gf == NULL) {
        return -1;
    }
    lame_set_in_samplerate(gf, inSampleRate);
    lame_set_num_channels(gf, inChannel);
    lame_set_brate(gf, outBitRate);
    lame_set_out_samplerate(gf, outSampleRate);
    lame_set_quality(gf, quality);
    if (inChannel == 1) {
        lame_set_mode(gf, MONO);
    }
    return lame_init_params(gf) < 0 ? -1 : 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_getPCMBufferSize(JNIEnv *env, jclass cls) {
    return 8192;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_getMP3BufferSize(JNIEnv *env, jclass cls) {
    /* worst case given by lame.h: 1.25 * samples + 7200 */
    return (jint) (1.25 * 8192 + 7200);
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_encodeBuffer(JNIEnv *env, jclass cls, jshortArray left,
        jshortArray right, jint samples, jbyteArray mp3buf) {
    if (gf == NULL) {
        return -1;
    }
    jshort *l = (*env)->GetShortArrayElements(env, left, NULL);
    jshort *r = right != NULL ? (*env)->GetShortArrayElements(env, right, NULL) : NULL;
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    jsize cap = (*env)->GetArrayLength(env, mp3buf);
    int n = lame_encode_buffer(gf, l, r != NULL ? r : l, samples, (unsigned char *) out, cap);
    (*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
    if (r != NULL) {
        (*env)->ReleaseShortArrayElements(env, right, r, JNI_ABORT);
    }
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return n;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_encodeBufferInterleaved(JNIEnv *env, jclass cls,
        jshortArray pcm, jint samples, jbyteArray mp3buf) {
    if (gf == NULL) {
        return -1;
    }
    jshort *p = (*env)->GetShortArrayElements(env, pcm, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    jsize cap = (*env)->GetArrayLength(env, mp3buf);
    int n = lame_encode_buffer_interleaved(gf, p, samples, (unsigned char *) out, cap);
    (*env)->ReleaseShortArrayElements(env, pcm, p, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return n;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_encodeFlush(JNIEnv *env, jclass cls, jbyteArray mp3buf) {
    if (gf == NULL) {
        return -1;
    }
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    jsize cap = (*env)->GetArrayLength(env, mp3buf);
    int n = lame_encode_flush(gf, (unsigned char *) out, cap);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return n;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_unInit(JNIEnv *env, jclass cls) {
    if (gf != NULL) {
        lame_close(gf);
        gf = NULL;
    }
    return 0;
}

JNIEXPORT void JNICALL Java_com_iflytek_codec_Mp3Encoder_testLameInC(JNIEnv *env, jclass cls) {
    printf("lame %s\n", get_lame_version());
}
