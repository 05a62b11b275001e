/*
 * Represents a system note whose display text is a template with an optional "{0}" placeholder. It
 * is built either from a JSON object or by pulling child tags out of an XML stream. format and
 * formatNoClick share one naming rule: the author's nickname, else a masked 11-digit account when
 * the account type is "1", else the caller-supplied name, else an empty string. format returns a
 * SpannableString that colors that name and, except on listed device models, makes it clickable,
 * while formatNoClick returns the plain substituted String. Both return null while the type or the
 * format is null.
 */
package com.iflytek.phoneshow.player.item;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.player.AccountInfo;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Sysnote implements Serializable {
    public static final String TYPE_01 = "1";
    public static final String TYPE_02 = "2";
    public static final String TYPE_03 = "3";
    public static final String TYPE_04 = "4";
    public static final String TYPE_05 = "5";
    public static final String TYPE_06 = "6";
    public static final String TYPE_07 = "7";
    public static final String TYPE_08 = "8";
    public static final String TYPE_09 = "9";
    public static final String TYPE_10 = "10";

    /**
     * Device models, matched against Build.MODEL ignoring case, on which format leaves out the
     * ClickableSpan.
     */
    public static final String[] SYSNOTE_BUG_MODELS = new String[]{"U8832D", "TCL_W969"};

    /**
     * 某些型号无法使用ClickableSpan
     */
    public static final boolean isSysNodeBugModel(){
        boolean ret = false;
        for(String model : SYSNOTE_BUG_MODELS){
            // Stops at the first matching entry; an unlisted model returns false.
            if(model.equalsIgnoreCase(Build.MODEL)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    private static final long serialVersionUID = -3484085788771978883L;
    private String mType;
    private String mFormat;
    private AccountInfo mAuthorInfo;

    /**
     * Reads only the keys that are present, so a missing "type", "format" or "param" leaves that
     * field null. A missing type or format later makes format and formatNoClick return null.
     */
    public Sysnote(JSONObject obj) {
        if (obj.containsKey("type")) {
            this.mType = obj.getString("type");
        }
        if (obj.containsKey("format")) {
            this.mFormat = obj.getString("format");
        }
        if (obj.containsKey("param")) {
            mAuthorInfo = new AccountInfo(obj.getJSONObject("param"));
        }
    }

    public Sysnote() {

    }

    /**
     * The listener is invoked with clickableView rather than with the view that was tapped, so the
     * caller decides which view the click reports. ctx is needed only to resolve the highlight
     * color.
     */
    public CharSequence format(final Context ctx, String name, final View.OnClickListener listener, final View clickableView) {
        CharSequence ret = null;

        String authorName = null;
        if (mType != null) {
            if (mAuthorInfo != null) {
                authorName = mAuthorInfo.mNickName;
                // The masked account is used only when no nickname is set, the account type is "1"
                // and the account has exactly 11 characters; getShowCaller repeats the length
                // check.
                if (authorName == null
                        && "1".equals(mAuthorInfo.mAccType)
                        && mAuthorInfo.mAccount != null
                        && mAuthorInfo.mAccount.length() == 11) {
                    authorName = getShowCaller(mAuthorInfo.mAccount);
                }
            }
            if (mFormat != null) {
                int startIndex = mFormat.indexOf("{0}");
                if (startIndex >= 0) {
                    if (authorName == null) {
                        authorName = name == null ? "" : name;
                    }
                    // Span bounds follow the placeholder's first occurrence, so for format "{0}
                    // liked it" and name "Amy" the span covers indices 0 to 3 of the substituted
                    // text.
                    int endIndex = startIndex + authorName.length();
                    String oriText = mFormat.replace("{0}", authorName);
                    SpannableString ss = new SpannableString(oriText);

                   // On models in SYSNOTE_BUG_MODELS only the color span below is attached, so the
                   // name is highlighted but tapping it does nothing.
                   if(!isSysNodeBugModel()) {
                       ss.setSpan(new ClickableSpan() {
                           @Override
                           public void onClick(View view) {
                               listener.onClick(clickableView);
                           }
                       }, startIndex, endIndex, Spanned
                               .SPAN_EXCLUSIVE_EXCLUSIVE);
                   }
                   ss.setSpan(
                           new ForegroundColorSpan(ctx.getResources().getColor(R.color.phonwshow_black)),
                           startIndex,
                           endIndex,
                           Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ret = ss;
                } else {
                    // Without a placeholder the raw format is returned as a String, with no name
                    // and no spans.
                    ret = mFormat;
                }
            }
        }
        return ret;
    }

    /**
     * Applies the same name resolution and substitution as format, but without spans, for places
     * that need a plain String.
     */
    public String formatNoClick(Context ctx, String name) {
        String ret = null;
        String authorName = null;
        if (mType != null) {
            if (mAuthorInfo != null) {
                authorName = mAuthorInfo.mNickName;
                if (authorName == null
                        && "1".equals(mAuthorInfo.mAccType)
                        && mAuthorInfo.mAccount != null
                        && mAuthorInfo.mAccount.length() == 11) {
                    authorName = getShowCaller(mAuthorInfo.mAccount);
                }
            }
            if (mFormat != null) {
                int startIndex = mFormat.indexOf("{0}");
                if (startIndex >= 0) {
                    if (authorName == null) {
                        authorName = name == null ? "" : name;
                    }
                    ret = mFormat.replace("{0}", authorName);
                } else {
                    ret = mFormat;
                }
            }
        }
        return ret;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    /**
     * <p>
     * Description:获取 format
     * </p>
     *
     * @return
     */
    public String getFormat() {
        return mFormat;
    }

    /**
     * <p>
     * Description:获取 accountInfo
     * </p>
     *
     * @return
     */
    public AccountInfo getAuthorInfo() {
        return mAuthorInfo;
    }

    /**
     * <p>
     * Description:设置 accountInfo
     * </p>
     *
     * @param accountInfo
     */
    public void setAuthorInfo(AccountInfo accountInfo) {
        this.mAuthorInfo = accountInfo;
    }

    /**
     * Reads child tags until the end tag named startTag closes the element, or until the document
     * ends, and returns whatever fields were found. Tag names are matched ignoring case. "param"
     * is handed to AccountInfo.parse, which reads from the same parser.
     */
    public static Sysnote parse(XmlPullParser parser, String startTag) throws IOException, XmlPullParserException {
        Sysnote item = new Sysnote();

        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            String tagName = parser.getName();
            // Events with no name, such as text, are skipped.
            if (tagName == null) {
                event = parser.next();
                continue;
            }
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("type".equalsIgnoreCase(tagName)) {
                        item.setType(XmlResourceParserHelper.getTextValue(parser,
                                tagName));
                    } else if ("format".equalsIgnoreCase(tagName)) {
                        item.mFormat = XmlResourceParserHelper.getTextValue(parser,
                                tagName);
                    } else if ("param".equalsIgnoreCase(tagName)) {
                        item.setAuthorInfo(AccountInfo.parse(parser, tagName));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Returning here leaves the parser on the closing tag, so the caller's own
                    // loop continues after it.
                    if (startTag.equalsIgnoreCase(tagName)) {
                        return item;
                    }
                    break;
                default:
                    break;
            }
            event = parser.next();
        }

        return item;
    }

    public String getShowCaller(String number) {
        String showCaller = null;
        if (number != null && number.length() == 11) {
            // Keeps the first three and last four characters, so "12345678901" becomes
            // "123****8901"; any other length yields null.
            showCaller = number.substring(0, 3) + "****" + number.substring(7);
        }
        return showCaller;
    }
}
