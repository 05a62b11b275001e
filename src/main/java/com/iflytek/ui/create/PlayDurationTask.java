package com.iflytek.ui.create;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.MyApplication;

/**
 * On the UI thread: the detail's progress bar (of 1000) and the time left follow the player.
 */
public class PlayDurationTask implements Runnable {
    final CreateRingDetailEntity entity;

    public PlayDurationTask(CreateRingDetailEntity entity) {
        this.entity = entity;
    }

    /**
     * Turns milliseconds into mm:ss and treats negatives as zero, so 45000 gives "00:45".
     */
    static String format(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void run() {
        PlayerService player = MyApplication.getInstance().getPlayerService();
        // Nothing is drawn while there is no player or mDuration is zero or less, which also
        // avoids dividing by zero.
        if (player == null || entity.mDuration <= 0) {
            return;
        }
        int position = player.getPosition();
        // The long cast keeps position times 1000 from overflowing an int; a position of 15000 in
        // a mDuration of 60000 gives 250.
        entity.mPlayBar.setProgress((int) ((long) position * 1000 / entity.mDuration));
        entity.mDurationTv.setText(format(entity.mDuration - position));
    }
}
