package com.iflytek.ui.create;

import com.iflytek.http.protocol.uploadscript.UploadScriptRequest;
import com.iflytek.ui.create.runnable.AudioCutRunnable;
import com.iflytek.ui.create.runnable.DecodeRunnable;
import com.iflytek.ui.create.runnable.EncodeRunnable;
import com.iflytek.ui.create.runnable.FadeAndEqRunnable;
import com.iflytek.ui.create.runnable.RunnableExecutor;

/**
 * On the UI thread: an audio job of the cut page ended. A decode resumes the playback that waited
 * for it; a cut with effects goes on to the effects, then to AAC encoding, then to setting or
 * sharing the AAC.
 */
public class RunCompleteRunnable implements Runnable {
    final LocalMusicEditFragment fragment;
    final int what;
    final String filePath;

    public RunCompleteRunnable(LocalMusicEditFragment fragment, int what, String filePath) {
        this.fragment = fragment;
        this.what = what;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        LocalMusicEditFragment f = fragment;
        // A finished decode sets mDecodeSuccess and plays the range that waited for it. Fade in
        // plays from start to fade-in end, fade out plays from fade-out start to end, and
        // fade-in-all or EQ plays the whole cut.
        if (what == DecodeRunnable.WHAT) {
            f.dismissWaitDialog();
            f.mDecodeSuccess = true;
            int type = f.mDecodeTpye;
            // The pending type is cleared before playing, so a later decode with no pending
            // request plays nothing.
            f.mDecodeTpye = 0;
            if (type == LocalMusicEditFragment.DECODE_FADE_IN) {
                f.onPlay(f.mStartPos, f.mFadeInEndPos, true, false, f.PLAY_TYPE_FADE);
            } else if (type == LocalMusicEditFragment.DECODE_FADE_OUT) {
                f.onPlay(f.mFadeOutStartPos, f.mEndPos, false, true, f.PLAY_TYPE_FADE);
            } else if (type == LocalMusicEditFragment.DECODE_FADE_IN_ALL || type == LocalMusicEditFragment.DECODE_EQ) {
                f.onPlay(f.mStartPos, f.mEndPos, true, true, f.PLAY_TYPE_ALL);
            }
            return;
        }
        // A cancelled cut or missing audio parameters end the chain here, and no further job is
        // started.
        if (f.mCancelCutRing || f.mAudioParam == null) {
            return;
        }
        // Both values are read from mAudioParam and passed unchanged to both the effects job and
        // the encode job.
        int sampleRate = f.mAudioParam.getSampleBit();
        int channels = f.mAudioParam.getChannelCount();
        if (what == AudioCutRunnable.WHAT) {
            // The cut's output is run through the EQ and fades into mFadeAndEqPcmPath.
            f.mFadeAndEqRunnable = new FadeAndEqRunnable(filePath, f.mFadeAndEqPcmPath, f, sampleRate, channels,
                    f.getEqType(), f.getFadeInDuration(), f.getFadeOutDuration());
            RunnableExecutor.getInstance().execute(f.mFadeAndEqRunnable);
        } else if (what == FadeAndEqRunnable.WHAT) {
            f.mEncodeRunnable = new EncodeRunnable(filePath, f.mDstAAcFile, f, sampleRate, channels);
            RunnableExecutor.getInstance().execute(f.mEncodeRunnable);
        } else if (what == EncodeRunnable.WHAT) {
            f.dismissWaitDialog();
            // Type 0 sets the AAC and type 1 uploads it; any other type only closes the dialog.
            if (f.mOperateType == 0) {
                f.startSet(f.mDstAAcFile);
            } else if (f.mOperateType == 1) {
                f.uploadFile(f.mDstAAcFile, new UploadScriptRequest("aac"));
            }
        }
    }
}
