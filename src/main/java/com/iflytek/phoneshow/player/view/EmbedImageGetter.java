/*
 * Turns img tags from Html.fromHtml into drawables of a fixed dip size. The src is parsed as a
 * drawable resource id and loaded through the helper's current context. The bounds come from the
 * width and height given at construction.
 */
package com.iflytek.phoneshow.player.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.iflytek.utility.DensityUtils;

class EmbedImageGetter implements Html.ImageGetter {

    final TextEmbedImageHelper helper;
    private int mHeight;
    private int mWidth;
    public EmbedImageGetter(TextEmbedImageHelper textEmbedImageHelper, int w,int h) {
        helper = textEmbedImageHelper;
        mHeight = h;
        mWidth = w;
    }
    @Override
    public Drawable getDrawable(String source) {
        // mContext is set by the helper's span-building calls before parsing, so a null here means
        // no image.
        if (helper.mContext == null)
        {
            return null;
        }
        // A src that is not a number leaves the id at 0, so null is returned.
        int ringIconResourceId = 0;
        try
        {
            ringIconResourceId = Integer.parseInt(source);
        }
        catch (Exception e)
        {
        }
        Drawable d = null;
        if (ringIconResourceId > 0)
        {
            d = helper.mContext.getResources().getDrawable(ringIconResourceId);
            int height = DensityUtils.dipToPx(mHeight, helper.mContext);
            // Width and height are converted separately, so a 26 by 16 dip box keeps its aspect
            // ratio at any density.
            int width = DensityUtils.dipToPx(mWidth, helper.mContext);
            d.setBounds(0, 0, width, height);
        }
        return d;
    }

}
