package com.iflytek.corebusiness.audioPlayer;

import com.iflytek.player.PlayerService;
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
}
