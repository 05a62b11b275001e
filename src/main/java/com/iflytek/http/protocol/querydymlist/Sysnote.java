/*
 * Holds a system notice as a type, a format string that may contain a {0} placeholder, and the
 * account it refers to, built from JSON or from XML. Both format and formatNoClick take a display
 * name from that account, fall back to a name the caller supplies, and put the name into the
 * format. format also marks the name with a color span and, except on the device models in
 * SYSNOTE_BUG_MODELS, with a click span.
 */
package com.iflytek.http.protocol.querydymlist;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.MaskUtils;
import com.iflytek.xml.XmlUtils;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 系统通知
 * 
 */
public class Sysnote implements Serializable {

    private static final long serialVersionUID = -3484085788771978883L;
    /**
     * isSysNodeBugModel compares each of these, ignoring case, with Build.MODEL.
     */
    public static final String[] SYSNOTE_BUG_MODELS = {"U8832D","TCL_W969"};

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



    private String mType;
    private String mFormat;
    private AccountInfo mAuthorInfo;

    /**
     * Reads only the keys that are present and leaves the others null; object must be non-null,
     * and param is handed to AccountInfo's JSON constructor.
     */
    public Sysnote(JSONObject object) {
        if(object.containsKey("type")){
            mType = object.getString("type");
        }
        if(object.containsKey("format")){
            mFormat = object.getString("format");
        }
        if(object.containsKey("param")){
            mAuthorInfo = new AccountInfo(object.getJSONObject("param"));
        }
    }

    public Sysnote() {

    }

    /**
     * Returns true at the first entry that matches the device model, ignoring case, and false if
     * none does.
     */
    public static final boolean isSysNodeBugModel(){
        int len = SYSNOTE_BUG_MODELS.length;
        for(int i = 0;i < len;i++){
            if(SYSNOTE_BUG_MODELS[i].equalsIgnoreCase(Build.MODEL)){
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Returns null when the type or the format is null, and returns the format unchanged when it
     * has no {0}.
     */
    public CharSequence format(Context context,String failName, View.OnClickListener listener, View widget) {
        CharSequence result = null;
        if (mType != null) {
            String name = null;
            // The nickname comes first; if it is null and the account type is "1" with an
            // 11-character account, the masked account is used instead.
            if (mAuthorInfo != null) {
                name = mAuthorInfo.mNickName;
                if (name == null) {
                    if ("1".equals(mAuthorInfo.mAccType)
                            && mAuthorInfo.mAccount != null
                            && mAuthorInfo.mAccount.length() == 11) {
                        name = MaskUtils.maskAccount(mAuthorInfo.mAccount);
                    }
                }
            }
            if (mFormat != null) {
                // pos is the index of the first {0}; replace substitutes every occurrence, but the
                // spans cover only the first.
                int pos = mFormat.indexOf("{0}");
                if (pos >= 0) {

                    if (name == null) {
                        if (failName == null) {
                            failName = "";
                        }
                    } else {
                        failName = name;
                    }

                    // The format "{0} liked your work" with the name "Amy" gives "Amy liked your
                    // work" with pos 0 and length 3, so the spans cover 0 to 3; a null name with a
                    // null failName gives an empty name and zero-length spans.
                    int length = failName.length();
                    String text = mFormat.replace("{0}", failName);
                    SpannableString spanable = new SpannableString(text);
                    result = spanable;

                    // On the listed models no click span is added, but the color span below is
                    // always applied.
                    if (!isSysNodeBugModel()) {
                        NickClickSpan nickSpan = new NickClickSpan(this,
                                listener, widget);
                        spanable.setSpan(nickSpan, pos, pos + length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(
                            R.color.dym_workauthor_nick));
                    spanable.setSpan(span, pos, pos + length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    result = mFormat;
                }
            }
        }
        return result;
    }
    
    /**
     * Resolves and substitutes the name in the same way as format, but returns plain text with no
     * spans.
     */
    public String formatNoClick(Context context,String failName) {
    	String result = null;
    	if (mType != null) {
    		String name = null;
    		if (mAuthorInfo != null) {
    			name = mAuthorInfo.mNickName;
    			if (name == null) {
    				if ("1".equals(mAuthorInfo.mAccType)
    						&& mAuthorInfo.mAccount != null
    						&& mAuthorInfo.mAccount.length() == 11) {
    					name = MaskUtils.maskAccount(mAuthorInfo.mAccount);
    				}
    			}
    		}
    		if (mFormat != null) {
    			int pos = mFormat.indexOf("{0}");
    			if (pos >= 0) {
    				
    				if (name == null) {
    					if (failName == null) {
    						failName = "";
    					}
    				} else {
    					failName = name;
    				}
    				
    				String text = mFormat.replace("{0}", failName);
    				result = text;
    			} else {
    				result = mFormat;
    			}
    		}
    	}
    	return result;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getFormat() {
        return mFormat;
    }

    public AccountInfo getAuthorInfo() {
        return mAuthorInfo;
    }

    public void setAuthorInfo(AccountInfo info) {
        this.mAuthorInfo = info;
    }

    public static Sysnote parse(XmlPullParser parser, String endTag)
            throws IOException, XmlPullParserException {
        Sysnote note = new Sysnote();
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            String text = parser.getName();
            if (text != null) {
                if (type == XmlPullParser.START_TAG) {

                    if ("type".equalsIgnoreCase(text)) {
                        note.setType(XmlUtils.readText(parser, text));
                    } else if ("format".equalsIgnoreCase(text)) {
                        note.mFormat = XmlUtils.readText(parser, text);
                    } else if ("param".equalsIgnoreCase(text)) {
                        // AccountInfo.parse receives "param" as its end tag, so it reads the
                        // account's inner tags itself and this loop's type and format checks never
                        // see them.
                        note.setAuthorInfo(AccountInfo
                                .parse(parser, text));
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    if (endTag.equalsIgnoreCase(text)) {
                        break;
                    }
                }
            }
            type = parser.next();
        }
        return note;
    }
}
