package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.cloud.a.c.e;
import com.iflytek.cloud.a.d.b;

/**
 * 数据上传。
 */
public class DataUploader extends e {

	/**
	 * 构造函数。
	 * @param context 上下文对象。
	 */
	public DataUploader(Context context) {
		super(context);
	}


	@Override
	protected boolean a_() {
		return true;
	}
	
	/**
	 * 上传用户自定义内容。
	 * 
	 * @param listener 回调监听器。
	 * @param subName 子业务名称。
	 * @param data 用户自定义数据。
	 */
	public void uploadData(SpeechListener listener, String subName, byte[] data) {
		
		// Every call builds a new b for "upload" and stores it in d, replacing the previous one.
		d = new b(this.a_4, this.b_3, a("upload"));
		
		((b)d).a(new e.a(listener), subName, data);
	}
}
