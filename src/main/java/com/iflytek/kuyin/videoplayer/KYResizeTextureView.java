/*
 * Fits itself to a video's aspect ratio within the space its parent offers. setVideoSize triggers
 * a new measure only when the size actually changes.
 */
package com.iflytek.kuyin.videoplayer;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 按视频的宽高比缩放自己的TextureView，视频完整显示在给定的区域里
 */
public class KYResizeTextureView extends TextureView {
    private Point mVideoSize;

    public KYResizeTextureView(Context context) {
        super(context);
    }

    public KYResizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(Point videoSize) {
        if (videoSize != null && !videoSize.equals(mVideoSize)) {
            mVideoSize = videoSize;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (mVideoSize != null && mVideoSize.x > 0 && mVideoSize.y > 0 && width > 0 && height > 0) {
            // 以宽为准放不下时以高为准
            if ((long) mVideoSize.x * height > (long) width * mVideoSize.y) {
                height = (int) ((long) width * mVideoSize.y / mVideoSize.x);
            } else {
                width = (int) ((long) height * mVideoSize.x / mVideoSize.y);
            }
        }
        setMeasuredDimension(width, height);
    }
}
