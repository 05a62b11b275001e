/*
 * JNI shim of com.iflytek.codec.Mp3Decoder (library "mp3-decoder"): hands the decoding on to
 * libmpg123 (Debian libmpg123-dev). One global decoder, like the Java class says.
 */
#include <jni.h>
#include <string.h>
#include <mpg123.h>

static mpg123_handle *mh = NULL;
static long rate = 0;
static int channels = 0;

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Decoder_init(JNIEnv *env, jclass cls, jint bufferSize) {
    int err = MPG123_OK;
    if (mh != NULL) {
        mpg123_delete(mh);
        mh = NULL;
    }
    mpg123_init();
    mh = mpg123_new(NULL, &err);
    if (mh == NULL || err != MPG123_OK) {
        return -1;
    }
    mpg123_param(mh, MPG123_ADD_FLAGS, MPG123_QUIET, 0);
    mpg123_format_none(mh);
    mpg123_format(mh, 8000, MPG123_MONO | MPG123_STEREO, MPG123_ENC_SIGNED_16);
    const long *rates = NULL;
    size_t count = 0;
    mpg123_rates(&rates, &count);
    for (size_t i = 0; i < count; i++) {
        mpg123_format(mh, rates[i], MPG123_MONO | MPG123_STEREO, MPG123_ENC_SIGNED_16);
    }
    if (mpg123_open_feed(mh) != MPG123_OK) {
        mpg123_delete(mh);
        mh = NULL;
        return -1;
    }
    rate = 0;
    channels = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Decoder_decode(JNIEnv *env, jclass cls, jbyteArray in, jint size,
        jbyteArray out, jboolean isEnd) {
    if (mh == NULL || out == NULL) {
        return -1;
    }
    jsize outCap = (*env)->GetArrayLength(env, out);
    jbyte *outBuf = (*env)->GetByteArrayElements(env, out, NULL);
    size_t total = 0;
    int ret;
    if (in != NULL && size > 0) {
        jbyte *inBuf = (*env)->GetByteArrayElements(env, in, NULL);
        ret = mpg123_feed(mh, (const unsigned char *) inBuf, (size_t) size);
        (*env)->ReleaseByteArrayElements(env, in, inBuf, JNI_ABORT);
        if (ret != MPG123_OK) {
            (*env)->ReleaseByteArrayElements(env, out, outBuf, 0);
            return -1;
        }
    }
    for (;;) {
        size_t done = 0;
        ret = mpg123_read(mh, (unsigned char *) outBuf + total, (size_t) outCap - total, &done);
        total += done;
        if (ret == MPG123_NEW_FORMAT) {
            int enc;
            mpg123_getformat(mh, &rate, &channels, &enc);
            continue;
        }
        if (ret == MPG123_NEED_MORE || ret == MPG123_DONE || total >= (size_t) outCap) {
            break;
        }
        if (ret != MPG123_OK) {
            if (total == 0) {
                (*env)->ReleaseByteArrayElements(env, out, outBuf, 0);
                return ret == MPG123_ERR ? -1 : 0;
            }
            break;
        }
    }
    (*env)->ReleaseByteArrayElements(env, out, outBuf, 0);
    return (jint) total;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Decoder_getSampleRate(JNIEnv *env, jclass cls) {
    return (jint) rate;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Decoder_getChannels(JNIEnv *env, jclass cls) {
    return (jint) channels;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Decoder_unInit(JNIEnv *env, jclass cls) {
    if (mh != NULL) {
        mpg123_close(mh);
        mpg123_delete(mh);
        mh = NULL;
    }
    return 0;
}
