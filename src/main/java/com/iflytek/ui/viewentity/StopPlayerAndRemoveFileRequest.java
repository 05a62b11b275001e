package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.player.PlayerService;
import com.iflytek.ui.MyApplication;

import java.io.File;

/**
 * Deletes one of the user's made rings: the player stops, the ring's local file is removed, and
 * the server is asked to remove the work (command removeringworks).
 */
class StopPlayerAndRemoveFileRequest extends BaseRequest2 {
    private static final long serialVersionUID = 1L;

    final String filePath;
    final String userId;
    final String workType;
    final String workId;

    StopPlayerAndRemoveFileRequest(String filePath, String userId, String workType, String workId) {
        super("removeringworks", 140);
        this.filePath = filePath;
        this.userId = userId;
        this.workType = workType;
        this.workId = workId;
        PlayerService player = MyApplication.getInstance().getPlayerService();
        if (player != null) {
            player.stopPlayback();
        }
        if (filePath != null) {
            new File(filePath).delete();
        }
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        params.add("worktype", workType);
        params.add("workid", workId);
    }
}
