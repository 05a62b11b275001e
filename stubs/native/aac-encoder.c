/*
 * JNI shim of the phone's AAC encoder (the MediaCodec of "audio/mp4a-latm" that the tests' host,
 * com.iflytek.start.Host.Aac, gives the app; library "aac-encoder"): hands 16-bit interleaved PCM
 * on to libavcodec's AAC encoder (Debian libavcodec-dev) and gives back its raw AAC frames (no
 * ADTS header), one a call, as MediaCodec's output buffers hold them.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <libavcodec/avcodec.h>

#define QUEUED 8

typedef struct {
    AVCodecContext *ctx;
    AVFrame *frame; /* the samples gathered for the next frame */
    int filled;
    int64_t pts;
    AVPacket *packets[QUEUED]; /* frames encoded and not yet handed out */
    int queued;
} Enc;

static void encode(Enc *e, AVFrame *frame) {
    if (frame != NULL) {
        frame->nb_samples = e->filled;
        frame->pts = e->pts;
        e->pts += e->filled;
        e->filled = 0;
    }
    avcodec_send_frame(e->ctx, frame);
    while (e->queued < QUEUED) {
        AVPacket *p = av_packet_alloc();
        if (avcodec_receive_packet(e->ctx, p) < 0) {
            av_packet_free(&p);
            break;
        }
        e->packets[e->queued++] = p;
    }
    if (frame != NULL) {
        frame->nb_samples = e->ctx->frame_size;
    }
}

static void release(Enc *e) {
    for (int i = 0; i < e->queued; i++) {
        av_packet_free(&e->packets[i]);
    }
    av_frame_free(&e->frame);
    avcodec_free_context(&e->ctx);
    free(e);
}

JNIEXPORT jlong JNICALL Java_com_iflytek_start_Host_00024Aac_open(JNIEnv *env, jclass cls, jint rate, jint channels,
        jint bitRate) {
    const AVCodec *codec = avcodec_find_encoder(AV_CODEC_ID_AAC);
    Enc *e = calloc(1, sizeof(Enc));
    if (codec == NULL || e == NULL) {
        free(e);
        return 0;
    }
    e->ctx = avcodec_alloc_context3(codec);
    e->ctx->sample_rate = rate;
    e->ctx->time_base = (AVRational) {1, rate};
    av_channel_layout_default(&e->ctx->ch_layout, channels);
    e->ctx->sample_fmt = AV_SAMPLE_FMT_FLTP;
    e->ctx->bit_rate = bitRate;
    e->ctx->profile = FF_PROFILE_AAC_LOW;
    e->frame = av_frame_alloc();
    if (avcodec_open2(e->ctx, codec, NULL) < 0) {
        release(e);
        return 0;
    }
    e->frame->nb_samples = e->ctx->frame_size;
    e->frame->format = e->ctx->sample_fmt;
    av_channel_layout_copy(&e->frame->ch_layout, &e->ctx->ch_layout);
    if (av_frame_get_buffer(e->frame, 0) < 0) {
        release(e);
        return 0;
    }
    return (jlong) (intptr_t) e;
}

/*
 * Takes n bytes of PCM (at the end of the stream: flushes the encoder) and writes the next AAC
 * frame to out; returns its size, 0 when none is ready yet.
 */
JNIEXPORT jint JNICALL Java_com_iflytek_start_Host_00024Aac_encode(JNIEnv *env, jclass cls, jlong handle,
        jbyteArray pcm, jboolean end, jbyteArray out) {
    Enc *e = (Enc *) (intptr_t) handle;
    if (e == NULL) {
        return 0;
    }
    int channels = e->ctx->ch_layout.nb_channels;
    jsize n = (*env)->GetArrayLength(env, pcm);
    jbyte *b = (*env)->GetByteArrayElements(env, pcm, NULL);
    for (int i = 0; i + 2 * channels <= n; i += 2 * channels) {
        if (e->filled == 0) {
            av_frame_make_writable(e->frame); /* the encoder may still hold the last frame's samples */
        }
        for (int c = 0; c < channels; c++) {
            int16_t s = (int16_t) ((b[i + 2 * c] & 0xff) | (b[i + 2 * c + 1] << 8));
            ((float *) e->frame->extended_data[c])[e->filled] = s / 32768.0f;
        }
        if (++e->filled == e->ctx->frame_size) {
            encode(e, e->frame);
        }
    }
    (*env)->ReleaseByteArrayElements(env, pcm, b, JNI_ABORT);
    if (end) {
        if (e->filled > 0) {
            encode(e, e->frame);
        }
        encode(e, NULL);
    }
    if (e->queued == 0) {
        return 0;
    }
    AVPacket *p = e->packets[0];
    jsize size = p->size < (*env)->GetArrayLength(env, out) ? p->size : (*env)->GetArrayLength(env, out);
    (*env)->SetByteArrayRegion(env, out, 0, size, (jbyte *) p->data);
    av_packet_free(&p);
    for (int i = 1; i < e->queued; i++) {
        e->packets[i - 1] = e->packets[i];
    }
    e->queued--;
    return size;
}

JNIEXPORT void JNICALL Java_com_iflytek_start_Host_00024Aac_close(JNIEnv *env, jclass cls, jlong handle) {
    if (handle != 0) {
        release((Enc *) (intptr_t) handle);
    }
}
