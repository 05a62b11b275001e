/*
 * Builds a two-button confirmation dialog from the ask_dlg layout. An empty title or content hides
 * that view, and empty button texts fall back to default labels. onClick closes the dialog first
 * and then tells the optional listener which button was pressed.
 */
package com.iflytek.lib.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * 询问对话框：标题、内容、确定与取消两个按钮。确定关闭对话框并回调 onClickOk；取消按 cancel 关闭
 * （会触发 OnCancelListener）并回调 onClickCancel。
 */
public class CustomAskDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mOkBtn;
    private TextView mCancelBtn;
    private View mCenterLine;
    private OnAskDlgListener mListener;

    /**
     * @param cancelable 能否用返回键或点外面关闭
     */
    public CustomAskDialog(Context context, String title, CharSequence content, boolean cancelable) {
        this(context, title, content, null, null, cancelable);
    }

    public CustomAskDialog(Context context, String title, CharSequence content, String ok, String cancel,
                           boolean cancelable) {
        super(context);
        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background, so only the layout's own shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.ask_dlg);
        setCancelable(cancelable);
        // One flag controls both back-key and outside-touch cancelling.
        setCanceledOnTouchOutside(cancelable);

        mTitleTv = (TextView) findViewById(R.id.title);
        mContentTv = (TextView) findViewById(R.id.content);
        mOkBtn = (TextView) findViewById(R.id.dlg_ok);
        mCancelBtn = (TextView) findViewById(R.id.dlg_cancel);
        mCenterLine = findViewById(R.id.ver_sep_line);

        if (TextUtils.isEmpty(title)) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            mContentTv.setVisibility(View.GONE);
        } else {
            mContentTv.setText(content);
        }
        mOkBtn.setText(TextUtils.isEmpty(ok) ? "确定" : ok);
        mCancelBtn.setText(TextUtils.isEmpty(cancel) ? "取消" : cancel);
        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    public void setListener(OnAskDlgListener listener) {
        mListener = listener;
    }

    /**
     * The divider is hidden too, so the OK button stands alone.
     */
    public void setCancelBtnGone() {
        mCancelBtn.setVisibility(View.GONE);
        mCenterLine.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mOkBtn) {
            // dismiss does not fire an OnCancelListener, unlike cancel below, so OK is never seen
            // as a cancel.
            dismiss();
            // The listener is optional; with none set, the buttons only close the dialog.
            if (mListener != null) {
                mListener.onClickOk();
            }
        } else if (v == mCancelBtn) {
            // cancel fires any OnCancelListener before closing, so a cancel listener runs even
            // when the button is pressed.
            cancel();
            if (mListener != null) {
                mListener.onClickCancel();
            }
        }
    }

    public interface OnAskDlgListener {
        void onClickOk();

        void onClickCancel();
    }
}
