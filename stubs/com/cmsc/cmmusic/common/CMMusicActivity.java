package com.cmsc.cmmusic.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.cmsc.cmmusic.common.data.Result;

/**
 * Stand-in for the China Mobile music SDK's order activity (not served): shows the order screen
 * named by the extra "view" ("member" for AutoOpenMemberOrderRingbackView, else
 * AutoOpenRingbackOrderRingbackView) for the order in the extras (see OrderView), and closes with
 * the order's result code in the extra "resCode" (none when cancelled).
 */
public class CMMusicActivity extends Activity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        OrderView view = "member".equals(getIntent().getStringExtra("view"))
                ? new AutoOpenMemberOrderRingbackView(this, extras)
                : new AutoOpenRingbackOrderRingbackView(this, extras);
        setContentView(view);
    }

    public void showProgressBar(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgressBar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void closeActivity(Result result) {
        Intent data = new Intent();
        if (result != null) {
            data.putExtra("resCode", result.getResCode());
            data.putExtra("resMsg", result.getResMsg());
        }
        setResult(result != null && Result.CODE_OK.equals(result.getResCode()) ? RESULT_OK : RESULT_CANCELED, data);
        hideProgressBar();
        finish();
    }
}
