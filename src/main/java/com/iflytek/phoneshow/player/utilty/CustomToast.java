/*
 * Builds toasts that use a custom layout, sit near the top of the screen and stretch across its
 * width. init reads the screen size once and stores a vertical offset and a width in static
 * fields, and setYOffset can overwrite the offset later; every makeText overload reads these
 * shared values. Until init runs, both fields hold -1, so the text width is left to the layout and
 * the offset is -1. Each overload uses the passed context only to create the Toast, and inflates
 * its view through the HomeActivity instance's context, which must already exist.
 */
package com.iflytek.phoneshow.player.utilty;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.utility.DisplayInfoFactory;
import com.iflytek.utility.ScreenInfo;

public class CustomToast {
  
  public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
  public static final int LENGTH_LONG = Toast.LENGTH_LONG;

  /**
   * -1 is the value before init; makeText applies the width only when it is positive, but passes
   * the offset to setGravity whatever its value.
   */
  private static int mYOffset = -1;
  private static int mScreenWidth = -1;

	public static final void init(Activity context) {
	  ScreenInfo info = DisplayInfoFactory.getScreenInfo(context);
	  
	  // 按屏幕高度折算Y偏移量
	  mYOffset = info.height >= 1000 ?
        55 * info.height / 800 :
          70 * info.height / 800;
	  
	  //Toast铺满屏幕
	  mScreenWidth = info.width;
	}
	
	/**
	 * 设置Y偏移量，后面显示的toast都会受到影响
	 * 
	 * @param y_offset 
	 */
	public static final void setYOffset(int y_offset) {
	  // The new value is read by every makeText call made after this one; toasts already built
	  // keep the offset they were given.
	  mYOffset = y_offset;
	}
	
	public static final Toast makeText(Context context, String message) {
	  Toast toast = new Toast(context);
	  View view = LayoutInflater.from(HomeActivity.getInstance().getContext().
	      getApplicationContext()).inflate(R.layout.toast, null);
	  // The toast layout must contain a TextView with this id, or the setWidth/setText calls below
	  // throw a NullPointerException.
	  TextView textView = (TextView) view.findViewById(R.id.toast_text);
	  
	  // Toast铺满屏幕
	  if (mScreenWidth > 0)
	    textView.setWidth(mScreenWidth);
	  
	  textView.setText(message);
	  
	  // Toast使用自定义Toast View
    toast.setView(view);

    // 顶部显示，横向铺满
    toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, mYOffset);
	  
	  return toast;
  }
	
  /**
   * resId names the layout to inflate, not a text resource; that layout must also contain a
   * TextView with id toast_text.
   */
  public static final Toast makeText(Context context, String message, int resId) {
    Toast toast = new Toast(context);
    View view = LayoutInflater.from(HomeActivity.getInstance().getContext().
        getApplicationContext()).inflate(resId, null);
    TextView textView = (TextView) view.findViewById(R.id.toast_text);
    
    // Toast铺满屏幕
    if (mScreenWidth > 0)
      textView.setWidth(mScreenWidth);
    
    textView.setText(message);
    
    // Toast使用自定义Toast View
    toast.setView(view);

    // 顶部显示，横向铺满
    toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, mYOffset);
    
    return toast;
  }
  
  /**
   * Here the message is a string resource id. The inflater is built from the HomeActivity context
   * itself rather than from its application context.
   */
  public static final Toast makeText(Context context, int resId) {
    Toast toast = new Toast(context);
    View view = LayoutInflater.from(
        HomeActivity.getInstance().getContext()).inflate(R.layout.toast, null);
    TextView textView = (TextView) view.findViewById(R.id.toast_text);
    
    // Toast铺满屏幕
    if (mScreenWidth > 0)
      textView.setWidth(mScreenWidth);
    
    textView.setText(resId);
    
    // Toast使用自定义Toast View
    toast.setView(view);

    // 顶部显示，横向铺满
    toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, mYOffset);
    
    return toast;
  }
}
