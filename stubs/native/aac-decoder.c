/*
 * JNI shim of com.iflytek.codec.AACDecoder (library "aac-decoder"): hands the decoding of ADTS
 * AAC streams on to libfaad (Debian libfaad-dev). Output is 16-bit interleaved PCM. MP4/M4A
 * containers are not demuxed here: their data makes decode return an error.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <neaacdec.h>

typedef struct {
    NeAACDecHandle dec;
    int inited;
    unsigned long sampleRate;
    unsigned char channels;
    long long consumedBytes;
    long long samplesPerChannel;
    unsigned char *pending;
    size_t pendingLen;
} Aac;

JNIEXPORT jlong JNICALL Java_com_iflytek_codec_AACDecoder_decodeInit(JNIEnv *env, jclass cls) {
    Aac *a = calloc(1, sizeof(Aac));
    if (a == NULL) {
        return 0;
    }
    a->dec = NeAACDecOpen();
    NeAACDecConfigurationPtr conf = NeAACDecGetCurrentConfiguration(a->dec);
    conf->outputFormat = FAAD_FMT_16BIT;
    NeAACDecSetConfiguration(a->dec, conf);
    return (jlong) (intptr_t) a;
}

/* Decodes what it can of the pending bytes into out (cap bytes); returns bytes written or -1. */
static int drain(Aac *a, unsigned char *out, size_t cap) {
    size_t written = 0;
    size_t pos = 0;
    if (!a->inited) {
        if (a->pendingLen < 7) {
            return 0;
        }
        long used = NeAACDecInit(a->dec, a->pending, (unsigned long) a->pendingLen, &a->sampleRate, &a->channels);
        if (used < 0) {
            return -1;
        }
        a->inited = 1;
        pos = (size_t) used;
        a->consumedBytes += used;
    }
    while (a->pendingLen - pos >= 7) {
        NeAACDecFrameInfo info;
        void *pcm = NeAACDecDecode(a->dec, &info, a->pending + pos, (unsigned long) (a->pendingLen - pos));
        if (info.error != 0) {
            if (info.bytesconsumed == 0) {
                /* needs more data, or not ADTS at all */
                if (a->pendingLen - pos > 8192) {
                    return -1;
                }
                break;
            }
        }
        if (info.bytesconsumed == 0) {
            break;
        }
        pos += info.bytesconsumed;
        a->consumedBytes += info.bytesconsumed;
        if (pcm != NULL && info.samples > 0) {
            size_t bytes = info.samples * 2;
            if (written + bytes > cap) {
                bytes = cap - written;
            }
            memcpy(out + written, pcm, bytes);
            written += bytes;
            if (info.channels > 0) {
                a->samplesPerChannel += info.samples / info.channels;
                a->channels = info.channels;
                a->sampleRate = info.samplerate;
            }
            if (written >= cap) {
                break;
            }
        }
    }
    memmove(a->pending, a->pending + pos, a->pendingLen - pos);
    a->pendingLen -= pos;
    return (int) written;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_AACDecoder_decodeStreamProcess(JNIEnv *env, jclass cls, jlong handle,
        jbyteArray in, jint size, jbyteArray out) {
    Aac *a = (Aac *) (intptr_t) handle;
    if (a == NULL || out == NULL) {
        return -1;
    }
    if (in != NULL && size > 0) {
        unsigned char *grown = realloc(a->pending, a->pendingLen + size);
        if (grown == NULL) {
            return -1;
        }
        a->pending = grown;
        (*env)->GetByteArrayRegion(env, in, 0, size, (jbyte *) a->pending + a->pendingLen);
        a->pendingLen += size;
    }
    jsize cap = (*env)->GetArrayLength(env, out);
    jbyte *outBuf = (*env)->GetByteArrayElements(env, out, NULL);
    int n = drain(a, (unsigned char *) outBuf, (size_t) cap);
    (*env)->ReleaseByteArrayElements(env, out, outBuf, 0);
    return n;
}

static void writeWavHeader(FILE *f, unsigned long rate, int channels, unsigned int dataLen) {
    unsigned char h[44];
    unsigned int byteRate = rate * channels * 2;
    memcpy(h, "RIFF", 4);
    unsigned int riff = 36 + dataLen;
    memcpy(h + 4, &riff, 4);
    memcpy(h + 8, "WAVEfmt ", 8);
    unsigned int fmtLen = 16;
    memcpy(h + 16, &fmtLen, 4);
    unsigned short fmt = 1, ch = (unsigned short) channels, align = (unsigned short) (channels * 2), bits = 16;
    memcpy(h + 20, &fmt, 2);
    memcpy(h + 22, &ch, 2);
    unsigned int r = (unsigned int) rate;
    memcpy(h + 24, &r, 4);
    memcpy(h + 28, &byteRate, 4);
    memcpy(h + 32, &align, 2);
    memcpy(h + 34, &bits, 2);
    memcpy(h + 36, "data", 4);
    memcpy(h + 40, &dataLen, 4);
    fseek(f, 0, SEEK_SET);
    fwrite(h, 1, 44, f);
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_AACDecoder_decodeFileProcess(JNIEnv *env, jclass cls, jlong handle,
        jstring inFile, jstring outFile, jint type) {
    Aac *a = (Aac *) (intptr_t) handle;
    if (a == NULL) {
        return -1;
    }
    const char *inPath = (*env)->GetStringUTFChars(env, inFile, NULL);
    const char *outPath = (*env)->GetStringUTFChars(env, outFile, NULL);
    FILE *fi = fopen(inPath, "rb");
    FILE *fo = fopen(outPath, "wb");
    int result = 0;
    unsigned int total = 0;
    if (fi == NULL || fo == NULL) {
        result = -1;
    } else {
        unsigned char buf[4096];
        unsigned char *pcm = malloc(65536 * 4);
        if (type == 0) {
            writeWavHeader(fo, 0, 1, 0);
        }
        size_t n;
        while (result == 0 && (n = fread(buf, 1, sizeof buf, fi)) > 0) {
            unsigned char *grown = realloc(a->pending, a->pendingLen + n);
            if (grown == NULL) {
                result = -1;
                break;
            }
            a->pending = grown;
            memcpy(a->pending + a->pendingLen, buf, n);
            a->pendingLen += n;
            int w;
            while ((w = drain(a, pcm, 65536 * 4)) > 0) {
                fwrite(pcm, 1, (size_t) w, fo);
                total += (unsigned int) w;
            }
            if (w < 0) {
                result = -1;
            }
        }
        free(pcm);
        if (type == 0 && result == 0) {
            writeWavHeader(fo, a->sampleRate, a->channels > 0 ? a->channels : 1, total);
        }
    }
    if (fi != NULL) fclose(fi);
    if (fo != NULL) fclose(fo);
    (*env)->ReleaseStringUTFChars(env, inFile, inPath);
    (*env)->ReleaseStringUTFChars(env, outFile, outPath);
    return result;
}

JNIEXPORT jobject JNICALL Java_com_iflytek_codec_AACDecoder_getAACAudioParams(JNIEnv *env, jclass cls, jlong handle,
        jobject params) {
    Aac *a = (Aac *) (intptr_t) handle;
    if (a == NULL || params == NULL) {
        return params;
    }
    jclass pc = (*env)->GetObjectClass(env, params);
    int bitrate = 0;
    if (a->samplesPerChannel > 0 && a->sampleRate > 0) {
        bitrate = (int) (a->consumedBytes * 8 * (long long) a->sampleRate / a->samplesPerChannel);
    }
    (*env)->SetIntField(env, params, (*env)->GetFieldID(env, pc, "mChannelCount", "I"), a->channels);
    (*env)->SetIntField(env, params, (*env)->GetFieldID(env, pc, "mBitrate", "I"), bitrate);
    (*env)->SetIntField(env, params, (*env)->GetFieldID(env, pc, "mBitsPerSample", "I"), 16);
    (*env)->SetIntField(env, params, (*env)->GetFieldID(env, pc, "mSampleRate", "I"), (jint) a->sampleRate);
    return params;
}

JNIEXPORT jlong JNICALL Java_com_iflytek_codec_AACDecoder_getDecodedBits(JNIEnv *env, jclass cls, jlong handle) {
    Aac *a = (Aac *) (intptr_t) handle;
    return a == NULL ? 0 : (jlong) (a->consumedBytes * 8);
}

JNIEXPORT void JNICALL Java_com_iflytek_codec_AACDecoder_decodeUnInit(JNIEnv *env, jclass cls, jlong handle) {
    Aac *a = (Aac *) (intptr_t) handle;
    if (a != NULL) {
        NeAACDecClose(a->dec);
        free(a->pending);
        free(a);
    }
}
