/*
 * An extra share-dialog entry that opens the SMS app addressed to the contact's phone, with a body
 * built from the dialog's title, text and link, and then dismisses the dialog. dialog and
 * contacters are public fields that must be set before the tap.
 */
package com.iflytek.control.dialog.ext;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.iflytek.control.dialog.ShareDialog;
import com.iflytek.smartcall.model.display.Contacters;

/** Invites the contact of a share dialog by SMS: the share text and link go to the contact's number. */
public class InvitationExtend implements ShareExtend {

    public ShareDialog dialog;
    public Contacters contacters;
    public String inviteId;

    private final Activity activity;

    public InvitationExtend(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getLabel() {
        return "短信邀请";
    }

    @Override
    public void onExtendClick() {
        String number = contacters != null ? contacters.phone : null;
        // Parts are joined with spaces and missing ones are skipped; trim drops the leading space
        // when there is no title, so text "hi" with link L gives "hi L".
        StringBuilder body = new StringBuilder();
        if (dialog != null) {
            if (dialog.shareTitle != null) {
                body.append(dialog.shareTitle);
            }
            if (dialog.shareText != null) {
                body.append(' ').append(dialog.shareText);
            }
            String link = dialog.getShareLink();
            if (link != null) {
                body.append(' ').append(link);
            }
        }
        // With no contact or number, the smsto address is empty and the user picks the recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number == null ? "" : number)));
        intent.putExtra("sms_body", body.toString().trim());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "无法发送短信", Toast.LENGTH_SHORT).show();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
