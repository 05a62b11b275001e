/*
 * Presents a share sheet whose link carries the user's invite id, fetching that id from the server
 * before the first share. onCreate starts a background fetch with no share target. Each share
 * button either shares at once when shareUrl is already known, or records its target in
 * pendingShareType and fetches the id. InviteResponseListener builds shareUrl from the response
 * and calls doShare with whatever target is pending; doShare does nothing while that target is -1.
 * The requesting flag keeps at most one fetch in flight, and taps during a fetch only replace the
 * pending target.
 */
package com.iflytek.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.iflytek.bli.AppInfo;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.framework.http.HttpRequestListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.phoneshow.model.KuyinPostRequest;
import com.iflytek.phoneshow.model.KuyinReqParamsUtils;
import com.iflytek.ringdiyclient.R;
import com.iflytek.smartcall.coupon.QueryInviteIdResult;
import com.iflytek.smartcall.coupon.m_inviterid;
import com.iflytek.smartcall.detail.model.MatrixUser;
import com.iflytek.ui.helper.ShareHelper;
import com.iflytek.ui.helper.ShareUrlHelper;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.AppUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import java.lang.ref.WeakReference;

/***********************************
 * <Pre>
 * 用于显示带邀请id的分享面板
 * </Pre>
 **********************************/

public class TranslucentActivity extends FragmentActivity implements View.OnClickListener, ShareHelper.ShareListener
{
    /**
     * Created in onCreate. doShare treats a null helper as a failure and closes the screen.
     */
    private ShareHelper shareHelper;

    private View inviteLayout;

    private View shareLayout;

    private String appId;

    /**
     * True from the start of a fetch until its response arrives, including failed responses.
     */
    private boolean requesting;

    /**
     * Invite link built from the fetched id. Once set, later taps share without another request.
     */
    private String shareUrl;
    /**
     * Share target waiting for the link: 10 WeChat, 11 QQ, 12 WeChat Moments, 13 Qzone, -1 none.
     */
    private int pendingShareType = -1;
    
    /**
     * Ignores a null context. The new-task flag lets a context that is not an activity start this
     * screen.
     */
    public static void start(Context context)
    {
       if(null ==  context )
       {
           return;
       }
       
       Intent intent = new Intent(context, TranslucentActivity.class);
       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       
       context.startActivity(intent);
    }    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_pane_layout_top_cancel);

        // Prefetch with target -1 so a later tap may find shareUrl ready. When this response
        // arrives, doShare returns at once because nothing is pending.
        requestInviteId(-1);
        appId = getString(R.string.tencent_open_platform_app_id);
        shareHelper = new ShareHelper(this, null,
                R.drawable.coupon_share_icon);

        inviteLayout = findViewById(R.id.invite_layout);
        shareLayout = findViewById(R.id.share_layout);

        inviteLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.VISIBLE);

        findViewById(R.id.cancle_btn).setOnClickListener(this);
        findViewById(R.id.share_weixin_view).setOnClickListener(this);
        findViewById(R.id.share_circel_view).setOnClickListener(this);
        findViewById(R.id.share_qqfriends_view).setOnClickListener(this);
        findViewById(R.id.share_qqzone_view).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancle_btn:
            finish();
            break;
        // Every share button follows the same pattern with its own type code. It fetches the link
        // when it is missing. Otherwise it marks the type pending, which is needed to pass
        // doShare's -1 guard, and shares immediately.
        case R.id.share_weixin_view:
            if(null == shareUrl)
            {
                requestInviteId(10);                
            }
            else
            {
                pendingShareType = 10;
                doShare(10);
            }

            break;
        case R.id.share_qqfriends_view:
            if(null == shareUrl)
            {
                requestInviteId(11);                
            }
            else
            {
                pendingShareType = 11;
                doShare(11);
            }

            break;
        case R.id.share_circel_view:
            if(null == shareUrl)
            {
                requestInviteId(12);                
            }
            else
            {
                pendingShareType = 12;
                doShare(12);
            }
            break;
        case R.id.share_qqzone_view:
            if(null == shareUrl)
            {
                requestInviteId(13);                
            }
            else
            {
                pendingShareType = 13;
                doShare(13);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onShareSuccess(int shareType) {
        //do nothing

    }

    @Override
    public void onShareFailed(int shareType) {
        showToast("分享失败");

    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates a WeChat API handle with the configured app id only to test installation. When
     * WeChat is missing it toasts and returns false, and the share is skipped.
     */
    private boolean isWeixinAvailable() {
        IWXAPI api = WXAPIFactory.createWXAPI(this,
                getString(R.string.share_WEIXIN_APP_ID), true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信，请选择其他方式邀请", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Same check for mobile QQ, using the Tencent open-platform app id read in onCreate.
     */
    private boolean isQqAvailable() {
        if (!OpenApiFactory.getInstance(this, appId).isMobileQQInstalled()) {
            Toast.makeText(this, "未安装QQ，请选择其他方式邀请", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // type: 10 微信, 11 QQ, 12 朋友圈, 13 QQ空间
    private void doShare(int type) {
        // Returns without sharing when no target is pending, which is the case after the onCreate
        // prefetch.
        if (pendingShareType == -1) {
            return;
        }

        // A missing link or helper at this point ends the whole screen after a failure toast.
        if(null == shareUrl || null == shareHelper)
        {
            showToast("分享失败");
            finish();
            return;
        }
        
        // The title text is the sender name from AppUtil followed by a fixed suffix.
        String str = String.format("%s送……", AppUtil.getShareSenderName(this));

        // This first switch only records a statistic for the chosen channel. Unknown types record
        // nothing and also share nothing below.
        switch(type)
        {
            case 10:
                StatHelper.getInstance()
                .analyseUserOptStat("电话分享挂断分享弹窗|立即邀请|微信分享",
                        "",
                        "27",
                        "",
                        "",
                        "", "501",0,null);
                break;
            case 11:
                StatHelper.getInstance()
                .analyseUserOptStat("电话分享挂断分享弹窗|立即邀请|QQ分享",
                        "",
                        "27",
                        "",
                        "",
                        "", "501",0,null);
                break;
            case 12:
                StatHelper.getInstance()
                .analyseUserOptStat("电话分享挂断分享弹窗|立即邀请|朋友圈分享",
                        "",
                        "27",
                        "",
                        "",
                        "", "501",0,null);
                break;
            case 13:
                StatHelper.getInstance()
                .analyseUserOptStat("电话分享挂断分享弹窗|立即邀请|QQ空间分享",
                        "",
                        "27",
                        "",
                        "",
                        "", "501",0,null);
                break;
            default:break;
        }
        
        
        // WeChat and Moments need WeChat installed, while QQ and Qzone need mobile QQ. The QQ
        // channels also pass an icon string resource.
        switch (type) {
        case 10:
            if (isWeixinAvailable()) {
                shareHelper.shareToWeixin(str, "只有密友才能收到哦，点击立即打开", shareUrl,
                        this);
            }
            break;
        case 11:
            if (isQqAvailable()) {
                shareHelper.shareToQQ(str, getString(R.string.coupon_share_icon),
                        shareUrl, "只有密友才能收到哦，点击立即打开", this);
            }
            break;
        case 12:
            if (isWeixinAvailable()) {
                shareHelper.shareToWeixinCircle(str, "只有密友才能收到哦，点击立即打开", shareUrl, this);
            }
            break;
        case 13:
            if (isQqAvailable()) {
                shareHelper.shareToQzone(str, getString(R.string.coupon_share_icon),
                        shareUrl, "只有密友才能收到哦，点击立即打开", this);
            }
            break;
        default:
            break;

        }
    }

    /** Whether the tip of a coupon of this type is shown: only a type that gives a coupon. */
    public static boolean getCouponTip(int type) {
        return getCouponDurationMillis(type) > 0;
    }

    /**
     * Type 1 defaults to 7 days and type 2 to 28. Each default is replaced by the server-config
     * value (setcouponday or nextcouponday) when that value is non-zero. Any other type yields 0
     * days, so getCouponTip is false for it.
     */
    public static long getCouponDurationMillis(int type) {
        QueryConfigsResult queryConfigsResult = CacheForEverHelper.getServerConfigs();
        int day = 0;
        if (type == 1) {
            day = 7;

            if (queryConfigsResult != null
                    && queryConfigsResult.getC_SC() != null
                    && queryConfigsResult.getC_SC().setcouponday != 0) {
                day = queryConfigsResult.getC_SC().setcouponday;
            }
        } else if (type == 2) {
            day = 28;
            if (queryConfigsResult != null
                    && queryConfigsResult.getC_SC() != null
                    && queryConfigsResult.getC_SC().nextcouponday != 0) {
                day = queryConfigsResult.getC_SC().nextcouponday;
            }
        }

        // The 24L makes the product a long. For example, 7 days gives 604,800,000 ms, and 28 days
        // gives 2,419,200,000 ms, which is beyond the int range.
        return day * 24L * 3600 * 1000;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
       // Returns false without calling super, so Activity's own key-down handling, including its
       // Back handling, is skipped. The cancel button is the way out.
       return false;
    }
    
    private void requestInviteId(final int target)
    {
         try
        {
             // The request needs account info, a user ext id, a matrix user with a user id, and
             // the caller phone. If any is missing, the failure toast shows and nothing is sent.
             final ConfigInfo config = ConfigInfo.load(this);
             final AccountInfo accountInfo = config.getAccountInfo();

             MatrixUser user = config.matrixUser;
             String phone = config.getCaller();

             if ((null != accountInfo) && (null != config.getUserExtId()) && null != user && null != phone && null != user.userid) {

                 // While a fetch is in flight only the target is updated, so the response shares
                 // to the channel tapped last.
                 if (requesting) {
                     pendingShareType = target;
                     showToast("正在获取邀请信息");
                     return;

                 }

                 requesting = true;
                 pendingShareType = target;

                 final m_inviterid request = new m_inviterid();

                 // Common parameters are filled first, then the invite-specific fields from the
                 // loaded config.
                 KuyinReqParamsUtils.setCommonParams(request, this);

                 request.usid = config.getUserExtId();
                 request.usnm = config.getNickName();
                 request.pic = accountInfo.mHeadPicUrl;
                 request.phone = phone;
                 request.hbusid = user.userid;

                 // Posts to the app-wide post URL. The listener receives the result
                 // asynchronously.
                 new KuyinPostRequest<m_inviterid>(
                         AppInfo.getInstance().postUrl,
                         new InviteResponseListener(this),
                         request).startRequest(this);
             } else {
                 showToast("分享失败");
             }
        }
        catch(Exception e)
        {
            // Any exception while loading the config or building and starting the request gives
            // the same failure toast.
            showToast("分享失败");
        }
    
      
        
    }
    
    /**
     * Handles the invite-id response. The context it was built with is held through a weak
     * reference.
     */
    private final class InviteResponseListener implements HttpRequestListener
    {
        private WeakReference<Context> contextRef;

        public InviteResponseListener(Context context)
        {
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        public final void onRequestResponse(HttpResponse response, int statusCode)
        {
            // Cleared first, whatever the outcome, so the next tap can start a new fetch.
            requesting = false;    

            if (this.contextRef == null || this.contextRef.get() == null)
            {
                showToast("分享失败，请检查网络。");
                return;
            }

            if (response != null && response.requestSuc())
            {
                // Only a QueryInviteIdResult carries the id. Any other successful response is
                // reported as a network failure.
                if (!(response instanceof QueryInviteIdResult))
                {
                    showToast("分享失败，请检查网络。");
                }
                else
                {
                    final QueryInviteIdResult result = (QueryInviteIdResult) response;
                    
                    shareUrl = ShareUrlHelper.buildInviteUrl(result.id);               
                    // Shares with the target pending now. That is -1 after the prefetch, so
                    // nothing is shared, or else the latest tapped channel.
                    doShare(pendingShareType);
                }
            }
            else
            {
                if (contextRef != null && this.contextRef.get() != null)
                {
                    showToast("分享失败，请检查网络。");
                }
            }
        }
    }
    
}
