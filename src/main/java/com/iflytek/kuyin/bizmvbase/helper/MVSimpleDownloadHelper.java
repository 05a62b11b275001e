/*
 * Fetches an MV's full detail by id, downloads its media files, and reports progress, errors and
 * completion through OnDownloadMVListener. download sends the detail request; a successful
 * response stores mMVDetail and calls startDownload. startDownload builds the item list from
 * srcType and registers this helper as the download listener, whose callbacks are turned into
 * listener calls. cancel stops whichever request or download is still held.
 */
package com.iflytek.kuyin.bizmvbase.helper;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.detail.ImageMvDownloadItem;
import com.iflytek.kuyin.bizmvbase.detail.MvDownloadItem;
import com.iflytek.kuyin.bizmvbase.detail.MvRingDownloadItem;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvDetailParams;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvDetailResult;
import com.iflytek.kuyin.service.entity.QueryMVDetailRequestProtobuf;
import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.fileload.MultiFileDownloader;
import com.iflytek.lib.http.listener.OnDownloadListener;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.logprinter.Logger;

public class MVSimpleDownloadHelper implements OnDownloadListener{
	private String mDownloadId;
	private MultiFileDownloader mFileDownloader;
	private MVSimple mMVSimple;
	private MvDownloadItem mDownloadItem;
	private MvRingDownloadItem mRingDownloadItem;
	private BaseRequest mMVDetailRequest;
	private MvDetail mMVDetail;
	private Context mContext;
	private boolean mDownloading;
	
	private OnDownloadMVListener mListener;
	
	/**
	 * Progress arrives as a percentage string such as "42%". Request errors carry the MVSimple id,
	 * while download callbacks pass on the id the downloader reports.
	 */
	public interface OnDownloadMVListener{
		public void onDownloadProgress(String id,String progress);
		
		public void onDownloadError(String id, String errorMsg);
		
		public void onDownloadComplete(String id, MvDetail mvDetail);
	}
	
	public MVSimpleDownloadHelper(Context context, MVSimple item, OnDownloadMVListener listener) {
		this.mContext = context;
		this.mMVSimple = item;
		// Copied at construction; onRequestFailed uses it for every error it reports.
		mDownloadId = this.mMVSimple.id;
		this.mListener = listener;
	}
	
	public void download(){
		requestDetail();
	}

	private void requestDetail(){
		QueryMVDetailRequestProtobuf.QueryMVDetailRequest.Builder builder = QueryMVDetailRequestProtobuf.QueryMVDetailRequest.newBuilder();
		builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
		builder.setId(mMVSimple.id);
		QueryMvDetailParams params = new QueryMvDetailParams(builder.build());
		
		mMVDetailRequest = KuYinRequestAPI.getInstance().request(params)
				.enqueue(new OnRequestListener<BaseResult>() {

					@Override
					public void onResponse(BaseResult response) {
						// A success with a detail starts the download. A failure with retcode
						// "2006" (compared ignoring case) gets the biz_mv_already_deleted message.
						// Every other response, including null, falls through to the generic
						// server error below.
						if (response != null) {
							if (response.requestSuccess()) { // 服务器请求成功
								QueryMvDetailResult result = (QueryMvDetailResult) response;
								// If the response carries no detail, no download starts and the
								// listener is told of a server error.
								if (result.mvDetail != null) {
									mMVDetail = result.mvDetail;
									startDownload();
									return;
								}
							}else{
								if(response.retcode.equalsIgnoreCase("2006")){
									mListener.onDownloadError(mMVSimple.id, mContext.getString(R.string.biz_mv_already_deleted));
									return;
								}
							}
						}
						if(mListener != null){
							mListener.onDownloadError(mMVSimple.id, mContext.getString(R.string.lib_view_server_exception_retry_later));
						}
					}
					@Override
					public void onRequestFailed(int errCode, String errMsg) {
						// Codes -2 and -1 each map to their own string resource; any other code
						// gets the generic server error message.
						if (errCode == -2) { // 网络异常
							if(mListener != null){
								mListener.onDownloadError(mDownloadId, mContext.getString(R.string.lib_view_network_exception_check_network));
							}
							
						} else if (errCode == -1) { // 网络超时
							if(mListener != null){
								mListener.onDownloadError(mDownloadId, mContext.getString(R.string.lib_view_network_timeout_retry_later));
							}
						} else { // 其他异常
							if(mListener != null){
								mListener.onDownloadError(mDownloadId, mContext.getString(R.string.lib_view_server_exception_retry_later));
							}
						} 
					}
				}, null);
	}
	
	private void startDownload(){
		// srcType 0 downloads pictures and 1 downloads a video with a ring item; any other value
		// starts nothing and calls no listener.
		if(mMVDetail.srcType==0){//图片轮播mv
			if (!ListUtils.isEmpty(mMVDetail.picUrls)) {
				IDownloadItem[] downItems = null;
				if(!TextUtils.isEmpty(mMVDetail.audiourl)){
					// One extra slot is reserved for the audio, which goes last. Example: 3
					// pictures with audio give length 4, with pictures at 0 to 2 and the ring item
					// at 3.
					downItems = new IDownloadItem[mMVDetail.picUrls.size() + 1];
					MvRingDownloadItem mvRingDownloadItem = new MvRingDownloadItem(mMVDetail.audiourl);
					downItems[mMVDetail.picUrls.size()] = mvRingDownloadItem;
				}else{
					downItems = new IDownloadItem[mMVDetail.picUrls.size()];
				}
				for (int j = 0; j < mMVDetail.picUrls.size(); j++) {
					ImageMvDownloadItem imageMvDownloadItem = new ImageMvDownloadItem(mMVDetail.id, mMVDetail.picUrls.get(j));
					downItems[j] = imageMvDownloadItem;
				}
				// Every item is downloaded under the MV detail's id, which comes back as resId in
				// the callbacks.
				mFileDownloader = FileLoadAPI.getInstance().downLoad(mMVDetail.id, this, downItems);
			} else {
				// An image MV with no pictures starts no download and is reported as an error.
				Logger.log().e("cyli8", "刷新: 图片地址列表为空");
				if (mListener != null) {
					mListener.onDownloadError(mMVSimple.id, mContext.getString(R.string.lib_view_server_exception_retry_later));
				}
			}
		}else if(mMVDetail.srcType==1){//视频mv
			mDownloadItem = new MvDownloadItem(mMVDetail.id, mMVDetail.url);
			mRingDownloadItem = new MvRingDownloadItem(mMVDetail.audiourl);
			// The video item goes first and the ring item second.
			mFileDownloader = FileLoadAPI.getInstance().downLoad(mMVDetail.id, this, mDownloadItem,mRingDownloadItem);
		}
	}
	
	public void cancel(){
		// Both references are cleared, so a second call does nothing and download can send a fresh
		// request later.
		if (mMVDetailRequest != null) {
			mMVDetailRequest.cancel();
			mMVDetailRequest = null;
		}
		
		if(mFileDownloader != null){
			mFileDownloader.cancel();
			mFileDownloader = null;
		}
	}

	@Override
	public void onDownloadProgress(String resId, long downloadSize,
			long totalSize, long netSpeed, IDownloadItem... downloadItems) {
		String progressDesc = "0%";
		if(totalSize>0){
			// Example: 1023 of 1024 bytes gives 99, and 1024 of 1024 gives 100, which is lowered
			// to 99. Only exactly 100 is clamped.
			int percent = (int)((downloadSize * 1.0f / totalSize)*100);
			if(percent == 100){
				percent = 99;
			}
			progressDesc = percent + "%";
		}
		if(mListener != null){
			mListener.onDownloadProgress(resId,progressDesc);
		}
	}

	@Override
	public void onDownloadError(String resId, int downloadState,
			IDownloadItem... downloadItems) {
		boolean isImageErr = false;
		for (IDownloadItem item : downloadItems) {
			if (!(item instanceof MvRingDownloadItem)) {
				// With |= any failed non-image-audio item marks an error. A failed ring item alone
				// does not, and the flow goes on to completion without audio.
				isImageErr |= item.getFileLoadState() == -2;
			}
		}
		// With no listener an error is dropped, and completion is not called either.
		if (mListener != null) {
			if (isImageErr) {
				mListener.onDownloadError(resId, "下载失败，请稍后重试");
			} else {
				onDownloadComplete(resId, downloadItems);
			}
		}
	}

	@Override
	public void onDownloadComplete(String resId, IDownloadItem... downloadItems) {
		if (mListener != null) {
			// Passes the detail stored from the earlier response, not the downloaded items.
			mListener.onDownloadComplete(resId, mMVDetail);
		}
	}
}
