/*
 * Turns a request's text body into the byte payload that a BaseRequestHandler sends, and starts
 * that handler. execute encodes the body as UTF-8, encrypts it with a key built from a generated
 * time value, may compress it, and then passes the bytes, the original text, the time and the zip
 * and crypto flags to the handler taken from the request. executeNoDES skips encryption and only
 * compresses. Both return the started handler, or null when the body is null or a step throws.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;

import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.http.BaseRequest;
import com.iflytek.phoneshow.player.http.HttpRequestListener;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.utility.AesUtil;
import com.iflytek.utility.CropTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class HttpRequestInvoker {

	public static final BaseRequestHandler execute(BaseRequest request, HttpRequestListener listener,
			String postContent, Context context, Object handle) {

		boolean mNeedCrpto = true, mNeedZip = false;
		if (postContent != null) {

			LoggerEx.e("postContent:", postContent);

			Context app = PhoneShowAPI.getApplicationContext();
			BaseRequestHandler handler = null;
			try {
				handler = request.getRequestHandler();

				handler.setTag(handle);
				boolean keepNotZip = request.isKeepNotZip();
				// isKeepNotZip sets both flags together, so a request that keeps its body unzipped
				// is also flagged as not encrypted; the same value feeds key generation.
				mNeedCrpto = !keepNotZip;
				mNeedZip = !keepNotZip;
				// The same time string seeds the key and is also passed to the handler along with
				// the bytes.
				String time = ProductClientKey.generateTime();
				byte[] key = ProductClientKey.productClientKey(app, time,
						keepNotZip);
				byte[] byteAll = postContent.getBytes("utf-8");
				byteAll = AesUtil.encrypt(byteAll, key);

				// The body is encrypted before it is compressed, so the compressed bytes wrap the
				// ciphertext.
				if (mNeedZip) {
					ByteArrayOutputStream bos = null;
					try {
						bos = new ByteArrayOutputStream();
						bos.write(byteAll);

						ByteArrayOutputStream zipbos = CropTask.compress(bos);
						byteAll = zipbos.toByteArray();

						bos.close();
						zipbos.close();
					} catch (IOException e) {
						// If compression fails, byteAll still holds the uncompressed ciphertext,
						// and clearing the flag tells the handler the body is not zipped.
						mNeedZip = false;
					}
				}

				handler.execute(request, listener, byteAll, postContent, time,
						app, mNeedZip, mNeedCrpto);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including one thrown by getRequestHandler, returns null instead of
				// a handler.
				handler = null;
			}

			return handler;
		}

		return null;
	}

	public static final BaseRequestHandler execute(BaseRequest request, HttpRequestListener listener,
			String postContent, Context context) {
		return execute(request, listener, postContent, context, null);
	}

	public static BaseRequestHandler execute(BaseRequest request,
			HttpRequestListener mHttpListener) {
		return null;
	}

	/**
	 * Sends the UTF-8 body compressed but not encrypted, with the fixed time string "000" instead
	 * of a generated one; running out of memory returns null.
	 */
	public static final BaseRequestHandler executeNoDES(BaseRequest request,
			HttpRequestListener mHttpListener, String postContent) {

		boolean mNeedCrpto = false, mNeedZip = true;
		if (postContent != null) {

			try {
				BaseRequestHandler mImpl = request.getRequestHandler();

				byte[] byteAll = postContent.getBytes("utf-8");

				Context mContext = new HomeActivity().getContext();
				if (mNeedZip) {
					ByteArrayOutputStream bos = null;
					try {
						bos = new ByteArrayOutputStream();
						bos.write(byteAll);

						ByteArrayOutputStream zipbos = CropTask.compress(bos);
						byteAll = zipbos.toByteArray();

						bos.close();
						zipbos.close();
					} catch (IOException e) {
						// As in execute, a failed compression sends the raw UTF-8 bytes with the
						// zip flag cleared.
						mNeedZip = false;
					} catch (OutOfMemoryError e) {
						return null;
					}
				}
				mImpl.execute(request, mHttpListener, byteAll, postContent,
						"000", mContext.getApplicationContext(), mNeedZip,
						mNeedCrpto);

				return mImpl;
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * handler must be non-null, so a null result from execute has to be checked before calling
	 * this.
	 */
	public static void cancel(BaseRequestHandler handler) {

		handler.cancel();
	}
}
