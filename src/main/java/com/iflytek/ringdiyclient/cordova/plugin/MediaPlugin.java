/*
 * Lets the web side stop the app's shared player. The stop happens only while playback is opening,
 * preparing or playing; in any other state the call does nothing. Success is not reported through
 * the callback.
 */
package com.iflytek.ringdiyclient.cordova.plugin;

import com.iflytek.player.PlayState;
import com.iflytek.player.PlayerService;
import com.iflytek.ui.MyApplication;

import org.apache.cordova.CallbackContext;

public class MediaPlugin extends BasePlugin
{
	private static final String ACTION_STOPPLAYER = "cdv_stopPlayer";


	@Override
	public String getVersion()
	{
		return "1.0.1";
	}

	@Override
	public String getFunctions()
	{
		return ACTION_STOPPLAYER;
	}

	@Override
	public boolean execute(String action, String argJson, CallbackContext callback)
	{
		boolean result = false;
		if (ACTION_STOPPLAYER.equals(action))
		{
			stopPlayer();
			result = true;
		}
		else
		{
			callBackError(callback, action);
		}
		return result;
	}


	private void stopPlayer()
	{
		PlayerService service = getPlayer();
		// When the application has no player service, the action is silently accepted.
		if(null != service)
		{
			PlayState state = service.playbackEngine.getPlayState();
			// States outside these three are left untouched, so a stopped or paused player is
			// never stopped again.
			if(state == PlayState.OPENING || state == PlayState.PLAYING || state == PlayState.PREPARE)
			{
				service.stopPlayback();
			}		
		}
	}
	
	private final PlayerService getPlayer()
	{
		return MyApplication.getInstance().getPlayerService();
	}
}
