/*
 * Fills a PhoneShowEnViewFlipper with one image view per path in the file list, then sets its
 * animations, its three-second flip interval and no auto-start. Construction does all the setup,
 * so the flipper must already exist when the controller is built. Flipping begins only when
 * startLocalFlipping is called: it posts a delayed message, and the handler then starts the
 * flipper. stopLocalFlipping stops it directly.
 */
package com.iflytek.phoneshow.views.flipper;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.phoneshow.R;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhoneShowViewFlipperController {
    private final static int DEFAULT_TIME_DELAY = 3000;
    private List<String> mFileList = new ArrayList<>();
    private PhoneShowEnViewFlipper mViewFlipper;
    private Context mContext;
    private static final int MSG_START_LOCAL_FLIPPER = 1;
    /**
     * Animator resources that localFileInit passes to the flipper's setInAnimation, even though
     * the field is named ANIM_OUT.
     */
    private final int[] ANIM_OUT = {R.animator.property_top_left_scale_rotate
            ,R.animator.property_scalexy_rotationy
            ,R.animator.property_scale_set
            ,R.animator.property_scalex_invert
            ,R.animator.property_trans_scalexy_rotatex
            ,R.animator.property_scale_center
            ,R.animator.property_top_right_rotate
            ,R.animator.property_fade_out_to_right_bottom
            ,R.animator.property_rotationy
            ,R.animator.property_fade_out_rotate
            ,R.animator.property_fade_out_to_right_top
            ,R.animator.property_fade_out_center
            ,R.animator.property_fade_out_to_top
            ,R.animator.property_fade_out_post
            ,R.animator.property_rotation_invert};

    public PhoneShowViewFlipperController(Context context,
                                          PhoneShowEnViewFlipper viewFlipper,List<String> fileList){
        mContext = context;
        mViewFlipper = viewFlipper;
        mFileList = fileList;
        localFileInit();
    }

    /**
     * 初始化PhoneShowEnViewFlipper
     */
    private void localFileInit(){
        // An empty or null list leaves the flipper untouched, so no existing children are removed
        // and no animations or interval are set.
        if(mFileList ==null || mFileList.isEmpty()){
            return;
        }
        initLocalFlipperChild();
        mViewFlipper.setOutAnimation(R.anim.fade_out);
        mViewFlipper.setInAnimation(ANIM_OUT);
        mViewFlipper.setFlipInterval(DEFAULT_TIME_DELAY);
        mViewFlipper.setAutoStart(false);
    }

    /**
     * 初始化viewflipper的子view
     */
    private void initLocalFlipperChild(){
        // Clears existing children first so that rebuilding never stacks new images on old ones.
        mViewFlipper.removeAllViews();
        // Any exception ends the loop, and the flipper keeps only the views added before it.
        try {
            for(int i=0; i < mFileList.size(); i++){
                SimpleDraweeView view = (SimpleDraweeView) LayoutInflater.from(mContext).inflate(R.layout.ps_simple_drawee_view, null);
                view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                String path = mFileList.get(i);
                // A URL is loaded by ImageLoader with a 400 by 400 request. A local path is added
                // only if the file exists, so with paths [url, missing, file] the flipper gets two
                // children and the file sits at child index 1.
                if(StringUtil.isUrl(path)){
                    ImageLoader.display(view, ImageLoader.buildRequest(path, 400, 400));
                    mViewFlipper.addView(view);
                }else{
                    File file = new File(mFileList.get(i));
                    if(file.exists()){
                        view.setImageURI(Uri.parse("file://"+file.getAbsolutePath()));
                        mViewFlipper.addView(view);
                    }
                }
            }
        }catch (Exception e){

        }

    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_LOCAL_FLIPPER:
                    mViewFlipper.startFlipping();
                    break;
            }
            return false;
        }
    });

    /**
     * 开始flipper
     */
    public void startLocalFlipping(){
        if(mViewFlipper != null && !mViewFlipper.isFlipping()){
            // The flipper starts one second after this call, on the handler's thread.
            mHandler.sendEmptyMessageDelayed(MSG_START_LOCAL_FLIPPER, 1000);
        }
    }

    /**
     * 停止flipper
     */
    public void stopLocalFlipping(){
        // Skips the call when the flipper is not currently flipping.
        if(mViewFlipper != null && mViewFlipper.isFlipping()){
            mViewFlipper.stopFlipping();
        }
    }
}
