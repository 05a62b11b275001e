/*
 * Main-thread handler for the video page's timers; it ignores messages once the page is finishing.
 */
package com.iflytek.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * The video page's timers: 1 the video did not load in time (the page shows it can be tried
 * again); 2 the controls hide.
 */
class ControlHideHandler extends Handler {

    private final PlayVideoActivity activity;

    ControlHideHandler(PlayVideoActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == 1) {
            // On a load timeout, playback is stopped first. The spinner is then swapped for the
            // overlay with the start icon, and a toast is shown, so the user can start the video
            // again.
            if (activity.player != null) {
                activity.player.stop();
            }
            activity.loadingView.setVisibility(View.GONE);
            activity.overlayLayout.setVisibility(View.VISIBLE);
            activity.playButton.setImageResource(R.drawable.kuring_detail_video_play_start);
            Toast.makeText(activity, R.string.video_play_error, Toast.LENGTH_SHORT).show();
        } else if (msg.what == 2) {
            // Hides the progress bar and resets the page's shown-controls state through
            // clearShowControls.
            activity.progressLayout.setVisibility(View.GONE);
            PlayVideoActivity.clearShowControls(activity);
        }
    }
}
