/*
 * Edits the user's one-line signature, reusing the nickname layout and its edit field with the
 * title and tip text replaced. The right-side action checks the length and whether the text
 * changed from the cached signature, then sends a UserInfoUpdateRequest with the text as its
 * second argument through RequestSender2. onVolleyResponse copies the accepted text into the
 * cached account info and closes with RESULT_OK.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.http.RequestManager;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.m_usr.UserInfoUpdateRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.helper.EmojiInputFilter;
import com.iflytek.utility.CharCountUtils;

/**
 * 用于修改、完善用户信息中的个性签名界面
 *
 */
public class ModifySignActivity extends CustomBaseActivity implements
        VolleyResponseListener {

    private EditText signEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.modify_nickname);
        signEdit = (EditText) findViewById(R.id.edit_user_nickname);

        // setFilters replaces every filter on the field, so this EmojiInputFilter with maxLength
        // 100 is its only input filter; setSingleLine(false) allows line breaks.
        EmojiInputFilter signEmojiFilter = new EmojiInputFilter(signEdit, this, 2);
        signEmojiFilter.maxLength = 100;
        signEdit.setFilters(new InputFilter[]{signEmojiFilter});
        signEdit.setSingleLine(false);

        final String nickName = AppSession.getInstance().getConfigInfo()
                .getAccountInfo().getSign(); // 原有签名

        signEdit.setText(nickName);

        // Places the cursor after the prefilled signature; a failure is only logged.
        int position = signEdit.getText().toString().length();
        try {
            signEdit.setSelection(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setTitleText("一句话签名");

        TextView tv = (TextView) findViewById(R.id.modify_nickname_tip);
        tv.setText("好的签名可以让大家更容易记住你并关注你的作品。");

        setRightButtonVisibility(View.VISIBLE);
    }

    @Override
    public final void onEmptyAction() {
        final Editable editable = signEdit.getText();
        String content = "";

        if (editable != null) {
            content = editable.toString();
            if (content == null) {
                content = "";
            }
        }

        // 判断简介内容是否合法，不合法则提示相应信息给用户
        boolean contentError = false;
        if (null != content) {
            // Counts characters outside U+0000–U+00FF; more than 100 shows the over-length toast
            // and nothing is sent.
            if (CharCountUtils.count(content,
                    "[^\\x00-\\xff]") > 100) { // 最多100
                Toast.makeText(ModifySignActivity.this,
                        getString(R.string.outof_resign_num),
                        Toast.LENGTH_SHORT).show();
                contentError = true;
            }
        }

        if (false == contentError) {
            // Only text that differs from the cached signature is sent, and since no blank check
            // runs, an empty field is submitted too when a signature exists. The first constructor
            // argument is passed as null.
            if (!content.equals(AppSession.getInstance().getConfigInfo()
                    .getAccountInfo().getSign())) {
                RequestSender2.create(new UserInfoUpdateRequest(
                        null, content), this).start();
                // The wait dialog gets 30 000 ms; onDestroy cancels request code 269.
                showWaitDialog(1000 * 30, true);
            } else {
                Toast.makeText(ModifySignActivity.this, "请输入新的签名",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        flowerCollectorPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        flowerCollectorPageEnd();
    }

    @Override
    protected void onDestroy() {
        RequestManager.instance.cancel(269);
        super.onDestroy();
    }

    @Override
    public void onVolleyResponse(BaseResult result, int requestCode, boolean bError, StatInfo2 statInfo) {
        dismissWaitDialog();
        // A network failure shows a retry toast and leaves the cached signature unchanged.
        if (bError) {
            Toast.makeText(ModifySignActivity.this, R.string.network_exception_retry_later, Toast.LENGTH_LONG)
                    .show();
        } else if (result.requestSuccess()) {
            final ConfigInfo userInfo = AppSession
                    .getInstance().getConfigInfo();
            // On success, the field's current text becomes the cached signature.
            userInfo.getAccountInfo().setSign(signEdit.getText().toString());
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // A refusal shows the server's return description and keeps the screen open for
            // another try.
            Toast.makeText(ModifySignActivity.this, result.getReturnDesc(),
                    Toast.LENGTH_LONG).show();
        }
    }
}
