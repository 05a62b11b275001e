/*
 * Builds Spanned text holding one inline image from a drawable resource id. Each builder writes
 * the id into an img tag and stores the context in mContext before calling Html.fromHtml. An image
 * getter then parses the src back to an id and loads the drawable through that context. getSpanned
 * keeps the drawable's intrinsic size, while the ring-icon variants size it with EmbedImageGetter.
 * Most named shortcuts ignore their context argument and use the service's application context;
 * the last four use the caller's.
 */
package com.iflytek.phoneshow.player.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.service.CallShowService;

public class TextEmbedImageHelper
{
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static TextEmbedImageHelper mInstance = null;

    /**
     * Each builder overwrites this, so images load from the context of the most recent call.
     */
    Context mContext;

    /**
     * A non-numeric src yields id 0, so no drawable is returned.
     */
    Html.ImageGetter mGetter = new Html.ImageGetter() {

        public Drawable getDrawable(String source) {
            int ringIconResourceId = 0;
            try {
                ringIconResourceId = Integer.parseInt(source);
            } catch (Exception e) {
            }
            Drawable d = null;
            if (ringIconResourceId > 0) {
                d = mContext.getResources().getDrawable(ringIconResourceId);
                int height = d.getIntrinsicHeight();
                // Bounds equal the intrinsic size, so the image keeps its natural pixel size.
                d.setBounds(0, 0, d.getIntrinsicWidth(), height);
            }
            return d;
        }
    };

    public static TextEmbedImageHelper getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new TextEmbedImageHelper();
        }
        return mInstance;
    }

    public Spanned getSpanned(Context context, int iconrResId)
    {
        mContext = context;
        // For example, id 0x7f020001 becomes <img src='2130837505'/>, which the getter parses back
        // with Integer.parseInt.
        return Html.fromHtml("<img src='" + iconrResId + "'/>", mGetter, null);
    }

    public Spanned getRingIconSpanned(Context context, int iconrResId)
    {
        mContext = context;
        // The size is 26 by 16 dip, width first, in the same order as EmbedImageGetter's
        // constructor.
        return Html.fromHtml("<img src='" + iconrResId + "' align = 'center'/>", new EmbedImageGetter(this,26,16), null);
    }
    
    public Spanned getRingIconSpanned2(Context context, int iconrResId,int width,int height)
    {
        mContext = context;
        return Html.fromHtml("<img src='" + iconrResId + "' align = 'center'/>", new EmbedImageGetter(this,width,height), null);
    }
    
    public Spanned getFreeIconSpanned(Context context)
    {
        // The context argument is unused; loading goes through CallShowService's application
        // context with a 26 by 16 box.
        return getRingIconSpanned2(CallShowService.getInstance().getApplicationContext(), R.drawable.phoneshow_back_nor,26,16);
    }
    
    
    public Spanned getCoolringIconSpanned(Context context)
    {
        return getRingIconSpanned2(CallShowService.getInstance().getApplicationContext(), R.drawable.phoneshow_back_nor,16,16);
    }
    
    public Spanned getMoneyIconSpanned(Context context)
    {
        return getRingIconSpanned2(CallShowService.getInstance().getApplicationContext(), R.drawable.phoneshow_back_nor,20,20);
    }

    public Spanned getCoolringIconSpanned2(Context context,int width,int height)
    {
        return getRingIconSpanned2(CallShowService.getInstance().getApplicationContext(), R.drawable.phoneshow_back_nor,width,height);
    }

     /**
      * Same drawable and size as getFreeIconSpanned.
      */
     public Spanned getCoolringIconSpanned2(Context context)
     {
         return getRingIconSpanned2(CallShowService.getInstance().getApplicationContext(), R.drawable.phoneshow_back_nor,26,16);
     }

     public Spanned getCoolringIconSpanned4(Context context)
     {
         return getRingIconSpanned2(CallShowService.getInstance().getApplicationContext(), R.drawable.phoneshow_back_nor,21,13);
     }
    
    
    
    public Spanned getCRIconSpanned(Context context)
    {
        // Uses the caller's context and the fixed 26 by 16 box of getRingIconSpanned.
        return getRingIconSpanned(context, R.drawable.phoneshow_back_nor);
    }
    
    public Spanned getNewRingSpanned(Context context)
    {
        return getRingIconSpanned(context, R.drawable.phoneshow_back_nor);
    }

    public Spanned getHotIconSpanned(Context context)
    {
        return getRingIconSpanned(context, R.drawable.phoneshow_back_nor);
    }

    public Spanned getSmsIconSpanned(Context context)
    {
        return getRingIconSpanned(context, R.drawable.phoneshow_back_nor);
    }

}
