package cm.pass.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Stand-in for the China Mobile passport SDK's loading image (not served): turns while a sign-in
 * runs and shows the given picture when it is done.
 */
public class LoadingImageVIew extends ImageView {

    public LoadingImageVIew(Context context) {
        super(context);
    }

    public LoadingImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        setVisibility(VISIBLE);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    public void stop() {
        clearAnimation();
        setVisibility(GONE);
    }

    public void setImage(int resId) {
        clearAnimation();
        setVisibility(VISIBLE);
        if (resId != 0) {
            setImageResource(resId);
        }
    }

    public void startLoading() {
        start();
    }

    public void stopLoading() {
        stop();
    }

    public void showComplete(int resId) {
        setImage(resId);
    }
}
