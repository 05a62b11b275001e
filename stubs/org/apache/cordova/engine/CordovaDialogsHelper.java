package org.apache.cordova.engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Stand-in for Cordova's dialogs helper (not served): shows a page's alert in the context it is
 * given (the activity showing the page, which a preloaded web view changes).
 */
public class CordovaDialogsHelper {

    private Context context;

    public CordovaDialogsHelper(Context context) {
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void showAlert(String message, final JsResult result) {
        // Cordova's helper titles the dialog "Alert" and lets back or cancel close it; here only
        // OK does.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .show();
    }
}
