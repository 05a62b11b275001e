/*
 * A lazily created singleton that forwards calls to the application's PlayerService. When no
 * player exists, it does nothing or returns null or 0.
 */
package com.iflytek.corebusiness.audioPlayer;

import com.iflytek.player.PlayState;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.NetPlayableItem;
import com.iflytek.ui.MyApplication;

/**
 * kuyin 模块对程序播放器的控制。
 */
public class PlayerController {

    private static PlayerController sInstance;

    public static synchronized PlayerController getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerController();
        }
        return sInstance;
    }

    /**
     * 停下正在播放的铃声（进入 MV、彩铃详情等要自己出声的页面前）。
     */
    public void forceStopPlayer() {
        PlayerService player = MyApplication.getPlayer();
        if (player != null) {
            player.stopPlayback();
        }
    }

    /**
     * 放一首网络上的铃声。
     */
    public void play(String url) {
        PlayerService player = MyApplication.getPlayer();
        if (player != null && url != null) {
            // Null urls are ignored, and each call wraps the url in a new network item.
            player.playItem(new NetPlayableItem(url));
        }
    }

    /**
     * url 是正在放的铃声时给出它的状态，否则 null。
     */
    public PlayState getPlayState(String url) {
        PlayerService player = MyApplication.getPlayer();
        // Answers only for the item now loaded: it must be a network item whose url equals the one
        // asked for, so a different item or a local one gives null.
        if (player == null || url == null || !(player.currentItem instanceof NetPlayableItem)
                || !url.equals(((NetPlayableItem) player.currentItem).url)) {
            return null;
        }
        return player.playbackEngine.getPlayState();
    }

    /** 正在放的铃声已放到的毫秒与总毫秒 */
    public int getPosition() {
        PlayerService player = MyApplication.getPlayer();
        // 0 stands both for no player and for the start of playback.
        return player != null ? player.getPosition() : 0;
    }

    public int getDuration() {
        PlayerService player = MyApplication.getPlayer();
        return player != null ? player.getDuration() : 0;
    }
}
