/*
 * Each timer tick hops to the UI thread, reads the player's position and duration, stores the
 * duration on the activity, moves the seek bar and writes the time text as position/duration. A
 * tick does nothing while there is no player or it is not playing.
 */
package com.iflytek.ui;

import java.util.TimerTask;

/**
 * Every second while the video plays: the position shows on the seek bar and as time.
 */
class ProgressUpdateTask extends TimerTask {

    private final PlayVideoActivity activity;

    ProgressUpdateTask(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.player == null || !activity.player.isPlaying()) {
                    return;
                }
                int position = activity.player.getPosition();
                activity.duration = activity.player.getDuration();
                if (activity.duration > 0) {
                    // The product is computed in long so it cannot overflow int. For example,
                    // 30000 ms of 120000 with a max of 1000 gives 250. The duration check keeps
                    // this from dividing by zero.
                    activity.progressBar.setProgress(
                            (int) ((long) position * activity.progressBar.getMax() / activity.duration));
                }
                activity.timeText.setText(PlayVideoActivity.formatTime(position) + "/"
                        + PlayVideoActivity.formatTime(activity.duration));
            }
        });
    }
}
