/*
 * Shows a popup where the user picks how a music item is used: as color ring, phone, alarm or SMS
 * ring, or as default or per-contact ringtone. The same popup then shows download progress. Clicks
 * on the option rows and their icons go to a SetMyWorkListener. The download pause button and
 * every dismissal go to an OnDownProgressControlListener. createWindow builds the window once, and
 * the show, layout and progress methods only switch section visibility or update views on it;
 * setMusicItem must run before the default or contact buttons are clicked, or the listener gets
 * null.
 */
package com.iflytek.phoneshow.player.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.http.WebMusicItem;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.player.ShowTipHelper;

/*
 * 设置我的作品弹出窗口
 * */
public class SetMyWorkPopupWindow implements OnClickListener, OnTouchListener, OnDismissListener {
    /**
     * Built by createWindow from the constructor; show and both showUpside overloads call
     * createWindow again only when this is null.
     */
    private PopupWindow mPopupWindow;
    private Context mContext;
    private LinearLayout mColorRingBtn;
    private LinearLayout mPhoneRingBtn;
    private LinearLayout mAlarmRingBtn;
    private LinearLayout mSmsRingBtn;
    private View mSetDefaultRingBtn;
    private View mSetContactRingBtn;
    private ImageView mColorRingIV;
    private ImageView mPhoneRingIV;
    private ImageView mAlarmRingIV;
    private ImageView mSmsRingIV;
    private ProgressBar mProgressBar;
    private TextView mProgressTv;
    /**
     * The select layout and the download layout are shown one at a time; inside the download part
     * the progress layout and the completion layout swap places.
     */
    private LinearLayout mDownloadLayout;
    private LinearLayout mSelectLayout;
    // 下载进度布局
    private RelativeLayout mDownloadProgressLayout;
    private LinearLayout mDownloadCompleteLayout;
    private ImageView mSelectTypeIcon;
    private TextView mSelectTypeTitle;// 设置类型标题

    private SetMyWorkListener mListener;
    private ImageView mControlDownloadBtn;
    private OnDownProgressControlListener mDownLoadListener;
    /**
     * True only when the phone-ring option was the last one picked; the alarm and SMS options set
     * it back to false. showDownloadCompleteLayout reads it to choose between showing the
     * completion view and closing the popup.
     */
    private boolean mIsRingtone = false;

    private View mAnchorView;
    /**
     * Null until setMusicItem is called, and handed unchanged to onSetDefaultRing and
     * onSetContactRing.
     */
    private WebMusicItem mMusicItem;

    public SetMyWorkPopupWindow(Context context, SetMyWorkListener listener) {
        mContext = context;
        mListener = listener;
        createWindow(R.layout.setmywork_popupwindow_layout);
    }

    /**
     * Works like the two-argument constructor but inflates the given layout, which must hold the
     * clickable views looked up in createWindow, because listeners are attached to them without
     * null checks.
     */
    public SetMyWorkPopupWindow(Context context, SetMyWorkListener listener,
                                int layoutId) {
        mContext = context;
        mListener = listener;

        createWindow(layoutId);
    }

    public void setDownLoadListener(OnDownProgressControlListener listener) {
        mDownLoadListener = listener;
    }

    private void createWindow(int layoutId) {
        // The layout is inflated with HomeActivity's context, while the window size and background
        // come from mContext.
        View contentView = LayoutInflater.from(HomeActivity.getInstance().getContext()).inflate(layoutId, null);
        mColorRingBtn = (LinearLayout) contentView
                .findViewById(R.id.setmywork_setcolorring);
        mColorRingIV = (ImageView) contentView
                .findViewById(R.id.setmywork_setcolorring_iv);
        mPhoneRingBtn = (LinearLayout) contentView
                .findViewById(R.id.setmywork_setphonering);
        mPhoneRingIV = (ImageView) contentView
                .findViewById(R.id.setmywork_setphonering_iv);
        mAlarmRingBtn = (LinearLayout) contentView
                .findViewById(R.id.setmywork_setalarmring);
        mAlarmRingIV = (ImageView) contentView
                .findViewById(R.id.setmywork_setalarmring_iv);
        mSmsRingBtn = (LinearLayout) contentView
                .findViewById(R.id.setmywork_setsmsring);
        mSmsRingIV = (ImageView) contentView
                .findViewById(R.id.setmywork_setsmsring_iv);
        mSelectLayout = (LinearLayout) contentView
                .findViewById(R.id.setmywork_select_layout);
        mDownloadLayout = (LinearLayout) contentView
                .findViewById(R.id.setmywork_download_layout);
        mProgressBar = (ProgressBar) contentView
                .findViewById(R.id.setmywork_download_progressdlg_pb);
        mControlDownloadBtn = (ImageView) contentView.findViewById(R.id.setmywork_download_control);
        mDownloadProgressLayout = (RelativeLayout) contentView.findViewById(R.id.setmywork_downloadprogress_layout);
        mDownloadCompleteLayout = (LinearLayout) contentView.findViewById(R.id.setmywork_downloadcomplete_layout);
        mSetDefaultRingBtn = contentView.findViewById(R.id.setmywork_set_defaultring);
        mSetContactRingBtn = contentView.findViewById(R.id.setmywork_set_contactring);
        mSelectTypeIcon = (ImageView) contentView.findViewById(R.id.setmywork_type_icon);
        mSelectTypeTitle = (TextView) contentView.findViewById(R.id.setmywork_type_title);
        mProgressTv = (TextView) contentView.findViewById(R.id.setmywork_download_progress_text);

        // The row and its icon both get click and touch listeners, so tapping either one reaches
        // the same branch in onClick and the same icon reset in setNormal.
        mColorRingBtn.setOnClickListener(this);
        mColorRingIV.setOnClickListener(this);
        mPhoneRingBtn.setOnClickListener(this);
        mPhoneRingIV.setOnClickListener(this);
        mAlarmRingBtn.setOnClickListener(this);
        mAlarmRingIV.setOnClickListener(this);
        mSmsRingBtn.setOnClickListener(this);
        mSmsRingIV.setOnClickListener(this);
        mColorRingBtn.setOnTouchListener(this);
        mColorRingIV.setOnTouchListener(this);
        mPhoneRingBtn.setOnTouchListener(this);
        mPhoneRingIV.setOnTouchListener(this);
        mAlarmRingBtn.setOnTouchListener(this);
        mAlarmRingIV.setOnTouchListener(this);
        mSmsRingBtn.setOnTouchListener(this);
        mSmsRingIV.setOnTouchListener(this);
        mControlDownloadBtn.setOnClickListener(this);
        mSetDefaultRingBtn.setOnClickListener(this);
        mSetContactRingBtn.setOnClickListener(this);

        // mContext must be an Activity here, or this cast throws ClassCastException.
        Activity activity = (Activity) mContext;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The popup spans the full display width, and its height wraps the content.
        mPopupWindow = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup, or Back, close it; each such close reaches onDismiss.
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transparent_background));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        // Every dismissal, whatever its cause, is routed to onDismiss, which reports a download
        // cancel.
        mPopupWindow.setOnDismissListener(this);
        // Runs on each createWindow call and uses whatever anchor mAnchorView holds at that
        // moment.
        ShowTipHelper.showColorringTip(mContext, mColorRingBtn, mAnchorView, false);
    }

    public void setView(View anchorView) {
        mAnchorView = anchorView;
    }

    public void setMusicItem(WebMusicItem item) {
        mMusicItem = item;
    }

    @Override
    public void onClick(View v) {
        if (v == mColorRingBtn || v == mColorRingIV) {
            // 设为彩铃
            if (mListener != null) {
                mListener.onSetColorRing();
            }
            if (mPopupWindow != null) {
                // Closing here fires onDismiss, so a color-ring pick also sends onDownLoadCancel
                // to the download listener.
                mPopupWindow.setFocusable(false);
                mPopupWindow.dismiss();// 关闭popup框
            }
        } else if (v == mPhoneRingBtn || v == mPhoneRingIV) {
            // 设为来电铃声
            mIsRingtone = true;
            if (mListener != null) {
                mListener.onSetPhoneRing();
            }
            // The phone, alarm and SMS options leave the popup open and only change the header;
            // for example, picking alarm shows btn_setmywork_alarmring with the set_alarmring
            // title.
            setSelectTypeView(R.drawable.btn_setmywork_phonering, R.string.set_phonering);
        } else if (v == mAlarmRingBtn || v == mAlarmRingIV) {
            // 设为闹钟铃声
            mIsRingtone = false;
            if (mListener != null) {
                mListener.onSetAlarmRing();
            }
            setSelectTypeView(R.drawable.btn_setmywork_alarmring, R.string.set_alarmring);
        } else if (v == mSmsRingBtn || v == mSmsRingIV) {
            // 设为短信铃声
            mIsRingtone = false;
            if (mListener != null) {
                mListener.onSetSmsRing();
            }
            setSelectTypeView(R.drawable.btn_setmywork_smsring, R.string.set_smsring);
        } else if (v == mControlDownloadBtn) {
            // 暂停下载
            if (mDownLoadListener != null) {
                // Only pause is reported here; setControlBtnStatus changes the button icon, and
                // the owner of the download is expected to call it.
                mDownLoadListener.onDownLoadPause();
            }
        } else if (v == mSetDefaultRingBtn) {
            // 设置普通铃声
            if (mListener != null) {
                // Receives null if setMusicItem was never called.
                mListener.onSetDefaultRing(mMusicItem);
            }
        } else if (v == mSetContactRingBtn) {
            // 设置联系人铃声
            if (mListener != null) {
                mListener.onSetContactRing(mMusicItem);
            }
        }
    }

    /**
     * Drops the popup below the anchor at the given offsets, and always switches back to the
     * option list first shown.
     */
    public void show(View anchor, int xoff, int yoff) {
        if (mPopupWindow == null) {
            createWindow(R.layout.setmywork_popupwindow_layout);
        }
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
        showSelectLayout();
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Places the popup at absolute coordinates measured from the top-left of the parent's window,
     * and shows the option list.
     */
    public void showUpside(View parent, int x, int yAbs) {
        if (mPopupWindow == null) {
            createWindow(R.layout.setmywork_popupwindow_layout);
        }
        mPopupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, x, yAbs);
        showSelectLayout();
    }

    public void showUpside(View parent, int x, int y, int type) {
        if (mPopupWindow == null) {
            createWindow(R.layout.setmywork_popupwindow_layout);
        }
        mPopupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, x, y);
        // Type 0 opens on the option list; any other value, such as 1 or -1, opens straight into
        // the download progress view.
        if (type == 0) {
            showSelectLayout();
        } else {
            showDownLoadLayout();
        }
    }

    /**
     * 设置选择的铃声类型图标和标题
     *
     * @param iconId
     * @param stringId
     */
    public void setSelectTypeView(int iconId, int stringId) {
        // Both arguments are resource ids: a drawable for the icon and a string for the title.
        mSelectTypeIcon.setImageResource(iconId);
        mSelectTypeTitle.setText(stringId);
    }

    /**
     * Shows the download section with the progress part visible and the completion part hidden.
     */
    public void showDownLoadLayout() {
        mDownloadLayout.setVisibility(View.VISIBLE);
        mDownloadProgressLayout.setVisibility(View.VISIBLE);
        mSelectLayout.setVisibility(View.GONE);
        mDownloadCompleteLayout.setVisibility(View.GONE);
    }

    /**
     * The name argument is not read; the visibility changes match the no-argument overload.
     */
    public void showDownLoadLayout(String name) {
        mDownloadLayout.setVisibility(View.VISIBLE);
        mDownloadProgressLayout.setVisibility(View.VISIBLE);
        mSelectLayout.setVisibility(View.GONE);
        mDownloadCompleteLayout.setVisibility(View.GONE);
    }

    /**
     * Leaves the inner progress and completion visibilities as they were; the next download view
     * sets them again.
     */
    public void showSelectLayout() {
        mDownloadLayout.setVisibility(View.GONE);
        mSelectLayout.setVisibility(View.VISIBLE);
    }

    public void showDownloadCompleteLayout() {
        // For a phone ringtone, the completion layout replaces the progress bar. For any other
        // type the popup closes, which through onDismiss also sends onDownLoadCancel.
        if (mIsRingtone) {
            // 如果是来电铃声弹框，切换至下载完毕布局
            mDownloadLayout.setVisibility(View.VISIBLE);
            mSelectLayout.setVisibility(View.GONE);
            mDownloadCompleteLayout.setVisibility(View.VISIBLE);
            mDownloadProgressLayout.setVisibility(View.GONE);
        } else {
            mPopupWindow.dismiss();
        }
    }

    public void onProgressChanged(int progress, int total) {
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max. For example, progress 150 of 300 would show as 100 if the old max of 100 were still
        // in place.
        mProgressBar.setMax(total);
        mProgressBar.setProgress(progress);
        CharSequence progressText = ProgressFormatHelper.formatProgress(progress, total);
        // Guarded because a layout passed to the custom constructor may lack the progress text
        // view.
        if (mProgressTv != null) {
            mProgressTv.setText(progressText);
        }
    }

    public void setProgressBarMax(int max) {
        mProgressBar.setMax(max);
    }


    /**
     * When true, the icon shows pause, since the download is running; when false, it shows start.
     */
    public void setControlBtnStatus(boolean isCanPlay) {
        if (isCanPlay) {
            mControlDownloadBtn.setImageResource(R.drawable.download_pause);
        } else {
            mControlDownloadBtn.setImageResource(R.drawable.download_start);
        }
    }

    @Override
    public void onDismiss() {
        // Runs for every close: an outside tap, Back, the color-ring pick, dismiss(), and the
        // completion step for non-ringtone types.
        if (mDownLoadListener != null) {
            mDownLoadListener.onDownLoadCancel();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down and move call setSelect; up and cancel restore the option's normal icon through
        // setNormal.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setSelect(v);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setNormal(v);
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener still receives the
        // tap.
        return false;
    }

    private void setSelect(View v) {
    }

    /**
     * Resets the icon of whichever option was touched, matched by row or icon; the color ring uses
     * its enabled drawable.
     */
    private void setNormal(View v) {
        if (v == mColorRingBtn || v == mColorRingIV) {
            mColorRingIV.setImageResource(R.drawable.btn_setmywork_colorring_enabled);
        } else if (v == mPhoneRingBtn || v == mPhoneRingIV) {
            mPhoneRingIV.setImageResource(R.drawable.btn_setmywork_phonering);
        } else if (v == mAlarmRingBtn || v == mAlarmRingIV) {
            mAlarmRingIV.setImageResource(R.drawable.btn_setmywork_alarmring);
        } else if (v == mSmsRingBtn || v == mSmsRingIV) {
            mSmsRingIV.setImageResource(R.drawable.btn_setmywork_smsring);
        }
    }

    /**
     * Pause comes only from the download control button; cancel comes from every dismissal of the
     * popup.
     */
    public interface OnDownProgressControlListener {

        /**
         * 暂停下载
         */
        public void onDownLoadPause();

        /**
         * 取消下载
         */
        public void onDownLoadCancel();

    }

    /*
     * 设置操作监听接口
     */
    public interface SetMyWorkListener {

        /**
         * The four ring-type callbacks take no arguments and are called before the popup changes
         * its header or closes.
         */
        public void onSetSmsRing();

        public void onSetColorRing();

        public void onSetPhoneRing();

        public void onSetAlarmRing();

        /**
         * Called with mMusicItem from the default-ring button, and the same item is passed to
         * onSetContactRing from the contact button.
         */
        public void onSetDefaultRing(WebMusicItem musicItem);

        public void onSetContactRing(WebMusicItem musicItem);

    }

}
