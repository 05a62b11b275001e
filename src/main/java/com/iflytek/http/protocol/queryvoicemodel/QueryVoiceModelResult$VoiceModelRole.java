package com.iflytek.http.protocol.queryvoicemodel;

import android.graphics.Bitmap;

import com.iflytek.ui.create.VoiceChangeAdapter$VoiceChangeDataInterface;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 声音模板的一个角色（录音后可选的一种声音）。
 */
public class QueryVoiceModelResult$VoiceModelRole implements VoiceChangeAdapter$VoiceChangeDataInterface, Serializable {

    private static final long serialVersionUID = 1L;

    public String mId;
    public String mName;
    public String mPicUrl;
    public ArrayList<QueryVoiceModelResult.VoiceModelItem> mParams = new ArrayList<QueryVoiceModelResult.VoiceModelItem>();

    private transient Bitmap mBitmap;

    public boolean isTheSame(QueryVoiceModelResult$VoiceModelRole role) {
        return role != null && mId != null && mId.equals(role.mId);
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
        return Integer.parseInt(mId);
    }

    @Override
    public int getPicType() {
        return PIC_TYPE_HTTP;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
