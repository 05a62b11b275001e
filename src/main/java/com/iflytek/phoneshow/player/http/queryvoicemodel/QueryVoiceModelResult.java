/*
 * Models a voice-model query result as a list of roles. Each role has an id, a name, a picture URL
 * and an ordered list of items, and each item describes one audio action. Parsing is nested on one
 * pull parser: the role parser passes each voiceitem start tag to the item parser, which advances
 * to the matching end tag and returns, and the role loop then continues. Roles also implement
 * VoiceChangeAdapter's data interface, which exposes the title, the picture and the bitmap.
 */
package com.iflytek.phoneshow.player.http.queryvoicemodel;

import android.graphics.Bitmap;

import com.iflytek.phoneshow.player.VoiceChangeAdapter;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.xml.XmlResourceParserHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QueryVoiceModelResult extends BaseResult {

	private static final long serialVersionUID = -1862389312808379672L;
	
	public static String ACTION_NONE = "0";
	public static String ACTION_VOICE_CHANGE = "1";
	public static String ACTION_ADD_BACKGROUND = "2";
	public static String ACTION_ADD_PREFIX = "3";
	public static String ACTION_ADD_TAIL = "4";
	public static String ACTION_ADD_NEED_RESAMPLE_BG = "5";
	public static String ACTION_ADD_LOCAL_AUDIO = "6";
	
	
	/**
	 * getRoleList returns this same list, so changes made by callers show up here.
	 */
	List<VoiceModelRole> mModelRoleList = new ArrayList<VoiceModelRole>();

	private String mXML;
	
	public void setXML(String xml) {
		mXML = xml;
	}
	
	public String getXML() {
		return mXML;
	}

	public void addRole(VoiceModelRole role) {
		if (role != null) {
			mModelRoleList.add(role);
		}
	}

	public List<VoiceModelRole> getRoleList() {
		return mModelRoleList;
	}
	
	public int getRoleCount() {
		return mModelRoleList.size();
	}

	public static class VoiceModelItem implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public String mAction;
		public String mAudioUrl;
		public String mAudioUrl2;
		public String mVCParam;
		
		/**
		 * True only when the action equals ACTION_NONE. A null action gives false.
		 */
		public boolean isNull() {
			return QueryVoiceModelResult.ACTION_NONE.equals(mAction);
		}
		
		/**
		 * A null or non-numeric parameter leaves -1 and is rejected. Only 1 to 8 pass, so "3" is
		 * valid while "0" and "9" are not.
		 */
		private boolean isVoiceChangeParamsValid() {
			int params = -1;
			try {
				params = Integer.parseInt(mVCParam);
			} catch (Exception e) {
				
			}
			return params > 0 && params <= 8;
		}
		
		/**
		 * Both conditions must hold: the action must be ACTION_VOICE_CHANGE and the parameter must
		 * be in range.
		 */
		public boolean isVoiceChange() {
			return QueryVoiceModelResult.ACTION_VOICE_CHANGE.equals(mAction)
					&& isVoiceChangeParamsValid();
		}
		
		public boolean isAddBG() {
			return QueryVoiceModelResult.ACTION_ADD_BACKGROUND.equals(mAction);
		}
		
		public boolean isAddPrefix() {
			return QueryVoiceModelResult.ACTION_ADD_PREFIX.equals(mAction);
		}
		
		public boolean isAddTail() {
			return QueryVoiceModelResult.ACTION_ADD_TAIL.equals(mAction);
		}
		
		/**
		 * Begins at the parser's current event, expected to be the item's start tag. Fields whose
		 * tags are missing stay null.
		 */
		public static VoiceModelItem parse(XmlPullParser parser, String endFlag)
				throws IOException, XmlPullParserException {
			VoiceModelItem item = new VoiceModelItem();
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				String tagName = parser.getName();
				if (type == XmlPullParser.START_TAG) {

					if ("action".equalsIgnoreCase(tagName)) {
						item.mAction = XmlResourceParserHelper.getTextValue(
								parser, tagName);
					}

					else if ("audiourl".equalsIgnoreCase(tagName)) {
						item.mAudioUrl = XmlResourceParserHelper.getTextValue(
								parser, tagName);
					}

					else if ("audiourl2".equalsIgnoreCase(tagName)) {
						item.mAudioUrl2 = XmlResourceParserHelper.getTextValue(
								parser, tagName);
					}

					else if ("vcparam".equalsIgnoreCase(tagName)) {
						item.mVCParam = XmlResourceParserHelper.getTextValue(
								parser, tagName);
					}
				}

				// The end tag is matched case-insensitively. The parser is left on it, and the
				// caller's next() moves past it.
				if (type == XmlPullParser.END_TAG && endFlag.equalsIgnoreCase(tagName)) {
					break;
				}

				type = parser.next();
			}

			return item;
		}
	}

	public static class VoiceModelRole implements VoiceChangeAdapter.VoiceChangeDataInterface, Serializable {

		public String mId;
		public String mName;
		public String mPicUrl;
		/**
		 * Items are kept in the order their voiceitem elements appear.
		 */
		public ArrayList<VoiceModelItem> mParams = new ArrayList<VoiceModelItem>();
		
		private Bitmap mBitmap;

		public boolean isTheSame(VoiceModelRole role) {
			// Parsed as (role != null && mId != null) ? ... : false, so a null role or a null own
			// id gives false.
			return role != null && mId != null ? mId.equals(role.mId) : false;
		}

		public static VoiceModelRole parse(XmlPullParser parser, String endFlag)
				throws IOException, XmlPullParserException {
			VoiceModelRole role = new VoiceModelRole();
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				String tagName = parser.getName();
				if (type == XmlPullParser.START_TAG) {

					if ("id".equalsIgnoreCase(tagName)) {
						role.mId = XmlResourceParserHelper.getTextValue(parser,
								tagName);
					}

					else if ("name".equalsIgnoreCase(tagName)) {
						role.mName = XmlResourceParserHelper.getTextValue(parser,
								tagName);
					}

					else if ("picurl".equalsIgnoreCase(tagName)) {
						role.mPicUrl = XmlResourceParserHelper.getTextValue(parser,
								tagName);
					}

					else if ("voiceitem".equalsIgnoreCase(tagName)) {
						// The item parser consumes everything up to the voiceitem end tag, so item
						// fields are not read as role fields.
						VoiceModelItem item = VoiceModelItem.parse(parser, tagName);
						role.mParams.add(item);
					}
				}

				if (type == XmlPullParser.END_TAG && endFlag.equalsIgnoreCase(tagName)) {
					break;
				}

				type = parser.next();
			}

			return role;
		}

		@Override
		public String getTitle() {
			return mName;
		}

		@Override
		public String getPicName() {
			return mPicUrl;
		}

		@Override
		public int getId() {
			// Integer.parseInt throws NumberFormatException when the id is null or not numeric.
			return Integer.parseInt(mId);
		}

		@Override
		public int getPicType() {
			return 1;
		}

		@Override
		public void setBitmap(Bitmap mBitmap) {
			this.mBitmap = mBitmap;
		}

		@Override
		public Bitmap getBitmap() {
			return mBitmap;
		}
	}
}
