package com.iflytek.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BaseFragment$IFlytekHandler extends Handler {
   /**
    * Held weakly so queued messages do not keep a destroyed fragment in memory.
    */
   private WeakReference<BaseFragment> mFragmentRef;
   
   public BaseFragment$IFlytekHandler(BaseFragment fragment) {
       mFragmentRef = new WeakReference<BaseFragment>(fragment);
   }


    @Override
    public void handleMessage(Message msg) {
    	BaseFragment fragment = mFragmentRef.get();
        // Messages are dropped once the fragment is collected or has no activity, so no case below
        // runs against a detached fragment.
        if (fragment != null && fragment.mActivity != null)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// 异步处理部分数据
			case 0:
				fragment.onAsyncAction();
				break;

			// 处理initView回调的逻辑
			case 1:
				fragment.onHandleInitLogic();
				break;

			// 加载网络数据
			case 2:
				fragment.loadData();
				break;

			default:
				// tick超时
				if (msg.what > 10 && msg.what <= 100000)
				{
					fragment.onTickTimeout(msg.what);
				}
				else
				{
					fragment.handleMessage(msg);
				}
				break;
			}
		}
    }
    
    /**
     * Posts only while the fragment and its activity are alive; otherwise the runnable is silently
     * discarded.
     */
    public void postEvent(Runnable runnable) {
    	BaseFragment fragment = mFragmentRef.get();
        if (fragment != null && fragment.mActivity != null)
		{
    		this.post(runnable);
		}
    }
}
