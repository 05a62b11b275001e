/*
 * Turns counts into short display strings. Values of 10000 and above are expressed in units of 万
 * (ten thousand), and values of 0 or below become "0". The String overloads parse their text with
 * NumberUtil.parseInt and then use the int formatter.
 */
package com.iflytek.phoneshow.player;

public class NumberFormat {
	/**
	 * Example: 12000 gives "1.2万", 20000 gives "2万" and 9999 gives "9999".
	 */
	public static String formatWanCount(long n) {
    	String result = "";
        if (n > 9999L)
        {
            String s_tmp = String.format("%.1f", (float) n / 10000);
            // Above 999999 the decimal is always cut off without re-rounding; for example 1234567
            // formats to "123.5" and becomes "123万".
            if (s_tmp.endsWith(".0") || (n > 999999L))
            {
            	s_tmp = s_tmp.substring(0, s_tmp.length() - 2);
            }
            result = String.format("%s万", s_tmp);
        }
        else
        {
            // Negative counts, such as -5, display as "0".
            if (n <= 0)
            {
                n = 0;
            }
            result = String.format("%d", n);
        }

        return result;
	}
	
	/**
	 * Routes through formatEnjoyCount(int), which calls formatWanCount(int).
	 */
	public static String formatWanCount(String s) {
		return formatEnjoyCount(NumberUtil.parseInt(s));
	}
	
	public static String formatWanCount(int n) {
    	String result = "";
        if (n > 9999)
        {
            String s_tmp = String.format("%.1f", (float) n / 10000f);
            if (s_tmp.endsWith(".0") || (n > 999999L))
            {
            	s_tmp = s_tmp.substring(0, s_tmp.length() - 2);
            }
            result = String.format("%s万", s_tmp);
        }
        else
        {
            if (n <= 0)
            {
                n = 0;
            }
            result = String.format("%d", n);
        }

        return result;
	}
	
	public static String formatWanCountNoDemical(String s) {
    	int nid =  NumberUtil.parseInt(s);
    	String result = "";
        if (nid > 9999)
        {
            // Rounds to a whole number of 万 with no decimal; for example 15000 gives "2万" and
            // 14000 gives "1万".
            String s_tmp = String.format("%.0f", (float) nid / 10000f);
            // "%.0f" has no fraction part, so only a trailing ".0" is stripped
            if (s_tmp.endsWith(".0"))
            {
            	s_tmp = s_tmp.substring(0, s_tmp.length() - 2);
            }
            result = String.format("%s万", s_tmp);
        }
        else
        {
            if (nid <= 0)
            {
                nid = 0;
            }
            result = String.format("%d", nid);
        }

        return result;
	}

    /**
     * Thin aliases of formatWanCount(int), kept for callers that use this name.
     */
    public static String formatEnjoyCount(final int num) {
        return formatWanCount(num);
    }

    public static String formatEnjoyCount(String num) {
        return formatWanCount(NumberUtil.parseInt(num));
    }

}
