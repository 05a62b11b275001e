/*
 * Supplies fixed scene tag strings, one per business context. Three of the methods build a tag by
 * prefixing a value supplied by the caller.
 */
package com.iflytek.phoneshow.player.utilty;

/**
 * 业务应用场景定义类。
 */
public class BizScene {
	public final static String getDefault() {
		return "default";
	}
	
	public final static String getMakeScene() {
		return "diy";
	}

	public final static String getDiyWorkScene() {
		return "userwork";
	}

	public final static String getEnjoyWorkScene() {
		return "lovework";
	}

	public final static String getDownloadWorkScene() {
		return "downwork";
	}

	public final static String getSuitScene() {
		return "suit";
	}
	
	public final static String getRingDetailScene() {
		return "detail";
	}
	
	public final static String getPushMsgScene() {
		return "push";
	}
	
	public final static String getHomeNewResScene() {
		return "new";
	}
	
	public final static String getSearchScene() {
		return "search";
	}
	
	public final static String getVoiceSkinScene() {
		return "soundskin";
	}
	
	public final static String getAlbumScene() {
		return "album";
	}
	
	public final static String getDownloadRecommendScene() {
		return "downlead";
	}
	
	public final static String getDialogMoreScene() {
		return "operate_more";
	}
	
	public final static String getMyHomePageScene() {
		return "mypage_update";
	}
	
	public final static String getFriendDymScene() {
		return "friend";
	}
	
	/**
	 * Example: "summer" gives "theme_summer"; a null argument gives "theme_null" through Java
	 * string concatenation.
	 */
	public final static String getRingThemeScene(String theme) {
		return "theme_" + theme;
	}
	
	/**
	 * Example: "pop" gives "cat_pop".
	 */
	public final static String getHomeCatScene(String cat) {
		return "cat_" + cat;
	}

	/**
	 * Example: "spring" gives "event_spring".
	 */
	public final static String getCoolEventScene(String event) {
		return "event_" + event;
	}

	public final static String getExcRingListScene() {
		return "excringlist";
	}

	public final static String getSeekRingScene() {
		return "seekring";
	}
}
