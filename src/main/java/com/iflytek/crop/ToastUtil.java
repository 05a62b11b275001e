package com.iflytek.crop;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.ui.MyApplication;

/**
 * Short toasts of the photo screens.
 */
public class ToastUtil {

    public static void show(String text) {
        showToast(MyApplication.getContext(), text);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
