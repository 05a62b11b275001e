/*
 * Splash-style entry screen that paints a background bitmap, then posts a message to
 * ShortcutHandler whose code and delay depend on login state. startActivityWithAnim launches the
 * next screen with a slide-in transition and a "r_finish_anim_id" extra of -1.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.iflytek.control.BitmapMgr;
import com.iflytek.control.BitmapMgr.EBitmap;
import com.iflytek.ringdiyclient.ringbooks.R;

public class ShortcutActivity extends Activity{
    Context mContext = this;
    private Handler mHandler = new ShortcutHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut);
        // Loaded as RGB_565, which needs two bytes per pixel instead of the four of ARGB_8888.
        Bitmap bitmapBg = BitmapMgr.loadBitmap(this, "drawable/splash_bg.jpg", EBitmap.RGB_565);
        ((ImageView)findViewById(R.id.img_bg)).setImageBitmap(bitmapBg);
        boolean hasLogin = com.iflytek.ui.helper.LoginHelper.isLoggedIn();
        // Logged-in users get message 0 with no delay. Others get message 1 only after 3*1000 =
        // 3000 ms.
        if(hasLogin) {
            mHandler.sendEmptyMessageDelayed(0, 0);
        } else {
            mHandler.sendEmptyMessageDelayed(1, 3*1000);
        }
    }
    
    public final void startActivityWithAnim(Intent i) {
        i.putExtra("r_finish_anim_id", -1);
        super.startActivity(i);
        // overridePendingTransition must follow startActivity directly to apply to that launch.
        // push_left_in animates the incoming screen, and ani_none the one left behind.
        overridePendingTransition(R.anim.push_left_in, R.anim.ani_none);
    }
}
