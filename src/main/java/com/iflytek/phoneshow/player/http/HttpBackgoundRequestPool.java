/*
 * Runs BaseRequest calls on a small thread pool and routes each outcome either to a
 * caller-supplied listener or, when none is reachable, to a Toast posted through the pool's
 * Handler. Each addTask wraps the request in an HttpRequestTask, which hands it to
 * HttpRequestInvoker with itself as the HttpRequestListener. The listener and tag are held through
 * soft references, so they may be cleared before the reply arrives, in which case the Toast path
 * is taken.
 */
package com.iflytek.phoneshow.player.http;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.HttpRequestInvoker;

import java.lang.ref.SoftReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 基于线程池的http访问工具类。
 * 通过该工具类可以在后台线程中访问后台接口。<br>
 */
public class HttpBackgoundRequestPool {
	
	public  static final int THREADPOOL_COUNT 		  = 2;
	
	public  static final int THREADPOOL_MAX_COUNT 		  = 3;
	/**
	 * 线程池
	 */
	private final ThreadPoolExecutor mExecutor;
	
	private final Handler mHandler;
	
	public HttpBackgoundRequestPool(){
		// A no-argument Handler binds to the calling thread's Looper, so this constructor must run
		// on a thread that has one, and Toasts are posted there.
		this(new Handler());
	}
	
	public HttpBackgoundRequestPool(Handler handler){
		mHandler = handler;
		// Two core threads, at most three, 60-second idle keep-alive. Because the
		// LinkedBlockingQueue is unbounded, tasks beyond the two core threads wait in the queue
		// rather than starting a third thread.
		mExecutor = new ThreadPoolExecutor(THREADPOOL_COUNT, THREADPOOL_MAX_COUNT, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	}
	
	public void addTask(BaseRequest request, String failedTip, Object requestTag, OnBackgroundRequestListener listener){
		HttpRequestTask task = new HttpRequestTask(request, failedTip, mHandler, requestTag, listener);
		if(mExecutor != null)
			mExecutor.execute(task);
		else task.run();
	}
	/**
	 * 向线程池中增加线程
	 * @param request 请求
	 * @param failedTip 失败提示
	 * @param requestTag 请求tag
	 */
	public void addTask(BaseRequest request, String failedTip, Object requestTag){
		// With no listener, outcomes surface only as a Toast of failedTip.
		addTask(request, failedTip, requestTag, null);
		
	}
	
	/**
	 * 增加外部任务
	 * @param runnable 添加的任务
	 */
	public void addExternalTask(Runnable runnable){
		if(mExecutor != null)
			mExecutor.execute(runnable);
		else throw new IllegalArgumentException("该线程池不能使用");
	}
	
	/**
	 * 停止线程池
	 */
	public void stop(){
		// shutdownNow interrupts running tasks and drops queued ones; later addTask or
		// addExternalTask calls are then rejected by the executor.
		if(mExecutor != null)
			mExecutor.shutdownNow();
	}

	/**
	 * 后台接口请求结果监听器。
	 * 用于后台接口的请求结果接收。<br>
	 */
	public interface OnBackgroundRequestListener {
		
		/**
		 * 请求成功回调函数。<br>
		 * @param result 解析后的结果对象
		 * @param requestTypeId 请求类型标识。<br>
		 * 用于辨别不同请求类。
		 *<br>
		 * @param failedTip 失败提示
		 * @param requestTag 请求标签
		 */
		void onBackgroundPoolRequestCompleted(BaseResult result, int requestTypeId, String failedTip, Object requestTag);
		
		/**
		 * 请求出错回调函数。<br>
		 * @param errorType 错误类型。
		 * @param requestTypeId 请求类型标识。
		 * @param failedTip 失败提示
		 * @param requestTag 请求标签
		 */
		void onBackgroundPoolRequestError(int errorType, int requestTypeId, String failedTip, Object requestTag);

	}

	/**
	 * 线程化的http请求任务。
	 * 请求结果交给监听器，无监听器时以Toast显示失败提示。<br>
	 */
	static final class HttpRequestTask implements HttpRequestListener, Runnable {

		/**
		 * Package-visible so the posted Runnables can read it; it is also the Toast text when no
		 * listener exists.
		 */
		String mFailedTip;
		
		private Handler mHandler;
		
		private BaseRequest mRequest;
		
		/**
		 * Soft references do not keep the tag or listener alive, so get may return null by the
		 * time a callback arrives.
		 */
		private SoftReference<Object> mRequestTagRef;
		
		private SoftReference<OnBackgroundRequestListener> mListenerRef;
		
		private BaseRequestHandler mReqHandler;
		
		public HttpRequestTask(BaseRequest request, String failedTip, Handler handler, Object requestTag, OnBackgroundRequestListener listener){
			mRequest = request;
			mFailedTip = failedTip;
			mHandler = handler;
			mRequestTagRef = new SoftReference<Object>(requestTag);
			// Without a listener, mListenerRef stays null and every callback takes the Toast path.
			if(listener != null)
				mListenerRef = new SoftReference<OnBackgroundRequestListener>(listener);
		}
		@Override
		public final void run() {
			// Any Throwable from building or starting the request is swallowed. The invoker
			// handle, if already obtained, is cancelled, and the task itself reports nothing to
			// any listener.
			try {
				doRequest();
			} catch (Throwable e) {
				//接口异常
				if(mReqHandler != null)
					mReqHandler.cancel();
			}
		}
		
		private void doRequest(){
			final String content = mRequest.getPostContent();
			// Requires a live HomeActivity instance; only its application context is passed on.
			final Context context = HomeActivity.getInstance().getContext().getApplicationContext();
			// The returned handler is kept so run can cancel it if a later step throws.
			mReqHandler = HttpRequestInvoker.execute(mRequest, this, content, context);
		}

		@Override
		public final void onHttpRequestCompleted(BaseResult result, int requestTypeId, ServerInfo serverInfo) {
			OnBackgroundRequestListener listener = null;
			if(mListenerRef != null)
				listener = mListenerRef.get();
			
			if(listener != null){
				Object requestTag = mRequestTagRef.get();
				listener.onBackgroundPoolRequestCompleted(result, requestTypeId, mFailedTip, requestTag);
			}else {
				// Without a listener, a successful result stays silent. A Toast is posted when the
				// result is null, or when it failed and a tip exists.
				if(result == null || (result.requestFailed() && mFailedTip != null)){
					mHandler.post(new Runnable(){

						@Override
						public void run() {
							Toast.makeText(HomeActivity.getInstance().getContext(), mFailedTip, Toast.LENGTH_SHORT).show();
						}
						
					});
				}
			}
		}

		@Override
		public final void onHttpRequestError(int errorType, final int requestTypeId, String errorMessage, ServerInfo serverInfo) {
			OnBackgroundRequestListener listener = null;
			if(mListenerRef != null)
				listener = mListenerRef.get();
			
			if(listener != null){
				Object requestTag = mRequestTagRef.get();
				listener.onBackgroundPoolRequestError(errorType, requestTypeId, mFailedTip, requestTag);
			}else {
				// Errors always post to the handler; the null-tip check happens inside the
				// Runnable on the handler's thread.
				mHandler.post(new Runnable(){

					@Override
					public void run() {
						if(mFailedTip != null)
							Toast.makeText(HomeActivity.getInstance().getContext(), mFailedTip, Toast.LENGTH_SHORT).show();
					}
					
				});
			}
		}

	}
	
}
