/*
 * Builds WeChat share requests for plain text, a web page or music, and sends them through the
 * IWXAPI SDK. Each share method first calls initIWXAPI, which creates and registers the API and
 * returns null after reporting to the listener when WeChat is missing (-4) or too old (-5). The
 * share method then checks its required field (-6), fills a WXMediaMessage, and picks the timeline
 * scene when target is 2 or the chat scene otherwise. A successful send gives no callback here.
 * Titles are cut by screen height when the installed app reports a support level below
 * TIMELINE_SUPPORTED_VERSION.
 */
package com.iflytek.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareToWechatInvoker {

	/**
	 * Used to create the IWXAPI and, in cutTitle, cast to Activity to read the screen height.
	 */
	private Context mContext;
	/**
	 * Minimum getWXAppSupportAPI value needed for a chat share; compared in initIWXAPI.
	 */
	private static final int FRIENDS_SUPPORTED_VERSION = 0x21010001;
	/**
	 * Minimum support value for a timeline share; below it, web page and music titles also go
	 * through cutTitle.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Thumbnails are scaled to 150x150 pixels whatever the source aspect ratio.
	 */
	private static final int THUMB_SIZE = 150;
	/**
	 * Overwritten on every share call, so it always holds the listener of the latest call.
	 */
	private ShareToWeixinListener mShareToWeixinListener;
	
	/**
	 * 微信分享结果返回
	 */
	public interface ShareToWeixinListener{
		/**
		 * 
		 * @param retCode 错误码：-4 未安装微信，-5 微信版本过低，-6 分享内容或链接为空
		 */
		public void onShareToWeixinResult(int retCode);
	}
	
	/**
	 * 微信分享/wechat share
	 * @param context	上下文/context
	 */
	public ShareToWechatInvoker(Context context) {
		mContext = context;
		
	}

	
	/**
	 * 分享文本/share text
	 * @param text 分享内容/share content
	 * @param target 2：朋友圈，其他：好友
	 * @param shareToWeixinListener回调函数/call back
	 */
	public void shareToWeixinText(String text,int target,ShareToWeixinListener shareToWeixinListener){
		
		IWXAPI api = initIWXAPI(target, shareToWeixinListener);
		if (null == api) {
			return;
		}
		
		// Whitespace-only text counts as empty, so "   " is reported as -6 and nothing is sent.
		if (null == text || text.trim().length() == 0) {
			shareToWeixinListener.onShareToWeixinResult(-6);
			return;
		}
		
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// The text is also used as the description.
		msg.description = text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The prefix keeps request IDs of different share types apart.
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = (target==2) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
	
	/**
	 * 分享网页/Share Web Page
	 * @param title 标题/title
	 * @param summary 摘要/summary
	 * @param linkUrl 网页链接/webpage url
	 * @param bitmap	图片/image
	 * @param target 2：朋友圈，其他：好友/2: circle, other: friend
	 * @param shareToWeixinListener
	 */
	public void shareToWeixinWebPage(String title,String summary,String linkUrl,Bitmap bitmap,int target,ShareToWeixinListener shareToWeixinListener){
		
		IWXAPI api = initIWXAPI(target, shareToWeixinListener);
		if (null == api) {
			return;
		}
		
		if (null == linkUrl || linkUrl.trim().length() == 0) {
			shareToWeixinListener.onShareToWeixinResult(-6);
			return;
		}
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = linkUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// The app can pass initIWXAPI's chat check and still be below this level, so titles get
		// cut for it.
		int wxApiSupport = api.getWXAppSupportAPI();
		if(wxApiSupport < TIMELINE_SUPPORTED_VERSION){
			title = cutTitle(title);
		}else{
			// A null title becomes "" so the message never carries null.
			title = (title == null) ? "" : title;
		}
		msg.title = title;
		summary = (summary == null) ? "" : summary;
		msg.description = summary;
		if(bitmap != null){
			// Scaling may hand back the same bitmap if it is already 150x150, so the recycle flag
			// below protects the caller's bitmap.
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
			msg.thumbData = bmpToByteArray(thumb, thumb != bitmap);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = (target==2) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;		
		api.sendReq(req);
	}
	
	/**
	 * 分享音乐/share music
	 * @param title 标题/title
	 * @param summary 摘要/summary
	 * @param postUrl 音乐数据链接/music data url
	 * @param musicUrl 音乐页面链接/music page url
	 * @param bitmap	图片/bitmap
	 * @param target	2：朋友圈，其他：好友/2: circle, other: friend
	 * @param shareToWeixinListener
	 */
	public void shareToWeixinMusic(String title,String summary,String postUrl,String musicUrl,Bitmap bitmap,int target,ShareToWeixinListener shareToWeixinListener){
		
		IWXAPI api = initIWXAPI(target, shareToWeixinListener);
		if (null == api) {
			return;
		}
		
		// Only musicUrl is required; postUrl may be null or empty and is passed on as is.
		if (null == musicUrl || musicUrl.trim().length() == 0) {
			shareToWeixinListener.onShareToWeixinResult(-6);
			return;
		}
		
		WXMusicObject music = new WXMusicObject();
		music.musicUrl = musicUrl;
		music.musicDataUrl = postUrl;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = music;
		int wxApiSupport = api.getWXAppSupportAPI();
		if(wxApiSupport < TIMELINE_SUPPORTED_VERSION){
			title = cutTitle(title);
		}else{
			title = (title == null) ? "" : title;
		}
		msg.title = title;
		summary = (summary == null) ? "" : summary;
		msg.description = summary;
		if(bitmap != null){
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
			msg.thumbData = bmpToByteArray(thumb, thumb != bitmap);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("music");
		req.message = msg;
		req.scene = (target==2) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;		
		api.sendReq(req);
	}
	

	/**
	 * Returns a ready API or null; on null the listener has already been told why, so callers just
	 * return.
	 */
	private IWXAPI initIWXAPI(int target,ShareToWeixinListener shareToWeixinListener){
		IWXAPI ret = null;
		mShareToWeixinListener = shareToWeixinListener;
			IWXAPI api = WXAPIFactory.createWXAPI(mContext, ShareConstants.WEIXIN_APP_ID,true);
			api.registerApp(ShareConstants.WEIXIN_APP_ID);
			// This check runs first, so a missing app always gives -4 before any version check.
			if(!api.isWXAppInstalled()){//无微信
				mShareToWeixinListener.onShareToWeixinResult(-4);
			}else{ //有微信
				// Target 2 needs the higher timeline level; any other value needs only the chat
				// level.
				if(target == 2){
					if(api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION){ //低版本微信不支持分享到朋友圈
						mShareToWeixinListener.onShareToWeixinResult(-5);
					}else{
						ret = api;
					}
				}else{
					if(api.getWXAppSupportAPI() < FRIENDS_SUPPORTED_VERSION){ //低版本微信不支持分享到好友
						mShareToWeixinListener.onShareToWeixinResult(-5);
					}else{
						ret = api;
					}
				}
			}	
		return ret;
	}
	/**
	 * Creates and registers a fresh API each call; it does not touch the listener.
	 */
	public int getWxAppSupportAPI(){
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, ShareConstants.WEIXIN_APP_ID,true);
		api.registerApp(ShareConstants.WEIXIN_APP_ID);
		return api.getWXAppSupportAPI();
	}
	/**
	 * True when the app supports timeline sharing, using the same threshold as initIWXAPI.
	 */
	public boolean isWxAppApiabove4(){
		return getWxAppSupportAPI()>=TIMELINE_SUPPORTED_VERSION;
	}
	/**
	 * 按照屏幕高度，裁剪分享的标题/Clip the shared title according to the screen height
	 */
	private String cutTitle(String title){
		
		String ret = title;
		// Null or blank titles become "" without reading the screen.
		if(null == title || "".equals(title.trim())){
			ret= "";
		}else{
			// Needs mContext to be an Activity here; a plain Context would fail this cast.
			int height = ((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight();
			int length;
			// Example: a height of 800 gives a limit of 80, so a 100-char title becomes its first
			// 80 chars plus "..." (83 chars).
			if(height<=320){
				length=50;
			}else if(height > 320 && height <=480){
				length= 70;
			}else if(height > 480 && height < 1184){
				length=80;
			}else if(height >= 1184){
				length= 140;
			}else{
				length= 70;
			}	
			// Titles at or under the limit are kept whole, without "...".
			if (title.length() > length) {
				ret = title.substring(0, length) + "...";
			}
		}
		return ret;
	}
	
	private String buildTransaction(final String type) {
		// For example, "music" yields "music" followed by the current millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * 将bitmap对象转换成字节
	 * @param bmp  Bitmap对象 
	 * @param needRecycle 是否回收
	 * @return PNG字节数组
	 */
	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// The bitmap is recycled after compressing, since its pixels are already in the stream.
		if (needRecycle) {
			bmp.recycle();
		}
		
		byte[] result = output.toByteArray();
		// Closing a ByteArrayOutputStream frees nothing; the bytes were copied out first.
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
