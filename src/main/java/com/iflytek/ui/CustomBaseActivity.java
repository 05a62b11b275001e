/*
 * A base activity that puts each subclass's layout inside a shared frame with a title bar, a back
 * button and a right button. It also manages one wait dialog: a dialog asked for while the
 * activity is paused is shown on the next onResume. HTTP callbacks are moved onto the UI thread
 * through runnables, and the one request held in pendingRequest is cancelled when the dialog is
 * cancelled or times out.
 */
package com.iflytek.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.control.TimeoutCallback;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.utility.ActivityHelper;

/** Activity基类
 *
 */
public class CustomBaseActivity extends AnimationActivity implements DialogInterface.OnCancelListener, TimeoutCallback, HttpRequestListener2 {

    private ImageView titleBack;

    protected TextView titleText = null;
    public TextView rightButton;
    private RelativeLayout contentLayout = null;
    private LayoutInflater inflater = null;
    /**
     * Starts true. It is cleared in onPause and set again in onResume, and it decides whether
     * showWaitDialog may show the dialog right away.
     */
    private boolean resumed = true;
    private boolean pendingDialog = false;
    protected RequestHandler pendingRequest = null;
    private WaitDialog waitDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.init(this);
        // The shared frame is set before super.onCreate and before the title views are looked up,
        // so the findViewById calls that follow find its views.
        setContentView(R.layout.menuact_baselayout);
        contentLayout = (RelativeLayout)findViewById(R.id.menuact_content);
        inflater = LayoutInflater.from(this);

        titleText = (TextView)findViewById(R.id.menu_act_title);
        titleBack = (ImageView) findViewById(R.id.title_goback);
        titleBack.setOnClickListener(new BackClickListener(this));

        super.onCreate(savedInstanceState);

        rightButton = (TextView) findViewById(R.id.right_btn);
        rightButton.setOnClickListener(new ActivityOkListener(this));
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        resumed = true;
        if(pendingDialog && waitDialog!=null) {
            waitDialog.show();
            pendingDialog = false;
        }
        super.onResume();
    }

    protected static void doNothing() {}

    /** Public method section */
    public final void addContentView(int viewId) {
        // Inflated with no parent and then added, so the child is placed inside the frame's
        // content area below the shared title views.
        View child = inflater.inflate(viewId, null);
        contentLayout.addView(child);
    }

    public final void setTitleText(String text) {
        titleText.setText(text);
    }

    public final void showWaitDialog(int resId, boolean forbiddenOutsideCancel) {
        // A new dialog is made only when none is showing; while one is showing, the call changes
        // nothing, including its text.
        if(waitDialog==null || (waitDialog!=null&&!waitDialog.isShowing())) {
            pendingDialog = true;
            waitDialog = new WaitDialog(this, resId);
            // The flag goes straight to setCancelable, so passing true lets the user cancel the
            // dialog, which then cancels pendingRequest through onCancel.
            waitDialog.setCancelable(forbiddenOutsideCancel);
            waitDialog.setOnCancelListener(this);
            waitDialog.timeoutListener = this;
            // While paused, pendingDialog stays true and onResume shows the dialog later.
            if(resumed) {
                waitDialog.show();
                pendingDialog = false;
            }
        }
    }

    public final void dismissWaitDialog() {
        if(waitDialog!=null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    @Override
    public void onTimeout(WaitDialog dialog, int requestId) {
        if(dialog!=null) {
            dialog.cancel();
        }

        // The request is cancelled only when the timed-out dialog is the one this activity tracks.
        if(waitDialog==dialog && pendingRequest!=null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }

        toast(R.string.network_timeout);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.cancelRequest();
    }

    protected void cancelRequest() {
        if(pendingRequest!=null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    @Override
    public void onHttpRequestCompleted(BaseResult result, int requestId, StatInfo2 stat) {
        // A failed or null result closes the wait dialog here; on success, the dialog is left for
        // the success runnable.
        if(result!=null) {

            if(!result.requestSuccess()) {
                dismissWaitDialog();
                runOnUiThread(new RequestFailedRunnable(this, requestId, result));
            } else {
                runOnUiThread(new RequestSuccessRunnable(this, result, requestId));
            }

        } else {
            dismissWaitDialog();
            runOnUiThread(new NullResultRunnable(this));
        }
    }


    @Override
    public void onHttpRequestError(int requestId, int statusCode, String errorStr, StatInfo2 stat) {

        // Errors go to the UI thread without closing the dialog here.
        runOnUiThread(new RequestErrorRunnable(this));
    }

    public void closeActivity() {
        finish();
    }

    public final void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }


    public void onEmptyAction() {}

}
