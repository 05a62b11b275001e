/*
 * Turns counts into whole percent strings and byte sizes into K or M strings for display.
 */
package com.iflytek.phoneshow.player.view;

/**
 * 播放百分比辅助类
*/
public class ProgressFormatHelper {

	public static CharSequence formatProgress(int current, int total) {
		if (total <= 0) {
			return "0%";
		} else {
			// Integer division truncates: 1 of 3 gives 33%.
			int percent = (current * 100) / total;
			return percent + "%";
		}
	}
	
	public static String formatProgress2(int current, int total) {
		if (total <= 0) {
			return "0%";
		} else {
			long percent = (current * 100) / total;
			return percent + "%";
		}
	}
	
	public static String formatProgress(long current, long total) {
		if (total <= 0) {
			return "0%";
		} else {
			long percent = (current * 100) / total;
			return percent + "%";
		}
	}
	
    public static String formatSize(int size) {
    	// The threshold is 1,000,000 but the divisor is 1024, so 1,000,000 shows as 976.56K and
    	// 2,097,152 as 2.00M.
    	if (size > 1000000) {
    		return String.format("%.02fM", size / 1024f / 1024f);
    	} else {
    		return String.format("%.02fK", size / 1024f);
    	}
	}
}
