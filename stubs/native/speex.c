/*
 * JNI shim of com.iflytek.codec.SpeexDecoder (library "speex"): hands the decoding on to libspeex
 * (Debian libspeex-dev). Input is a run of encoded frames, each preceded by its byte length (one
 * byte); output is 16-bit PCM, wideband (16 kHz) mode.
 */
#include <jni.h>
#include <stdlib.h>
#include <speex/speex.h>

#define MAX_HANDLES 8

typedef struct {
    void *state;
    SpeexBits bits;
    int frameSize;
} Dec;

static Dec *handles[MAX_HANDLES];

JNIEXPORT jint JNICALL Java_com_iflytek_codec_SpeexDecoder_init(JNIEnv *env, jclass cls, jint channel, jint bits) {
    for (int i = 0; i < MAX_HANDLES; i++) {
        if (handles[i] == NULL) {
            Dec *d = calloc(1, sizeof(Dec));
            if (d == NULL) {
                return -1; /* SPEEX_ERROR_OOM */
            }
            d->state = speex_decoder_init(&speex_wb_mode);
            speex_bits_init(&d->bits);
            speex_decoder_ctl(d->state, SPEEX_GET_FRAME_SIZE, &d->frameSize);
            handles[i] = d;
            return i + 1;
        }
    }
    return -2; /* SPEEX_ERROR_BUSY */
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_SpeexDecoder_decodeBuffer(JNIEnv *env, jclass cls, jint handle,
        jbyteArray input, jint inputSize, jbyteArray output) {
    if (handle < 1 || handle > MAX_HANDLES || handles[handle - 1] == NULL) {
        return -3; /* SPEEX_ERROR_UNINIT */
    }
    if (input == NULL || output == NULL || inputSize < 0) {
        return -4; /* SPEEX_ERROR_INVALID_PARAM */
    }
    Dec *d = handles[handle - 1];
    jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, output, NULL);
    jsize cap = (*env)->GetArrayLength(env, output);
    int pos = 0, written = 0, result = 0;
    while (pos < inputSize) {
        int len = (unsigned char) in[pos++];
        if (len == 0 || pos + len > inputSize) {
            break;
        }
        if (written + d->frameSize * 2 > cap) {
            result = -5; /* SPEEX_ERROR_BUFFER_TOO_SMALL */
            break;
        }
        speex_bits_read_from(&d->bits, (char *) in + pos, len);
        pos += len;
        if (speex_decode_int(d->state, &d->bits, (spx_int16_t *) (out + written)) != 0) {
            break;
        }
        written += d->frameSize * 2;
    }
    (*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, output, out, 0);
    return result < 0 ? result : written;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_SpeexDecoder_unInit(JNIEnv *env, jclass cls, jint handle) {
    if (handle < 1 || handle > MAX_HANDLES || handles[handle - 1] == NULL) {
        return -3;
    }
    Dec *d = handles[handle - 1];
    speex_bits_destroy(&d->bits);
    speex_decoder_destroy(d->state);
    free(d);
    handles[handle - 1] = NULL;
    return 0;
}
