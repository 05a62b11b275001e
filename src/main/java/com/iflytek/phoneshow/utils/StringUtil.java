/*
 * Static helpers for strings used across the app: null and blank tests, regex validators for
 * e-mail, date, phone, nickname, password and ID input, rewriting of bracketed emoticon tags into
 * img tags, URL query appending, time and hex formatting, full-width to half-width conversion, XML
 * character checks, text width measurement, recursive substring replacement and parsing. The class
 * holds no mutable state, so any method can be called at any time with only its arguments. Several
 * helpers build on each other: isBlank and defaultIfBlank rest on isNullOrEmpty, isEqual on
 * isBlank, isNotEmpty and isSameText on isEmptyOrWhiteBlack, and getContentWidth on
 * getContentWidthWithSize.
 */
package com.iflytek.phoneshow.utils;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新增String相关的工具类，接口相关的操作请在此类
 * 
 */
public class StringUtil {
    /**
     * Represents an empty string.
     */
    public static final String EMPTY = "";

    /**
     * Only null and the zero-length string count; a string of spaces returns false.
     */
    public static final boolean isNullOrEmpty(String text) {
        return text == null || EMPTY.equals(text);
    }

    public static final boolean isNullOrWhiteSpace(String text) {
        // trim() strips leading and trailing chars at or below U+0020, so " \t" returns true.
        return text == null || EMPTY.equals(text.trim());
    }

    public static final boolean isSIMWrong(String text) {
        // Null, blank, or the literal "unkown" in any letter case after trimming all count; e.g. "
        // UNKOWN " returns true.
        return text == null || EMPTY.equals(text.trim()) || "unkown".equalsIgnoreCase(text.trim());
    }

    public static final String getEmptyOrSrc(String text) {
        // Maps null to EMPTY so callers can concatenate or compare without a null check.
        return isNullOrEmpty(text) ? EMPTY : text;
    }

    /**
     * 如果字符串是<code>null</code>或空字符串<code>""</code>, 返回默认的字符串.
     * <p/>
     * <pre>
     * StringUtil.defaultIfBlank(null, &quot;NULL&quot;)  = &quot;NULL&quot;
     * StringUtil.defaultIfBlank(&quot;&quot;, &quot;NULL&quot;)    = &quot;NULL&quot;
     * StringUtil.defaultIfBlank(&quot;bat&quot;, &quot;NULL&quot;) = &quot;bat&quot;
     * </pre>
     * 
     * @param str 要检查的字符串, 可能为<code>null</code>
     * @param defaultStr 默认的字符串, 可能为<code>null</code>
     * @return 要检查的字符串或默认的字符串
     */
    public static <T extends String> T defaultIfBlank(T str, T defaultStr) {
        // Only null and "" trigger the default; a whitespace-only str such as " " is returned
        // unchanged.
        return isNullOrEmpty(str) ? defaultStr : str;
    }

    /**
     * <p>
     * Checks if a String is not empty (""), not null and not whitespace only.
     * </p>
     * 
     * <pre>
     * StringUtil.isNotBlank(null)      = false
     * StringUtil.isNotBlank(&quot;&quot;)        = false
     * StringUtil.isNotBlank(&quot; &quot;)       = false
     * StringUtil.isNotBlank(&quot;bob&quot;)     = true
     * StringUtil.isNotBlank(&quot;  bob  &quot;) = true
     * </pre>
     * 
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is not empty, not null and not whitespace only
     */
    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * <p>
     * Checks if a String is whitespace, empty ("") or null.
     * </p>
     * 
     * <pre>
     * StringUtil.isBlank(null)      = true
     * StringUtil.isBlank(&quot;&quot;)        = true
     * StringUtil.isBlank(&quot; &quot;)       = true
     * StringUtil.isBlank(&quot;bob&quot;)     = false
     * StringUtil.isBlank(&quot;  bob  &quot;) = false
     * </pre>
     * 
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(String str) {
        // Handles null and "" first, which also keeps str.length() below from being called on
        // null.
        if (isNullOrEmpty(str)) {
            return true;
        }

        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            // Any single char that Character.isWhitespace rejects ends the scan with false.
            if (Character.isWhitespace(str.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证是否是邮箱
     */
    public static boolean isEmail(String email) {
        Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public static boolean isCreateTime(String createTime) {
        // Accepts only yyyy-MM-dd: year 0000 is excluded, days 01-28 are allowed in every month,
        // 29 and 30 in every month but February, 31 only in months with 31 days, and 02-29 only
        // when the year is divisible by 4 and, for years ending in 00, by 400.
        String reg = "^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)" + "|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])"
                + "00)-02-29)$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(createTime);
        return m.matches();
    }

    public static boolean checkPasswordFormat(String password) {
        // find() rejects the password if any character lies in U+4E00 to U+9FA5, the common CJK
        // ideograph block; everything else, including an empty string, passes.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(password);
        if (m.find()) {
            return false;
        }

        return true;
    }

    public static boolean checkPhone(String phone) {
        if (isNullOrWhiteSpace(phone)) {
            return false;
        } else {
            // matches() anchors both ends, so the input must be exactly 11 digits beginning with
            // 1.
            Pattern p = Pattern.compile("^1[0-9]{10}");
            Matcher m = p.matcher(phone);
            return m.matches();
        }
    }

    public static boolean checkNickName(String nick) {
        boolean isOne = false;
        if (!TextUtils.isEmpty(nick)) {
            // Each char outside 0x00-0xFF is replaced by two asterisks so it counts as width 2;
            // e.g. two CJK characters plus "a" give length 5, inside the 3 to 20 range.
            nick = nick.trim().replaceAll("[^\\x00-\\xff]", "**");
            if (nick.length() >= 3 && nick.length() <= 20) {
                isOne = true;
            } else {
                isOne = false;
            }
        }

        // Null or empty input leaves isOne false.
        return isOne;
    }

    public static boolean checkIdcard(String idcard) {
        // Only lengths 15 and 18 pass; null throws when length() is called.
        if (idcard.length() == 15 || idcard.length() == 18) {
            // The loop stops before the last character, so only the first length-1 chars must be
            // digits and the final one may be anything.
            for (int i = 0; i < idcard.length() - 1; i++) {
                char c = idcard.charAt(i);
                if (c < '0' || c > '9') {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public static boolean checkAge(String idcard) {
        // Passes any value of at most three characters other than "0", with no digit check, so ""
        // and "ab" pass too; null throws.
        return !idcard.equals("0") && idcard.length() <= 3;
    }

    public static boolean isInvalideChar(String str) {
        boolean flag = false;

        if (str != null) {
            char cc[] = {'|', '<', '>'};

            for (int j = 0; j < cc.length; j++) {
                // A '|', '<' or '>' at any position, including the first, counts; only the first
                // occurrence of each character is examined.
                if (str.indexOf(cc[j]) >= 0) {
                    flag = true;
                    break;
                }
            }
        }

        return flag;
    }

    /**
     * 生成回复消息 id标示的表情图片格式为[\id] name标示的表情图片格式为[name]
     */
    public static String formatString2Image(String message, int i, Map<String, String> map) {
        // Keys from both passes collect here; a duplicate is harmless because a second replace
        // finds nothing left to change.
        List<String> pageList = new ArrayList<String>();
        // Scanning starts at offset i in both loops.
        int n = i;

        // First pass collects the text between "[\" and the next "]"; if another "[\" opens before
        // that "]", scanning resumes there so the inner tag is read too.
        while (true) {
            int start = message.indexOf("[\\", n);
            if (start == -1)
                break;
            int end = message.indexOf("]", start + 1);
            int tmp = message.indexOf("[\\", start + 1);
            if (end == -1) {
                // An unclosed "[\" ends the first pass.
                n = start + 1;
                break;
            }
            if (tmp != -1 && tmp < end) {
                n = tmp;
            } else {
                n = end + 1;
            }
            // The key skips the two-char "[\" prefix; "[\]" yields "" and is not added.
            String tmp2 = message.substring(start + 2, end);
            if (tmp2 != null && !tmp2.equals(""))
                pageList.add(tmp2);
        }

        n = i;
        // Second pass collects text between any "[" and the next "]", so "[\x]" also yields the
        // key "\x" here; an unclosed "[" ends the pass.
        while (true) {
            int start = message.indexOf("[", n);
            if (start == -1)
                break;
            int end = message.indexOf("]", start + 1);
            int tmp = message.indexOf("[", start + 1);
            if (end == -1)
                break;
            if (tmp != -1 && tmp < end) {
                n = tmp;
            } else {
                n = end + 1;
            }
            String tmp2 = message.substring(start + 1, end);
            if (tmp2 != null && !tmp2.equals(""))
                pageList.add(tmp2);
        }

        // Map values are ids, turning "[\id]" into "<img src=id>"; map keys are names, turning
        // "[name]" into "<img src=" + map.get(name) + ">". E.g. with {smile=s01},
        // "hi[smile][\s01]" becomes "hi<img src=s01><img src=s01>". String.replace changes every
        // occurrence at once.
        for (int j = 0; j < pageList.size(); j++) {
            String key = pageList.get(j);
            if (map.containsValue(key)) {
                message = message.replace("[\\" + key + "]", "<img src=" + key + ">");
            } else if (map.containsKey(key)) {
                message = message.replace("[" + key + "]", "<img src=" + map.get(key) + ">");
            }
        }

        return message;
    }

    /**
     * 获取分割后的字符串
     */
    public static String splitString(String src, String delim, int index) {
        String str = "";

        // Returns "" when src is blank or holds no '|', whatever delim is; otherwise splits on
        // delim, which String.split reads as a regular expression.
        if (isNullOrWhiteSpace(src) || src.indexOf("|") < 0) {
            str = "";
        } else {
            String arr[] = src.split(delim);

            // An index past the last element yields "" instead of throwing.
            if (index > arr.length - 1) {
                str = "";
            } else {
                str = arr[index];
            }
        }

        return str;
    }

    public static final String addUrlParams(String url, String param) {
        if (isNullOrEmpty(url)) {
            return null;
        }

        // Traces: "a" gives "a?p", "a?" gives "a?p", "a?x=1" gives "a?x=1&p", "a?x=1&" gives
        // "a?x=1&p". Null or empty url returns null.
        if (-1 == url.lastIndexOf("?")) {
            url += ("?" + param);
        } else if (!url.endsWith("?")) {
            // This condition holds whenever url does not end with '&', so only a trailing '&'
            // avoids adding another.
            if (-1 == url.lastIndexOf("&") || !url.endsWith("&")) {
                url += ("&" + param);
            } else {
                url += param;
            }
        } else {
            url += param;
        }

        return url;
    }

    /**
     * 根据毫秒数获取表示的时间，如 00:00
     * 
     * @param playLength 毫秒数
     * @return 表示的时间，如 00:00
     */
    public static final String getPlayTimeString(long playLength) {
        // Minutes are not folded into hours: 125000 ms gives "02:05" and 3600000 ms gives "60:00";
        // leftover milliseconds are dropped.
        int min = (int) (playLength / 60000);
        String minStr = min < 10 ? "0" + min : String.valueOf(min);

        int sec = (int) ((playLength % 60000) / 1000);
        String secStr = sec < 10 ? "0" + sec : String.valueOf(sec);

        return minStr + ":" + secStr;
    }

    /**
     * 转换全角字符为半角字符
     * 
     * @param input 要转换的字符串
     * @return 转换后的字符串
     */
    public static String toDBC(String input) {
        // Example: full-width 'Ａ' (65313) minus 65248 gives 65, 'A'; chars outside these ranges
        // are copied unchanged. Null input throws on toCharArray.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) // 空格(全角空格12288)
            {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) { // 全角字符area(65281-65374)
                                                       // to
                                                       // 半角(32-126)
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 判断字符串中的字符是否都是XML文件中的有效字符
     * 
     * @param charSequence 要检查的字符串
     * @return 字符串为空或全部字符有效时返回true
     */
    public static boolean isValidString(CharSequence charSequence) {

        // Android 中只有处于以下范围内的字符才能构成有效的XML文档，其它部分的中的字符即使已经经过转义处理后也无法构成XML文档。
        // #x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD]
        // 把XML文档中不符合规范的字符去掉，以防止抓取的文档在显示时发生解析错误。

        boolean isValid = true;

        // Null or empty input counts as valid.
        if (TextUtils.isEmpty(charSequence)) {
            return isValid;
        }

        int strLen = charSequence.length();
        for (int i = 0; i < strLen; i++) {
            // Stops at the first char isValidChar rejects.
            if (false == isValidChar(charSequence.charAt(i))) {
                isValid = false;
                break;
            }
        }

        return isValid;
    }

    /**
     * 判断字符是否是向XML文件中的有效字符
     */
    public static boolean isValidChar(char ch) {
        // Accepts 0x20-0xD7FF, 0xE000-0xFFFD, tab, LF and CR; the other listed chars already fall
        // in the first range. Surrogate halves and 0xFFFE/0xFFFF are rejected, so any character
        // outside the BMP, such as an emoji, fails.
        return (ch >= 0x20 && ch <= 0xD7FF || ch >= 0xE000 && ch <= 0xFFFD)
                || (ch == 0x9)
                || (ch == '\n' || ch == '\r' || ch == '\t' || ch == '&' || ch == '>'
                        || ch == '<' || ch == '"' || ch == '\'');
    }

    /**
     * 获取文本显示的宽度
     */
    public static float getContentWidth(String text, TextView textView) {
        // A null view or empty text gives 0 without creating a Paint.
        if (textView == null || TextUtils.isEmpty(text)) {
            return 0;
        }

        float textSize = textView.getTextSize();
        float scale = textView.getTextScaleX();

        // A fresh default Paint measures the text, so only the view's text size and horizontal
        // scale affect the result.
        return getContentWidthWithSize(text, textSize) * scale;
    }

    /**
     * 获取文本宽度
     */
    private static float getContentWidthWithSize(String text, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);

        return paint.measureText(text);
    }

    /**
     * 比较俩个String是否相等，两者都为空白时也视为相等
     */
    public static boolean isEqual(String source, String dest) {
        // Blank is judged by Character.isWhitespace, so null, "" and " " all equal one another;
        // otherwise comparison is exact and case-sensitive.
        if (isBlank(source) && isBlank(dest)) {
            return true;
        }

        if (isBlank(source) || isBlank(dest)) {
            return false;
        }

        return source.equals(dest);
    }

    public static String bytes2HexString(byte[] bytes) {
        if (null == bytes || bytes.length <= 0) {
            return "";
        }

        int size = bytes.length;
        int b;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            // Masking with 0xFF turns a negative byte into 0-255, and single-digit hex is
            // left-padded so each byte gives two chars; e.g. {0x0A, (byte) 0xFF} gives "0AFF".
            b = (bytes[i] & 0xFF);
            String hex = Integer.toHexString(b);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            buffer.append(hex.toUpperCase());
        }
        return buffer.toString();
    }

    /**
     * 转换short类型的数组为String类型
     */
    public static String shorts2HexString(short[] shorts) {
        if (null == shorts || shorts.length <= 0) {
            return "";
        }

        int len = shorts.length;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < len; i++) {
            // Each short is written high byte first as four upper-case hex digits, e.g. 0x1234
            // gives "1234" and -1 gives "FFFF".
            String highHex = Integer.toHexString((shorts[i] >> 8) & 0xff);
            String lowHex = Integer.toHexString((shorts[i]) & 0xff);

            if (highHex.length() == 1) {
                highHex = '0' + highHex;
            }

            if (lowHex.length() == 1) {
                lowHex = '0' + lowHex;
            }

            buffer.append(highHex.toUpperCase());
            buffer.append(lowHex.toUpperCase());
        }

        return buffer.toString();
    }

    /**
     * Takes the first entry of sa, in array order, that occurs in str, replaces its first
     * occurrence, and recurses on the text left and right of it so further occurrences and other
     * entries are handled in those pieces. Returns str unchanged when no entry occurs.
     */
    public static String replaceAll(String str, String[] sa, String replacement) {
        if (str.length() == 0) {
            return str;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sa.length; i++) {
            String target = sa[i];
            int index = str.indexOf(target);
            String right;
            if (index < 0) {
                continue;
            }
            if (index > 0) {
                String left = str.substring(0, index);

                right = str.substring(index + target.length());
                sb.append(replaceAll(left, sa, replacement));
            } else {

                right = str.substring(target.length());
            }
            sb.append(replacement);
            sb.append(replaceAll(right, sa, replacement));
            // Leaving the loop after one match matters: the recursive calls already cover the
            // rest, and continuing would append the text again.
            break;
        }
        if (sb.length() != 0) {
            return sb.toString();
        }
        return str;
    }

    /**
     * Example: "a.b.c" with "." and "-": index 1, left "a" stays "a", then "-", then "b.c"
     * recurses to "b-c", giving "a-b-c".
     */
    public static String replaceAll(String str, String sa, String replacement) {
        if (str.length() == 0) {
            return str;
        }

        StringBuilder sb = new StringBuilder();
        int index = str.indexOf(sa);
        String right;
        if (index >= 0) {
            if (index > 0) {
                String left = str.substring(0, index);
                right = str.substring(index + sa.length());
                sb.append(replaceAll(left, sa, replacement));
            } else {
                right = str.substring(sa.length());
            }
            sb.append(replacement);
            sb.append(replaceAll(right, sa, replacement));
        }
        if (sb.length() != 0) {
            return sb.toString();
        }
        return str;
    }

    /**
     * Works like the array form of replaceAll, but a match of sa[i] is replaced by
     * saReplacement[i], so the two arrays are read in parallel.
     */
    public static String replaceAllArray(String str, String[] sa, String[] saReplacement) {
        if (str.length() == 0) {
            return str;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sa.length; i++) {
            String target = sa[i];
            int index = str.indexOf(target);
            String right;
            if (index < 0) {
                continue;
            }
            if (index > 0) {
                String left = str.substring(0, index);

                right = str.substring(index + target.length());
                sb.append(replaceAllArray(left, sa, saReplacement));
            } else {

                right = str.substring(target.length());
            }
            sb.append(saReplacement[i]);
            sb.append(replaceAllArray(right, sa, saReplacement));
            break;
        }
        if (sb.length() != 0) {
            return sb.toString();
        }
        return str;
    }

    /**
     * 将字符串转换为整形,如果catch到exception，则返回默认值
     * 
     * @param str 要转换的字符串
     * @param defaultValue 默认值
     * @return 转换结果
     */
    public static final int parseInt(String str, int defaultValue) {
        try {
            // Integer.parseInt throws NumberFormatException for null, empty, non-numeric or
            // out-of-int-range input, and each of these maps to defaultValue.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 在text中获取数字开始和结束位置的offset
     */
    public static int[] getNumOffset(final CharSequence text) {
        // Holds the inclusive start and exclusive end of the first run of digits: "ab123cd" gives
        // {2, 5}, "ab12" gives {2, 4}, and no digits gives {-1, -1}.
        final int[] offset = new int[] { -1, -1 };
        int i = 0;
        for (i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                if (-1 == offset[0])
                    offset[0] = i;
            } else if (-1 != offset[0]) {
                offset[1] = i;
                break;
            }
        }
        // When the digit run reaches the end of text the loop ends without setting offset[1], so
        // it becomes text.length() here.
        if (-1 != offset[0] && -1 == offset[1])
            offset[1] = i;
        return offset;
    }

    /**
     * 判断字符串是否是数字
     */
    public static boolean isNumeric(String str) {
        if (!TextUtils.isEmpty(str)) {
            // With matches() the whole string must be ASCII digits, so "-1" and "1.5" fail; the
            // empty string, which the pattern would accept, is excluded by the check above.
            Pattern pattern = Pattern.compile("[0-9]*"); // 只支持非负整数，不支持小数
            return pattern.matcher(str).matches();
        }

        return false;
    }

    public static final boolean isEmptyOrWhiteBlack(CharSequence text) {
        // trim() strips chars up to U+0020, so whitespace here is judged differently from
        // isBlank's Character.isWhitespace.
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.toString().trim());
    }

    public static final boolean isNotEmpty(CharSequence text) {
        return !isEmptyOrWhiteBlack(text);
    }

    /**
     * Splits on the literal str, keeping empty pieces: "a,,b" with "," gives {"a", "", "b"} and
     * "a," gives {"a", ""}. When str does not occur the result is null, not a one-element array.
     */
    public static final String[] splitBy(String org, String str) {
        String[] strArray = null;
        List<String> tmpData = new ArrayList<String>();
        int index = org.indexOf(str);
        while (index >= 0) {
            if (index == 0) {
                tmpData.add("");
            } else {
                tmpData.add(org.substring(0, index));
            }

            org = org.substring(index + str.length());
            index = org.indexOf(str);
            if (index == -1) {
                tmpData.add(org);
            }
        }

        if (!tmpData.isEmpty()) {
            strArray = new String[tmpData.size()];
            int count = tmpData.size();
            for (int i = 0; i < count; i++) {
                strArray[i] = tmpData.get(i);
            }
        }
        return strArray;
    }

    /**
     * 比较两个字符串是否表达同一串文字
     */
    public static boolean isSameText(String text1, String text2) {
        if (StringUtil.isEmptyOrWhiteBlack(text1) && StringUtil.isEmptyOrWhiteBlack(text2)) {
            return true;
        }

        // Two non-blank strings must match exactly; one blank and one non-blank returns false.
        if (StringUtil.isNotEmpty(text1) && StringUtil.isNotEmpty(text2)) {
            return text1.equals(text2);
        }
        return false;
    }
}
