/*
 * Shows a list of share targets and turns the user's pick into one listener call; the dialog
 * shares nothing itself. Each button dismisses the dialog and then calls choose with its index.
 * Cancelling with back or an outside touch calls choose(-1). The listener handles the pick and
 * later reports success or failure. NotShared is a ready-made listener for when no share SDK is
 * available.
 */
package com.iflytek.corebusiness.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 分享到哪里：微信、朋友圈、微博、QQ、QQ 空间，或取消。点了哪个告诉 listener；
 * 分享本身由 listener 交给分享的一方，做成了再回调 onShareSuccess。
 */
public class KuyinShareDialog extends Dialog {

    /**
     * 分享的选择与结果。
     */
    public interface OnShareListener {

        void onClickWeiXin();

        void onClickWXCircle();

        void onClickWeibo();

        void onClickQQ();

        void onClickQQZone();

        void onCancelShare();

        /**
         * shareTo is one of the SHARE_ constants.
         */
        void onShareSuccess(int shareTo);

        void onShareFailed(int shareTo);
    }

    /**
     * 没有分享SDK可交给时用：把选择交给listener（可为null），选了去处的提示并报告未分享。
     */
    public static class NotShared implements OnShareListener {
        private final Context mContext;
        private final OnShareListener mListener;

        public NotShared(Context context, OnShareListener listener) {
            mContext = context;
            mListener = listener;
        }

        /**
         * Shows a short "share failed" toast and reports the target as a failure, so the caller
         * sees the same outcome as a real failed share.
         */
        private void failed(int shareTo) {
            android.widget.Toast.makeText(mContext, "分享失败", android.widget.Toast.LENGTH_SHORT).show();
            if (mListener != null) {
                mListener.onShareFailed(shareTo);
            }
        }

        @Override
        public void onClickWeiXin() {
            if (mListener != null) {
                mListener.onClickWeiXin();
            }
            // The click is forwarded first so the caller still learns which target was chosen.
            // Failure is then reported with the matching constant.
            failed(SHARE_WEIXIN);
        }

        @Override
        public void onClickWXCircle() {
            if (mListener != null) {
                mListener.onClickWXCircle();
            }
            failed(SHARE_WXCIRCLE);
        }

        @Override
        public void onClickWeibo() {
            if (mListener != null) {
                mListener.onClickWeibo();
            }
            failed(SHARE_WEIBO);
        }

        @Override
        public void onClickQQ() {
            if (mListener != null) {
                mListener.onClickQQ();
            }
            failed(SHARE_QQ);
        }

        @Override
        public void onClickQQZone() {
            if (mListener != null) {
                mListener.onClickQQZone();
            }
            failed(SHARE_QQZONE);
        }

        /**
         * Cancel, success and failure are only forwarded, with no toast.
         */
        @Override
        public void onCancelShare() {
            if (mListener != null) {
                mListener.onCancelShare();
            }
        }

        @Override
        public void onShareSuccess(int shareTo) {
            if (mListener != null) {
                mListener.onShareSuccess(shareTo);
            }
        }

        @Override
        public void onShareFailed(int shareTo) {
            if (mListener != null) {
                mListener.onShareFailed(shareTo);
            }
        }
    }

    /**
     * The values match the button indexes in onCreate, from 0 for the first button to 4 for QQ空间.
     * Index 5, the cancel button, has no constant and falls to default in choose.
     */
    public static final int SHARE_WEIXIN = 0;
    public static final int SHARE_WXCIRCLE = 1;
    public static final int SHARE_WEIBO = 2;
    public static final int SHARE_QQ = 3;
    public static final int SHARE_QQZONE = 4;

    /**
     * May be null, in which case choose does nothing.
     */
    private OnShareListener mListener;

    public KuyinShareDialog(Context context, OnShareListener listener) {
        super(context);
        mListener = listener;
    }

    public void setListener(OnShareListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] names = {"微信", "朋友圈", "微博", "QQ", "QQ空间", "取消"};
        for (int i = 0; i < names.length; i++) {
            // Final copy of the index into names, captured by the click listener.
            final int which = i;
            Button button = new Button(getContext());
            button.setText(names[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() does not fire the cancel listener, so a button press yields
                    // exactly one callback.
                    dismiss();
                    choose(which);
                }
            });
            layout.addView(button);
        }
        setContentView(layout);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                // A back press or an outside touch yields -1, which is reported as onCancelShare.
                choose(-1);
            }
        });
    }

    private void choose(int which) {
        if (mListener == null) {
            return;
        }
        switch (which) {
            case SHARE_WEIXIN:
                mListener.onClickWeiXin();
                break;
            case SHARE_WXCIRCLE:
                mListener.onClickWXCircle();
                break;
            case SHARE_WEIBO:
                mListener.onClickWeibo();
                break;
            case SHARE_QQ:
                mListener.onClickQQ();
                break;
            case SHARE_QQZONE:
                mListener.onClickQQZone();
                break;
            // Both the cancel button's index 5 and -1 land here.
            default:
                mListener.onCancelShare();
        }
    }
}
