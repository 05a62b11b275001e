/*
 * Runs an activity web page under a custom title bar. It finds the page URL from extras or from a
 * deep-link URI and makes sure the URL has a scheme. It then embeds a HuoDongViewEntity below the
 * title bar. Lifecycle and activity results are forwarded to that entity, and results also go to a
 * ShareHelper that the entity uses for authorization. Stats are reported once at creation and once
 * at destruction, under a tag built from the location and the title.
 */
package com.iflytek.ui.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.control.dialog.SharePaneDialog.ShareSuccessListener;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.sharehelper.ShareHelper;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.HuoDongViewEntity;
import com.iflytek.utility.ActivityHelper;
import com.iflytek.utility.StringUtils;

import java.util.Locale;

public class HuoDongActivity extends AnimationActivity implements View.OnClickListener, ShareSuccessListener {
    protected RelativeLayout rootLayout;
    protected RelativeLayout titleLayout;
    protected ImageView backButton;
    protected TextView titleView;
    protected TextView shareButton;


    private String title;
    protected BaseViewEntity viewEntity;

    private String linkUrl;
    private String actId;
    private String fromType;

    private ShareHelper shareHelper;

    private String statTag;

    private View entityView;

    private String shareImageUrl; // 分享时的imgUrl
    private String subTitle;      // 分享的副标题


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so it acts before any window setup in the base class.
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodong_title_layout);
        titleLayout = (RelativeLayout) this.findViewById(R.id.mp_title_layout);
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TitleLayoutListener(this));
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        backButton = (ImageView) findViewById(R.id.mp_back);
        titleView = (TextView) findViewById(R.id.mp_title);
        shareButton = (TextView) findViewById(R.id.diy);

        shareHelper = new ShareHelper();

        Intent intent = getIntent();
        String url = intent.getStringExtra("link_url");
        // The URL is resolved in this order: the "link_url" extra; then the URI's "pageurl" when
        // the URI starts with kyactwebpage; then "pageurl" from the URI re-parsed under a "query"
        // host.
        if (StringUtils.isEmpty(url)) {
            // 从URI过来
            Uri uri = intent.getData();
            if (uri != null) {
                String uriPath = uri.toString().toLowerCase(Locale.getDefault());
                if (uriPath.startsWith("kyactwebpage")) {
                    // act web page
                    url = uri.getQueryParameter("pageurl");
                }

                // 尝试用URL解析成Host?query=?,Host固定为query
                if (StringUtils.isEmpty(url)) {
                    String pfx = uri.getScheme() + "://";
                    // 不带host的URI
                    Uri tmpUri = Uri.parse(pfx + "query?" + uri.toString()
                            .substring(pfx.length()));
                    url = tmpUri.getQueryParameter("pageurl");
                }
                if (StringUtils.isEmpty(url)) {
                    finish();
                }
            }
        }
        // This check also covers the URI path. finish() there does not leave the method, so this
        // return is what stops the setup.
        if (StringUtils.isEmpty(url)) {
            finish();
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            linkUrl = "http://" + url;
        } else {
            linkUrl = url;
        }
        title = intent.getStringExtra("title");
        actId = intent.getStringExtra("actid");
        fromType = intent.getStringExtra("from_type");
        subTitle = intent.getStringExtra("sub_title");
        shareImageUrl = intent.getStringExtra("share_img_url");
        shareButton.setText("点击分享");
        shareButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // For example, tag_loc "home" with title "Sale" gives "home|Sale". A missing extra appears
        // as "null" through string concatenation.
        statTag = intent.getStringExtra("tag_loc") + "|" + title;

        viewEntity = new HuoDongViewEntity(this, getApplication(),
                this, linkUrl, title, actId, fromType);
        if (viewEntity != null) {
            entityView = viewEntity.getView();
        } else {
            finish();
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The entity view fills the space under the title bar, because rootLayout is a
        // RelativeLayout that contains mp_title_layout.
        params.addRule(RelativeLayout.BELOW, R.id.mp_title_layout);
        rootLayout.addView(entityView, params);

        backButton.setOnClickListener(this);
        // The title bar shows the entity's title, not the raw "title" extra.
        titleView.setText(viewEntity.getTitle());
        shareButton.setOnClickListener(this);

        // 回调授权结果
        viewEntity.setAuthorizeManager(shareHelper);

        // The "1" report here is paired with the "15" report in onDestroy.
        reportStat("1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (viewEntity != null) {
            viewEntity.onResume();
        }
        flowerCollectorPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewEntity != null) {
            viewEntity.onPause();
        }
        flowerCollectorPageEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reportStat("15");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share helper gets the result before the entity, and both always receive it.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }

        if (viewEntity != null) {
            viewEntity.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * actId is passed in two positions, together with the act location and object types. statTag
     * is fixed once onCreate has run.
     */
    private void reportStat(String type) {
        StatHelper.getInstance().report(statTag, actId, title, NewStat.LOCTYPE_ACT, actId,
                NewStat.OBJTYPE_ACT, type, 0, null);
    }

    @Override
    public void onShareSuccess(int shareTool) {
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        }
    }
}
