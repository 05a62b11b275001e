/*
 * Turns the player's local broadcasts into LocalMusicEditFragment's play-state callbacks. If the
 * player holds an item other than the fragment's MP3 or PCM item, any event only resets the play
 * button and cursor. A change to PREPARE or PLAYING, or a prepare event, reports a start, and
 * completion reports completion. An error on the MP3 item is shown and drops that item.
 */
package com.iflytek.ui.create;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.utility.LogUtils;

public class LocalMusicEditFragment$PlayerEventReceiver extends BroadcastReceiver {

	final LocalMusicEditFragment owner;
	
	public LocalMusicEditFragment$PlayerEventReceiver(LocalMusicEditFragment localmusiceditfragment) {
		super();
		this.owner = localmusiceditfragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		PlayerService service = owner.getPlayer();
		if (service != null && action != null) {
			PlayableItem curitem = service.currentItem;

			// 正在播放的不是本页面的音频
			if (curitem != null && (curitem != owner.mLocalMusicItem && curitem != owner.mPcmPlayableItem)) {
				owner.onPlayStop();
				return;
			}

			if ("com.iflytek.ringdiy.playstatechanged".equalsIgnoreCase(action)) {
				PlayState state = service.playbackEngine.getPlayState();
				if (state == null) {
					owner.onPlayStop();
				} else {
					switch (state) {
					case PREPARE:
					case PLAYING:
						owner.onPlayStart();
						break;
					default:
						break;
					}
				}
			} else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
				owner.onPlayComplete();
			} else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {
				owner.onPlayStart();
			} else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
				LogUtils.log("dev_alpha", "播放出错");
				// Errors are acted on only for the MP3 item; clearing it makes playMp3 build a
				// fresh one.
				if (owner.mLocalMusicItem == curitem) {
					String desc = intent.getStringExtra("playerrordesc");
					owner.onPlayError(desc);
					owner.mLocalMusicItem = null;
				}
			}
		}
	}
}
