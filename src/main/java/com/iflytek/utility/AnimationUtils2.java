/*
 * Static one-shot view animations. Each call builds a new animation and starts it on the view,
 * replacing any animation already running there.
 */
package com.iflytek.utility;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 常用的提示动画
 */
public final class AnimationUtils2 {

    private AnimationUtils2() {
    }

    /** 左右抖动，提示输入有误 */
    public static void shake(View view) {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        // CycleInterpolator(4) makes four swings between -10 and +10 px within the 500 ms.
        shake.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(shake);
    }

    /** 绕中心转一圈 */
    public static void startRotate(View view) {
        // The pivot is at half the view's own width and height, so it turns in place: one 600 ms
        // turn at constant speed.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }

    /** 闪一下：淡出再淡入 */
    public static void playAnimation(View view) {
        AlphaAnimation blink = new AlphaAnimation(1.0f, 0.2f);
        blink.setDuration(300);
        // One repeat in REVERSE mode plays 1.0 to 0.2 and then back to 1.0, 600 ms in total.
        blink.setRepeatCount(1);
        blink.setRepeatMode(Animation.REVERSE);
        view.startAnimation(blink);
    }
}
