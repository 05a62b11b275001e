/*
 * Shows the About screen with the app version, the about text, links and contact details. onCreate
 * fills the texts and wires the click handlers. It shows a new-version tip when the session config
 * reports an update, and it fills the QQ line from the server configs. onClick sends each tapped
 * row to the browser, the clipboard or a web view. Two static helpers take the activity as an
 * argument and are built to be called from the click listener objects.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.config.AppConfig;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.HttpRequestInvoker;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.updateclient.UpdateClientRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.upgrade.UpgradeHelper;
import com.iflytek.utility.AppVersionUtils;
import com.iflytek.utility.BrowserUtils;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;

public class AboutContentActivity extends CustomBaseActivity implements
        View.OnClickListener {
    private TextView currentVersion;
    private TextView aboutContent;
    private ImageView aboutImage;
    private String aboutAppName;
    private TextView wxTipText;

    private View serviceInfoView;
    private View checkUpdateView;
    private View wxLayout;
    private View officialQqLayout;
    private TextView officialQqText;
    private View tencentWbView;
    private View sinaWbView;
    private View clauseView;

    // Opens the dialer with the service hotline
    static void dialServicePhone(AboutContentActivity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:4000000000"));
        activity.startActivity(intent);
    }

    // Sends the client update request and shows a wait dialog while it runs
    static void checkUpdate(AboutContentActivity activity) {
        // The helper gets the apk name and the update version from the session config. The
        // trailing 3 is passed as it stands.
        UpgradeHelper upgradeHelper = new UpgradeHelper(activity, activity.getString(R.string.apk_name),
                AppSession.getInstance().getConfigInfo().getUpdateVersion(), 3);
        upgradeHelper.init();
        try {
            UpdateClientRequest request = new UpdateClientRequest(AppConfig.getChannel());
            // The wait dialog is shown only when invoke returns a request handler. The helper
            // serves as both the cancel listener and the timeout listener, so either event goes
            // back to it.
            if ((upgradeHelper.requestHandler = HttpRequestInvoker.invoke(request, upgradeHelper,
                    request.getRequestData())) != null) {
                upgradeHelper.waitDialog = new WaitDialog(upgradeHelper.context);
                upgradeHelper.waitDialog.setOnCancelListener(upgradeHelper);
                upgradeHelper.waitDialog.timeoutListener = upgradeHelper;
                upgradeHelper.waitDialog.show();
            }
        } catch (Exception e) {
        }
        // Stores a callback built from the activity and the helper on the helper. This happens
        // after the request has been sent.
        upgradeHelper.updateCallback = new UpdateCallback(activity, upgradeHelper);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.aboutview);

        // The app name is put into the about format string to make the title.
        setTitleText(String.format(getString(R.string.about),
                getString(R.string.app_name)));

        aboutImage = (ImageView) findViewById(R.id.about_image);
        aboutImage.setImageResource(R.drawable.about);

        currentVersion = (TextView) findViewById(R.id.current_version);
        aboutContent = (TextView) findViewById(R.id.aboutcontent);
        wxTipText = (TextView) findViewById(R.id.wx_tip_textview);

        // The version name is read for this package and shown in the current-version format.
        String v = AppVersionUtils.getVersionName(this, getPackageName());
        currentVersion.setText(String.format(
                getString(R.string.current_version_format), v));

        aboutAppName = getString(R.string.about_app_name);
        aboutContent.setText(aboutAppName);

        wxTipText.setText(String.format(getResources().getString(
                R.string.click_wx_tip), getResources().getString(
                R.string.official_weixin)));

        serviceInfoView = findViewById(R.id.service_info);
        serviceInfoView
                .setOnClickListener(new ServiceInfoClickListener(this));
        checkUpdateView = findViewById(R.id.check_update);
        checkUpdateView.setOnClickListener(new CheckUpdateClickListener(this));

        getString(R.string.show_net_service_on_about).equalsIgnoreCase("1");
        officialQqText = (TextView) findViewById(R.id.official_qq);
        officialQqLayout = findViewById(R.id.official_qq_layout);
        tencentWbView = findViewById(R.id.tencent_wb);
        sinaWbView = findViewById(R.id.sina_wb);
        clauseView = findViewById(R.id.clause);

        wxLayout = findViewById(R.id.wx_layout);
        wxLayout.setOnClickListener(this);
        officialQqLayout.setOnClickListener(this);
        tencentWbView.setOnClickListener(this);
        sinaWbView.setOnClickListener(this);
        clauseView.setOnClickListener(this);

        View verArrowImg = findViewById(R.id.ver_arrow_img);
        View newVerTip = findViewById(R.id.new_ver_tip);
        boolean hasNewVer = false; // 有无新版本

        // Config may be null. In that case, and when needupdate is null or blank, hasNewVer stays
        // false.
        ConfigInfo config = AppSession.getInstance().getConfigInfo();
        if (config != null) {
            String needUpState = config.getNeedupdate();
            if (needUpState != null && needUpState.trim().length() > 0) {
                // Text that does not parse falls back to 0. For example, "2" shows the tip, while
                // "0" or "abc" shows the arrow.
                int upState = NumberUtils.parseInt(needUpState, 0);
                // states 1 and 2 mean a newer version is available
                if (upState == 1
                        || upState == 2) {
                    hasNewVer = true;
                }
            }
        }

        // The new-version tip and the arrow are never visible at the same time.
        if (hasNewVer == true) {
            newVerTip.setVisibility(View.VISIBLE);
            verArrowImg.setVisibility(View.GONE);
        } else {
            newVerTip.setVisibility(View.GONE);
            verArrowImg.setVisibility(View.VISIBLE);
        }

        QueryConfigsResult queryConfigsResult = MyApplication.getInstance()
                .getConfigs();
        // With no configs or an empty QQ list, the text keeps whatever the layout gave it.
        if (queryConfigsResult != null) {
            ArrayList<String> qqList = queryConfigsResult.mQQList;
            if (qqList != null && !qqList.isEmpty()) {
                // Only the first two numbers are shown. For example, ["111","222","333"] with an
                // empty separator gives "111、222".
                if (qqList.size() >= 2) {
                    String qqSep = queryConfigsResult.mQQSep;
                    if (StringUtils.isEmpty(qqSep)) {
                        qqSep = "、";
                    }
                    officialQqText.setText(qqList.get(0) + qqSep + qqList.get(1));
                } else {
                    officialQqText.setText(qqList.get(0));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields. Each of the two weibo rows
        // opens its URL string resource in a browser.
        if (v == tencentWbView) {
            BrowserUtils.openUrl(AboutContentActivity.this,
                    getString(R.string.tx_weibo_url));
        } else if (v == sinaWbView) {
            BrowserUtils.openUrl(AboutContentActivity.this,
                    getString(R.string.sina_weibo_url));
        } else if (v == wxLayout) {
            // The text ClipboardManager is used to copy the official WeChat account, and a long
            // toast confirms it.
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            myClipboard.setText(getString(R.string.kuyin_official_wx_account));
            Toast.makeText(this, R.string.copy_wx_to_clip_tip,
                    Toast.LENGTH_LONG).show();
        } else if (v == clauseView) {
            // The web view gets a fixed title string and the clause URL as extras. It opens
            // through the base class's startActivity overload with slide-in and slide-out
            // animations.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("key_title", "酷音铃声服务协议");
            intent.putExtra("url", getString(R.string.clause));
            startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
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
    public void onBackPressed() {
        // Back just finishes this activity, with no result set.
        finish();
    }
}
