/*
 * Keeps a Tencent Weibo OAuth2 login in a private app file and uses it to post text or picture
 * messages and to read the user's profile. loadStorage reads the saved TencentWeiboUserInfo and
 * refreshes the access token if its expiry window has passed. It then sets the in-memory session
 * that the send and profile methods need; without a session they return an empty string. Saving a
 * token writes only the file, so loadStorage must run afterwards before posting works.
 * clearTencentWeiboUserInfo drops both the file and the session.
 */
package com.iflytek.share.tencent;

import com.iflytek.config.AppConfig;
import android.content.Context;

import com.iflytek.share.ShareTaskHelper;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.api.UserAPI;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.utils.QHttpClient;
import com.tencent.weibo.utils.QStrOperate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 腾讯微博分享
 */
public class TencentWeibo{

	/**
	 * Private file name shared by the read, save and clear methods; it holds one serialized login.
	 */
	private static final String TENCENT_OAUTHV2 = "tencent_oauthv2";

	/**
	 * Session used by the send and profile methods; only loadStorage sets it and
	 * clearTencentWeiboUserInfo nulls it.
	 */
	private TencentWeiboUserInfo mTencentWeiboUserInfo;

	public TencentWeiboUserInfo getTencentWeiboUserInfo() {
		return mTencentWeiboUserInfo;
	}

	/**
	 * Returns true only when a stored login is found and is usable. A failed or throwing refresh
	 * deletes the stored login. With no file or no OAuth object it returns false and leaves the
	 * current session untouched.
	 */
	public boolean loadStorage(Context context) {
		boolean result = false;
		TencentWeiboUserInfo userInfo;
		userInfo = readTencentWeiboUserInfo(context);
		if (userInfo != null) {
			OAuthV2 oauth = userInfo.getOAuth();
			if (oauth != null) {
				String expires = oauth.getExpiresIn();
				long createTime = userInfo.getCreateTime();
				long newTime = System.currentTimeMillis();
				// Create time is in milliseconds and expires_in in seconds. For example, a token
				// created at 1,000,000 ms with expires "3600" is due at 4,600,000 ms, so at
				// 5,000,000 ms it gets refreshed.
				if (createTime + Long.parseLong(expires) * 1000 < newTime) {
					try {
						boolean refreshAccessToken = refreshAccessToken(oauth,
								context);
						if (refreshAccessToken) {
							// A refreshed token starts a new expiry window, so the create time is
							// reset before the session is set and the file is rewritten.
							userInfo.setCreateTime(System.currentTimeMillis());

							mTencentWeiboUserInfo = userInfo;
							saveTencentWeiboUserInfo(context, userInfo);
							result = true;
						} else {
							// An expired token that could not be refreshed is discarded, so the
							// user has to log in again.
							clearTencentWeiboUserInfo(context);
						}
					} catch (Exception e) {
						clearTencentWeiboUserInfo(context);
					}
				} else {
					mTencentWeiboUserInfo = userInfo;
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 刷新AccessToken
	 * 
	 * @param oAuthV2
	 */
	private boolean refreshAccessToken(OAuthV2 oAuthV2, Context context) {
		// Without a refresh token there is nothing to exchange, so the result is false. Otherwise
		// the refresh-token grant goes out as a GET query, and parseAccessToken updates oAuthV2 in
		// place from the reply.
		if (oAuthV2 != null && oAuthV2.getRefreshToken() != null) {
			String url = "https://open.t.qq.com/cgi-bin/oauth2/access_token";
			QHttpClient client = new QHttpClient(context);
			String response = client.httpGet(AppConfig.serverAddress(url),
					QStrOperate.getQueryString(getRefreshAccessTokenParams(
							oAuthV2.getClientId(), oAuthV2.getRefreshToken())));
			return parseAccessToken(response, oAuthV2);
		}
		return false;
	}

	public List<NameValuePair> getRefreshAccessTokenParams(String clientId,
			String refreshToken) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("client_id", clientId));
		params.add(new BasicNameValuePair("grant_type", "refresh_token"));
		params.add(new BasicNameValuePair("refresh_token", refreshToken));
		return params;
	}

	/**
	 * Reads the reply by position, not by key. The first &-pair gives the access token, the second
	 * the expiry and the third the refresh token, each value taken from the second '='-separated
	 * piece. For example, "access_token=abc&expires_in=3600&refresh_token=xyz" sets abc, 3600 and
	 * xyz and returns true. Fields are set one at a time, so a reply that breaks partway leaves
	 * the earlier ones updated but returns false.
	 */
	private boolean parseAccessToken(String response, OAuthV2 oAuthV2) {
		boolean result = false;
		if (QStrOperate.hasValue(response)) {
			oAuthV2.setMsg(response);
			String[] parmses = response.split("&");
			if (parmses.length >= 3) {
				String accessToken = parmses[0];
				String expire = parmses[1];
				String refreshToken = parmses[2];
				String[] splitAccessToken = accessToken.split("=");
				if (splitAccessToken.length >= 2) {
					oAuthV2.setAccessToken(splitAccessToken[1]);
					String[] splitExpire = expire.split("=");
					if (splitExpire.length >= 2) {
						oAuthV2.setExpiresIn(splitExpire[1]);
						String[] splitRefreshToken = refreshToken.split("=");
						if (splitRefreshToken.length >= 2) {
							oAuthV2.setRefreshToken(splitRefreshToken[1]);
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 发送微博
	 * 
	 * @param content
	 *            微博内容
	 * @param context
	 * @return
	 */
	public String sendTextWeibo(String content, Context context) {
		String response = "";
		if (mTencentWeiboUserInfo != null
				&& mTencentWeiboUserInfo.getOAuth() != null) {
			// Each call creates a new API object and shuts down its connection in finally. Any
			// exception becomes an empty reply. The reply format is json, and a fixed loopback
			// address is passed with the content.
			TAPI tAPI = new TAPI("2.a", context);
			try {
				response = tAPI.add(mTencentWeiboUserInfo.getOAuth(), "json",
						content, "127.0.0.1");
			} catch (Exception e) {
				response = "";
			} finally {
				tAPI.shutdownConnection();
			}
		}
		return response;
	}

	/**
	 * 发送图片微博
	 * 
	 * @param content
	 *            微博内容
	 * @param pic
	 *            图片路径
	 * @param context
	 * @return
	 */
	public String sendPicWeibo(String content, String pic, Context context) {
		String response = "";
		if (mTencentWeiboUserInfo != null
				&& mTencentWeiboUserInfo.getOAuth() != null) {
			// Same flow as sendTextWeibo, with pic passed as the path of the image to upload.
			TAPI tAPI = new TAPI("2.a", context);
			try {
				response = tAPI.addPic(mTencentWeiboUserInfo.getOAuth(),
						"json", content, "127.0.0.1", pic);
			} catch (Exception e) {
				response = "";
			} finally {
				tAPI.shutdownConnection();
			}
		}
		return response;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param context
	 * @return
	 */
	public String getUserInfo(Context context) {
		String response = "";
		if (mTencentWeiboUserInfo != null
				&& mTencentWeiboUserInfo.getOAuth() != null) {
			QHttpClient qHttpClient = new QHttpClient(
					2,
					2, 5000, 5000, null);
			UserAPI userAPI = new UserAPI("2.a", qHttpClient);
			try {
				response = userAPI.info(mTencentWeiboUserInfo.getOAuth(),
						"json");
			} catch (Exception e) {
				response = "";
			} finally {
				userAPI.shutdownConnection();
			}
		}
		return response;
	}

	public String getUserName(Context context) {
		// Reads the profile JSON two levels deep: the "name" value inside the "data" object.
		String value = ShareTaskHelper.getValueFromJson(getUserInfo(context),
				"data");
		return ShareTaskHelper.getValueFromJson(value, "name");
	}

	/**
	 * Wraps a newly obtained token with the current time as the start of its expiry window and
	 * writes it to the file. The in-memory session is not set here.
	 */
	public boolean saveTencentWeiboUserInfo(Context context, OAuthV2 oAuth) {
		TencentWeiboUserInfo tencentWeiboUserInfo = new TencentWeiboUserInfo();
		tencentWeiboUserInfo.setOAuth(oAuth);
		tencentWeiboUserInfo.setCreateTime(System.currentTimeMillis());
		return saveTencentWeiboUserInfo(context, tencentWeiboUserInfo);
	}

	public TencentWeiboUserInfo readTencentWeiboUserInfo(Context context) {
		ObjectInputStream inputStream = null;
		FileInputStream fileInputStream = null;
		TencentWeiboUserInfo userInfo = null;
		try {
			// A missing file, a read error or an unknown class all yield null, which loadStorage
			// treats as not logged in.
			fileInputStream = context.openFileInput(TENCENT_OAUTHV2);
			inputStream = new ObjectInputStream(fileInputStream);
			userInfo = (TencentWeiboUserInfo) inputStream.readObject();
		} catch (FileNotFoundException e) {
			userInfo = null;
		} catch (IOException e) {
			userInfo = null;
		} catch (ClassNotFoundException e) {
			userInfo = null;
		} finally {
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return userInfo;
	}

	public boolean saveTencentWeiboUserInfo(Context context,
			TencentWeiboUserInfo userInfo) {
		boolean result = false;
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		try {
			// MODE_PRIVATE replaces any earlier file, so at most one login is stored. Returns true
			// once the object has been written and flushed.
			fileOutputStream = context.openFileOutput(TENCENT_OAUTHV2,
					Context.MODE_PRIVATE);
			objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(userInfo);
			objectOutputStream.flush();
			result = true;
		} catch (FileNotFoundException e) {
			result = false;
		} catch (IOException e) {
			result = false;
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				if (objectOutputStream != null) {
					objectOutputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return result;
	}

	public void clearTencentWeiboUserInfo(Context context) {
		// Deleting a file that is not there just returns false. The session is nulled in any case,
		// so the send methods stop posting.
		File tencentFile = context.getFileStreamPath(TENCENT_OAUTHV2);
		if (tencentFile != null) {
			tencentFile.delete();
		}
		mTencentWeiboUserInfo = null;
	}

}
