/*
 * Holds a server result whose image text is decoded into a Bitmap as soon as setImage receives it;
 * getImage returns the text and getBitmap the decoded picture.
 */
package com.iflytek.http.protocol.randomcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.iflytek.deviceinfo.ByteEncoder;
import com.iflytek.http.protocol.BaseResult;

public class RandomCodeResult extends BaseResult
{
	private String mImage;

	private Bitmap mBitmap;// 验证码

	public String getImage()
	{
		return mImage;
	}

	public void setImage(String image)
	{
		this.mImage = image;

		if (mImage != null) {

			try {
				// The earlier bitmap is recycled before a new one is decoded. On any failure
				// mBitmap ends null, and a null image leaves the old bitmap in place.
				if (mBitmap != null) {
					mBitmap.recycle();
					mBitmap = null;
				}
				byte[] byteArray = mImage.getBytes();
				byteArray = ByteEncoder.decode(byteArray);
				mBitmap = BitmapFactory.decodeByteArray(byteArray, 0,
						byteArray.length);

			} catch (Exception e) {
				e.printStackTrace();
				mBitmap = null;
			}
		}
	}

	public Bitmap getBitmap()
	{
		return mBitmap;
	}
}
