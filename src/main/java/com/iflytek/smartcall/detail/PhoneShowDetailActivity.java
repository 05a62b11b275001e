/*
 * Shows one call-screen video resource: it fetches its details, loads its show files, poster and
 * ring from cache or the network, plays them in a ThemeShowView, and lets the user slide the
 * unlock view to order or set it. onCreate reads the launch extras. For from 1 or 4 it asks
 * ShowDetailLoader for details, which then flow through applyDetail into updateFeeInfo,
 * loadShow/downloadAndPlay and the member-valid or member-invalid branch. For from 2 it plays the
 * NetShowBean passed in straight away. A slide calls onUnlock, which hands the order to the member
 * presenter. Its callbacks (onPaySuccess, onNetShowResult, onLocalShowResult, onOrderInfo) rewrite
 * the shared detailResult and refresh the fee label, statistics and share or permission dialogs. A
 * rotating barrage of short texts runs on ActivityHandler messages, and removing all of that
 * handler's messages stops it.
 */
package com.iflytek.smartcall.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.bli.AppInfo;
import com.iflytek.business.model.BizModel;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.config.AppConfig;
import com.iflytek.config.MemberPrefs;
import com.iflytek.control.FeedbackToast;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.MessageDialog;
import com.iflytek.control.dialog.ShareDialog;
import com.iflytek.framework.http.HttpRequestListener;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.http.HttpCancelHelper;
import com.iflytek.http.protocol.discountact.DiscountAct;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.mvmemberstatus.MVMemberInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Detail_Result;
import com.iflytek.phoneshow.activity.PermissionActivity;
import com.iflytek.phoneshow.model.BaseSmartCallResult;
import com.iflytek.phoneshow.model.KuyinPostRequest;
import com.iflytek.phoneshow.model.KuyinReqParamsUtils;
import com.iflytek.phoneshow.module.res.SmartCallInfo;
import com.iflytek.phoneshow.netshow.NetShowBean;
import com.iflytek.phoneshow.settings.PhoneShowSettings;
import com.iflytek.phoneshow.views.ThemeShowView;
import com.iflytek.player.PlayerService;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.R;
import com.iflytek.smartcall.detail.model.BarrageResult;
import com.iflytek.smartcall.detail.model.MVOrderInfo;
import com.iflytek.smartcall.detail.model.MVOrderInfoResult;
import com.iflytek.smartcall.detail.model.QScDetailResult;
import com.iflytek.smartcall.detail.model.q_bulletscreen;
import com.iflytek.smartcall.detail.presenter.DetailPresenter;
import com.iflytek.smartcall.detail.presenter.LocalShowPresenter;
import com.iflytek.smartcall.detail.presenter.ShowDetailLoader;
import com.iflytek.smartcall.detail.presenter.ShowDownloadPresenter;
import com.iflytek.smartcall.detail.presenter.ShowOrderPresenter;
import com.iflytek.smartcall.dialog.CirclePercentDialog;
import com.iflytek.smartcall.dialog.NetShowShareGuideDialogFragment;
import com.iflytek.smartcall.dialog.ProgressDialogFragment;
import com.iflytek.smartcall.dialog.TwoSelectionDialog;
import com.iflytek.smartcall.helper.ShowCacheDir;
import com.iflytek.smartcall.member.compat.MemberCompatCallback;
import com.iflytek.smartcall.member.compat.MemberPurchaseHelper;
import com.iflytek.smartcall.member.contract.MemberContract;
import com.iflytek.smartcall.member.impl.MemberPresenterImpl;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.PayTypeExt;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.V3Ext;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.TranslucentActivity;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.helper.AppStorageDir;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.AppUtil;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.views.SlideUnlockView2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The activity is itself the listener for clicks, the barrage HTTP response, playback errors,
 * local-show and order results, purchase-helper callbacks, member-view callbacks and the slide
 * gesture. So every asynchronous result arrives here as a method call on the UI-facing object and
 * changes the fields below.
 */
public class PhoneShowDetailActivity extends AnimationActivity implements View.OnClickListener, HttpRequestListener,
        ThemeShowView.OnPlayErrListener, LocalShowPresenter.Listener, ShowOrderPresenter.Listener,
        MemberCompatCallback.CompatResultListener, MemberContract.MemberContractView,
        SlideUnlockView2.OnUnlockListener {

    /**
     * Request code for the PermissionActivity launched after a first local-show setting.
     * onActivityResult treats RESULT_OK on this code as the signal to open the share dialog.
     * startForNetShow also uses it when the caller launches this screen.
     */
    private static final int REQUEST_CODE_SETTING = 100;
    /**
     * The only message id ActivityHandler handles. Each delivery calls showNextBarrage, which
     * posts the next one, so the barrage runs as a self-rescheduling loop.
     */
    private static final int WHAT_BARRAGE = 0;// 显示下一条弹幕

    private View backButton;
    private View detailDelButton;
    private TextView titleView;
    private ImageView helpButton;
    private ThemeShowView displayView;
    /**
     * Set in onPause and cleared in onResume, which then reloads the show. applyDetail checks it
     * so details that arrive while the screen is in the background do not start playback. The
     * resume path plays them instead.
     */
    private boolean paused = false;
    private SlideUnlockView2 unlockView;
    private TextView feeInfoView;
    private TextView originFeeInfoView;
    private View progressView;
    private View retryButton;
    private View detailContentView;

    private View checkboxLayout;
    private View checkboxTip;
    CheckBox checkBox;

    protected String resourceName;
    protected String resourceId;
    protected String resourceSource;
    /**
     * Defaults to true when the extra is missing. Only fromType 4 with a false value can open the
     * expiry dialog in showUnlockDialog, and fromType 4 with true hides the barrage in both member
     * branches.
     */
    private boolean isPermanent = true;// 是否永久有效
    /**
     * Passed with every order. It keeps the price and barrage visible when single purchase is
     * switched off in the config, and it picks share mode 1 in showShareResult.
     */
    private boolean isCoupon;// 是否是优惠券

    /**
     * Optional campaign extras. They are copied into each PayTypeExt so statistics events carry
     * the campaign they came from.
     */
    private String formActId;
    private String formActName;

    /**
     * Null until ShowDetailLoader succeeds, and it stays null on the from-2 path. That is why most
     * readers check it and its data first. onOrderInfo, onPaySuccess and onNetShowResult rewrite
     * ispay, price, oprice and ptype in place, so the fee label reflects a purchase without
     * reloading.
     */
    protected QScDetailResult detailResult;

    /**
     * Set by playDownloaded the first time the "guide" preference is read. The unlock view's
     * layout listener then opens the help overlay once the view has a positive bottom, and
     * showIdeaLayer clears the flag so it opens automatically only once.
     */
    private boolean firstGuide;// 首次引导
    /**
     * The unlock view's bottom edge in pixels, recorded on every layout pass. The help overlay's
     * tip container uses it plus 10 as its bottom margin.
     */
    private int bottomOffset;// 滑动按钮的底部位置
    private RelativeLayout ideaLayout;
    private TextView ideaTitleView;
    private TextView ideaContentView;
    private TextView ideaTipView;
    private TextView nextStepView;
    private TextView notClearView;
    private TextView clearView;
    private LinearLayout btnContainer;
    private ImageView leftImage;
    private ImageView switchTipImage;
    private ImageView rightImage;
    private LinearLayout tipContainer;

    /**
     * At most one progress dialog exists at a time. showProgressDialog dismisses any earlier one
     * before adding a new one, and dismissProgress drops the reference.
     */
    ProgressDialogFragment progressFragment = null;
    /**
     * One download-progress dialog shared by both download paths. showDownloadDialog and
     * onDownloadStart create it only when this is null, and clearPercentDialog nulls it on
     * dismissal so the next download can create a fresh one.
     */
    private CirclePercentDialog percentDialog;
    /**
     * Non-null only when the screen is launched through startForNetShow. Its presence forces
     * fromType to 2 and makes onUnlock and loadShow build a SmartCallInfo from it instead of
     * reading detailResult.
     */
    private NetShowBean netShowBean = null;

    /**
     * Created lazily, bound to the main looper, inside the detail-loader callback. It is used only
     * to post the task that applies a successful result.
     */
    Handler mainHandler;
    /**
     * Used only for deletion. deleteResource creates it on first use, and the progress dialog's
     * cancel listener calls cancel on it.
     */
    DetailPresenter orderPresenter;
    /**
     * Runs the barrage timer. Calling removeCallbacksAndMessages(null) on it cancels the pending
     * next barrage, which pay, mute and custom-text paths rely on.
     */
    private ActivityHandler activityHandler = new ActivityHandler(this);

    /**
     * Taken from the "from" extra and defaulting to 1. Values 1 and 4 load details remotely, 2
     * plays a passed-in net show, and 4 also enables the delete button and the expiry prompt.
     */
    private int fromType = 0;
    private Q_RingShow_Detail_Result ringShowDetail;
    /**
     * The result comes back off the UI thread. The callback hops onto it and then posts again
     * through mainHandler, so the details are applied on a later main-loop turn.
     */
    private ShowDetailLoader ringPresenter = new ShowDetailLoader(new ShowDetailLoader.Callback() {
        @Override
        public void onResult(QScDetailResult qScDetailResult, final Q_RingShow_Detail_Result q_Ring_Show_Detail_Result, int
                resultCode) {
            PhoneShowDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Code 0 means details arrived. Inside the task, ringShowDetail is stored
                    // first because onUnlock reads it. applyDetail must run before the member
                    // branch because onMemberValid and onMemberInvalid read the detailResult it
                    // sets.
                    if (resultCode == 0) {
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                ringShowDetail = q_Ring_Show_Detail_Result;
                                showState(STATE_SHOWIN_PROGRESS);
                                applyDetail(qScDetailResult);
                                if (BizModel.getInstance().isMember()) {
                                    onMemberValid();
                                } else {
                                    onMemberInvalid();
                                }
                            }
                        };
                        // 投递到主线程 Handler 执行
                        if (mainHandler == null) {
                            // Double-checked creation on the activity's monitor, so only one
                            // main-looper Handler is ever made.
                            synchronized (PhoneShowDetailActivity.this) {
                                if (mainHandler == null) {
                                    mainHandler = new Handler(Looper.getMainLooper());
                                }
                            }
                        }
                        mainHandler.post(task);
                    } else if (resultCode == 1) {
                        showState(STATE_NETWORT_ERROR);
                    } else if (resultCode == 3) {
                        showState(STATE_NETWORT_ERROR);
                    } else if (resultCode == 2) {
                        showState(STATE_NETWORT_ERROR);
                    }
                }
            });
        }
    });


    private ShowDownloadPresenter downloadPresenter;

    private MemberContract.Presenter memberPresenter;
    private MemberPurchaseHelper compatHelper;

    /**
     * Stores the details and prepares the screen from them. The auto-download checkbox is shown
     * only when there is a ring URL; INVISIBLE rather than GONE keeps its space. The title is then
     * set from data.name, and the fee label is refreshed.
     */
    private void applyDetail(QScDetailResult result) {
        detailResult = result;
        boolean isOk = detailResult.data != null && StringUtils.isNotEmpty((CharSequence) detailResult.data.ringurl);
        if (isOk) {
            checkboxLayout.setVisibility(View.VISIBLE);
        } else {
            checkboxLayout.setVisibility(View.INVISIBLE);
        }
        titleView.setText(result.data.name);


        updateFeeInfo();
        // While paused, playback is left to onResume, which calls loadShow when it sees the flag.
        if (!paused) {
            loadShow();
        }

        // For from 1, non-members fetch barrage texts here. The member branch that runs right
        // after decides whether they are actually shown.
        if (fromType == 1 && !BizModel.getInstance().isMember()) {
            requestBarrage();
        }
    }

    /**
     * Replaces any open progress dialog with a new one carrying this cancel listener.
     * commitAllowingStateLoss lets this run after the activity has saved its state without
     * throwing IllegalStateException.
     */
    private void showProgressDialog(ProgressDialogFragment.CancelListener listener) {
        if (progressFragment != null) {
            progressFragment.dismissAllowingStateLoss();
            progressFragment = null;
        }
        progressFragment = ProgressDialogFragment.newInstance();
        progressFragment.listener = listener;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(progressFragment, getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }


    /**
     * Deletes the resource with type "0" through DetailPresenter. The listener shows a cancellable
     * progress dialog while the request runs. On success it returns RESULT_OK to the caller and
     * finishes. On failure it shows the server message, or a generic one when the message is
     * empty.
     */
    private void deleteResource(String resId) {
        if (orderPresenter == null) {
            orderPresenter = new DetailPresenter();
        }

        DetailPresenter.DetailPresenterListener listener = new DetailPresenter.DetailPresenterListener() {
            @Override
            public void onRequestStart() {
                showProgressDialog(new ProgressDialogFragment.CancelListener() {
                    @Override
                    public void onCancelled() {
                        if (orderPresenter != null) {
                            orderPresenter.cancel();
                        }
                    }
                });
            }

            @Override
            public void onDeleteResult(String p_id, boolean isSuccess, String result_msg) {
                dismissProgress();
                if (isSuccess) {
                    Toast.makeText(PhoneShowDetailActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                    Intent data = new Intent();
                    // The caller reads "opt" to tell outcomes apart: 1 is a deletion here, and 4
                    // comes from finishWithResult when the purchase state changed.
                    data.putExtra("opt", 1);
                    data.putExtra("extra_del_res_type", "0");
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    if (StringUtils.isEmpty((CharSequence) result_msg)) {
                        Toast.makeText(PhoneShowDetailActivity.this, "删除失败", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PhoneShowDetailActivity.this, result_msg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

        orderPresenter.deleteRes(this, resId, "0", listener);
    }

    private void clearPercentDialog() {
        percentDialog = null;
    }

    /**
     * Handles the bullet-screen request (operation 0). The result is cached even while muted, so a
     * later member branch can start the loop without asking again. One text is picked at random:
     * with 5 texts the index is 0 to 4. Any exception while reading the list is printed and
     * dropped, which leaves the barrage as it was.
     */
    @Override
    public void onRequestResponse(HttpResponse response, int operation) {
        if (operation == 0 && response.requestSuc()) {
            barrageResult = (BarrageResult) response;
            try {
                if (barrageMuted) {
                    return;
                }

                List<String> barrages = barrageResult.data;
                int count = barrages.size();
                if (count > 0) {
                    int index = new Random().nextInt(count);
                    String txt = barrages.get(index);

                    barrageText.setText(txt);

                    barrageLayout.setVisibility(View.VISIBLE);

                    // 1~5秒后显示下一条弹幕
                    long delay = 1000L + new Random().nextInt(4000);
                    // nextInt(4000) yields 0 to 3999, so the next barrage fires after 1000 to 4999
                    // ms. For example, a draw of 2500 gives 3500 ms.
                    activityHandler.sendEmptyMessageDelayed(WHAT_BARRAGE, delay);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the SmartCallInfo to order. From a net show it uses ressrc "1" and type "2", and the
     * ring title falls back to the show name. Otherwise it reuses detailResult.data. userId comes
     * from the ring-show detail when there is one. skipOrder selects order mode 2 with the
     * auto-download choice, otherwise mode 1.
     */
    @Override
    public void onUnlock(boolean skipOrder) {
        SmartCallInfo info = new SmartCallInfo();
        if (netShowBean != null) {
            info.ringurl = netShowBean.ringurl;
            info.rsurl = netShowBean.url;
            info.id = netShowBean.scid;

            info.ressrc = "1";
            info.type = "2";
            info.name = netShowBean.name;
            info.thumbnail = netShowBean.poster;
            info.ringsinger = netShowBean.ringSinger;
            info.ringtitle = netShowBean.ringName;
            if (StringUtils.isEmpty((CharSequence) info.ringtitle)) {
                info.ringtitle = netShowBean.name;
            }
        } else {
            info = detailResult.data;
        }
        String userId = null;

        if (this.ringShowDetail != null && this.ringShowDetail.mRingShow != null) {
            userId = this.ringShowDetail.mRingShow.userId;
        }

        if (skipOrder) {
            // Reset before each mode-2 order so the share guide and dialog titles reflect only
            // this order's payment.
            paySucceeded = false;
            // The slider snaps back at once; whether the order goes through is reported later
            // through the presenter callbacks.
            unlockView.reset();

            // Only remotely loaded resources (from 1 or 4) are checked against the detail's
            // channel list. Net shows pass straight through.
            if ((fromType == 1 || fromType == 4) && !isChannelAllowed()) {
                Toast.makeText(this, "该资源暂时无法设置，试试其他的吧!", Toast.LENGTH_SHORT).show();
                return;
            }

            // A hidden checkbox counts as unchecked even if it was ticked earlier.
            boolean isAutoDownload = checkboxLayout.getVisibility() == View.VISIBLE && checkBox.isChecked();

            // Saved so both buttons of the expiry dialog in showUnlockDialog place the order in
            // the same mode.
            orderMode = 2;
            QueryConfigsResult queryConfigsResult = MyApplication.getInstance().getQueryConfigs();
            // Parsed as (c_sc != null && isSingleBuyOff()) ? false : true. For example, a null
            // c_sc gives true, and a c_sc reporting single buy off gives false.
            boolean isSingleOK = queryConfigsResult.c_sc != null && queryConfigsResult.c_sc.isSingleBuyOff() ? false :
                    true;
            // In mode 2 the expiry prompt appears only when single purchase is allowed. The mode-1
            // branch below prompts without that check.
            if (!BizModel.getInstance().isMember() && fromType == 4 && !isPermanent && isSingleOK) {
                // 情景化、非会员，弹框提示
                showUnlockDialog(info, userId, isAutoDownload, false);
            } else {
                memberPresenter.order(2, info, userId, isAutoDownload, false, this.isCoupon);
            }
        } else {
            unlockView.reset();

            if ((fromType == 1 || fromType == 4) && !isChannelAllowed()) {
                Toast.makeText(this, "该资源暂时无法设置，试试其他的吧!", Toast.LENGTH_SHORT).show();
                return;
            }

            // True when no ring-show detail was passed in or loaded, and handed to the order as
            // the fifth argument.
            boolean isDownload = ringShowDetail == null;

            orderMode = 1;
            if (!BizModel.getInstance().isMember() && fromType == 4 && !isPermanent) {
                // 情景化、非会员，弹框提示
                showUnlockDialog(info, userId, false, isDownload);
            } else {
                memberPresenter.order(1, info, userId, false, isDownload, this.isCoupon);
            }
        }
    }

    /**
     * Handles the result of setting the outgoing show. The personal outgoing-show switch is turned
     * on for the current user if it was off. Success is code 0 with a non-null result whose
     * request succeeded or whose retcode is "4044" (case-insensitive) or "4035". On success it
     * records statistics, marks the resource paid, and opens the share guide once or the share
     * dialog directly.
     */
    @Override
    public void onNetShowResult(BaseSmartCallResult result, int code, boolean showSuccess) {
        if (progressFragment != null) {
            progressFragment.dismissAllowingStateLoss();
        }

        if (!PhoneShowSettings.getInstance(this).isMyNetShowOn(UserManager2.getInstance().getConfigInfo().matrixUser.userid)) {
            KuRingManagerService.openMyNetShow(this);
            Toast.makeText(this, "个人去电秀已开启，请尽情使用", Toast.LENGTH_LONG).show();
        }

        if (code == 0 && result != null && (result.requestSuc() || "4044".equalsIgnoreCase(result.retcode) || "4035".equals
                (result.retcode))) {
            MemberPrefs.setCouponTip(TranslucentActivity.getCouponTip(1));
            String fee;

            PayTypeExt extra = new PayTypeExt();
            if (detailResult != null && detailResult.data != null) {
                extra.type = detailResult.data.ptype;
                fee = detailResult.data.price;
                extra.fee = fee;
                if (StringUtils.isNotEmpty((CharSequence) formActId)) {
                    extra.actid = formActId;
                }
                if (StringUtils.isNotEmpty((CharSequence) formActName)) {
                    extra.actnm = formActName;
                }
            }
            extra.diystatus = BizModel.getInstance().getDiyStatus();

            // The "125" event fires only for a real request success on a resource not yet marked
            // paid. That check must come before ispay is set to "1" a few lines down, or it could
            // never pass.
            if (result.requestSuc() && detailResult != null && detailResult.data != null && !"1".equalsIgnoreCase
                    (detailResult.data.ispay)) {
                StatHelper.getInstance().onEvent(statLocation, statObjectId, statObjectName, statLocType, statObjectId,
                        statObjType, "125", 0, extra);
                paySucceeded = true;

                // showBarrageText also bails out when barrage is muted or its views are missing.
                if (barrageLayout != null) {
                    showBarrageText("手机尾号%s刚刚设置了该秀");
                }
            }

            // Unlike "125", this event is recorded on every success path, including the two
            // retcodes accepted above.
            StatHelper.getInstance().onEvent(statLocation, statObjectId, statObjectName, statLocType, statObjectId,
                    statObjType, "126", 0, extra);

            if (detailResult != null && detailResult.data != null) {
                detailResult.data.ispay = "1";
                updateFeeInfo();
            }

            // A one-time flag in the "permission.guide.tag" preferences. It is written before the
            // guide dialog is created, so the guide is offered at most once and later successes
            // open the share dialog directly.
            if (this.getSharedPreferences("permission.guide.tag", Context.MODE_PRIVATE).getBoolean(
                    "key.do.netshow.shareguide", false)) {
                showShareResult(result);
            } else {
                this.getSharedPreferences("permission.guide.tag", Context.MODE_PRIVATE).edit().putBoolean
                        ("key.do.netshow.shareguide", true).apply();
                try {
                    // The guide receives the stat location and whether a payment just succeeded,
                    // and its dismissal chains into showShareResult. It is shown through the
                    // platform fragment manager, unlike the support-manager dialogs elsewhere, and
                    // any exception while showing it is ignored.
                    NetShowShareGuideDialogFragment dialog = new NetShowShareGuideDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("key_loc", statLocation);
                    args.putBoolean("key_pay", paySucceeded);
                    dialog.listener = new NetShowShareGuideDialogFragment.DismissListener() {

                        @Override
                        public void onDismissed() {
                            showShareResult(result);
                        }
                    };

                    dialog.show(this.getFragmentManager().beginTransaction(), null);
                } catch (Exception e) {
                }
            }

            if (showSuccess) {
                FeedbackToast.show(PhoneShowDetailActivity.this, R.drawable.icon_success, getString(R.string
                        .order_and_set_net_show_success));
            }

        } else {
            // On failure, showSuccess chooses between two toast texts instead of the success
            // feedback.
            if (showSuccess) {
                Toast.makeText(this, "开通成功 请滑动设置", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a highlighted barrage built from the user's own phone number, formatted into text
     * through its %s. Any pending random barrage is cancelled first so it cannot replace this one
     * mid-animation. Afterwards the normal loop resumes in 1 to 5 seconds, and showNextBarrage
     * restores the regular background and colour when its animation ends.
     */
    private void showBarrageText(final String text) {
        if (barrageMuted) { //无需弹幕的情况
            return;
        }

        if (barrageLayout == null || barrageText == null) {
            return;
        }

        activityHandler.removeCallbacksAndMessages(null);

        String phone = UserManager2.getInstance().getConfigInfo().matrixUser.phone;
        int length = phone.length();
        // Keeps the last four characters. For example, a phone of 13800001234 gives "1234".
        final String b = phone.substring(length - 4, length);

        barrageText.setTextColor(Color.parseColor("#fc3259"));

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.barrage_anim);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The text is set when the animation starts, so the old barrage stays visible
                // until the new one begins moving.
                barrageText.setText(String.format(text, b));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The user-style background is applied only once the entry animation ends.
                barrageLayout.setBackgroundResource(R.drawable.phoneshow_user_barrage);
            }
        });
        anim.setFillEnabled(false);
        barrageText.startAnimation(anim);
        barrageLayout.setVisibility(View.VISIBLE);

        // 1~5秒后显示下一条弹幕
        long delay = 1000 + new Random().nextInt(4000);
        activityHandler.sendEmptyMessageDelayed(WHAT_BARRAGE, delay);
    }

    @Override
    public void onPlayErr() {
        // Unticks auto-download when playback fails, so a broken ring is not downloaded by a later
        // order.
        checkBox.setChecked(false);
    }

    /**
     * Static, and holds the activity only through a WeakReference, so a queued barrage message
     * does not keep a finished activity reachable. Messages arriving after the activity is
     * collected are dropped, and onDestroy also clears the queue.
     */
    private static final class ActivityHandler extends Handler {

        private WeakReference<PhoneShowDetailActivity> activityRef;

        public ActivityHandler(PhoneShowDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                case WHAT_BARRAGE:
                    PhoneShowDetailActivity activity = activityRef.get();
                    if (activity != null) {
                        activity.showNextBarrage();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Creates the purchase helper on first use and hands it the discount offer with the coupon
     * flag.
     */
    @Override
    public void onSmartCallInfoLoaded(DiscountAct action, SmartCallInfo info) {
        if (compatHelper == null) {
            compatHelper = new MemberPurchaseHelper(this);
        }
        compatHelper.handleDiscount(action, info, 0, this, isCoupon);
    }

    /**
     * Applies the member state first, then shows a toast that depends on why the info was loaded.
     * Type 1 shows login success, type 2 shows binding success, and any other type only sets the
     * coupon tip for members. A null info does nothing.
     */
    @Override
    public void onMemberInfoLoaded(int type, MVMemberInfo memberInfo) {
        if (memberInfo != null) {
            if (memberInfo.isMVMember()) {
                onMemberValid();
            } else {
                onMemberInvalid();
            }

            if (type == 1) {
                toast(memberInfo.isMVMember() ? R.string.login_success_and_enjoy_member : R.string.login_success);
            } else if (type == 2) {
                toast(memberInfo.isMVMember() ? R.string.bind_success_and_enjoy_member : R.string.bind_success);
            } else {
                if (memberInfo.isMVMember()) {
                    MemberPrefs.setCouponTip(true);
                }
            }
        }
    }

    /**
     * Decides barrage visibility for non-members, and the first matching case wins. A permanent
     * from-4 resource hides it. A source-1, free (ptype 1 or 4) or already paid resource allows
     * it. Single purchase being off with no coupon mutes it and shows the member hint. Anything
     * else allows it. For example, a permanent from-4 resource with ptype 1 still hides it.
     */
    @Override
    public void onMemberInvalid() {
        // Clears any earlier text before choosing a branch, so a hint from the member path does
        // not linger.
        if (barrageLayout != null) {
            barrageLayout.setVisibility(View.GONE);
            barrageText.setText("");
        }

        QueryConfigsResult queryConfigsResult = MyApplication.getInstance().getQueryConfigs();
        boolean isSingleOK = queryConfigsResult.c_sc != null && queryConfigsResult.c_sc.isSingleBuyOff() ? false :
                true;

        if (fromType == 4 && isPermanent) {
            activityHandler.removeCallbacksAndMessages(null);
            if (barrageLayout != null) {
                barrageLayout.setVisibility(View.GONE);
            }

        } else if (detailResult != null && detailResult.data != null && ("1".equalsIgnoreCase(detailResult.data
                .ressrc) || 1 == detailResult.data.ptype || 4 == detailResult
                .data.ptype || TextUtils.equals("1", detailResult.data.ispay))) {

            barrageMuted = false;// 可以看弹幕
            // The cached texts are reused when they exist; otherwise they are requested once and
            // onRequestResponse starts the loop.
            if (barrageResult == null) {
                requestBarrage();
            } else {
                // 1~5秒后显示下一条弹幕
                long delay = 1000 + new Random().nextInt(4000);
                activityHandler.sendEmptyMessageDelayed(WHAT_BARRAGE, delay);
            }
        } else if (!isSingleOK && !isCoupon) {//如果有优惠券就不显示了
            //不允许单点
            barrageMuted = true;//不能看弹幕
            activityHandler.removeCallbacksAndMessages(null);
            if (barrageLayout != null) {
                barrageLayout.setVisibility(View.VISIBLE);
                barrageText.setText(R.string.mv_member_detail_hint_txt);
            }

        } else {
            //允许单点
            barrageMuted = false;// 可以看弹幕
            if (barrageResult == null) {
                requestBarrage();
            } else {
                // 1~5秒后显示下一条弹幕
                long delay = 1000 + new Random().nextInt(4000);
                activityHandler.sendEmptyMessageDelayed(WHAT_BARRAGE, delay);
            }
        }


        // 修改价格显示
        updateFeeInfo();

    }

    /**
     * Same cascade as onMemberInvalid, except the last case. There, members also get the muted
     * member hint, so members see random barrage only for source-1, free or paid resources. It
     * does not clear earlier text first.
     */
    public void onMemberValid() {
        QueryConfigsResult queryConfigsResult = MyApplication.getInstance().getQueryConfigs();
        boolean isSingleOK = queryConfigsResult.c_sc != null && queryConfigsResult.c_sc.isSingleBuyOff() ? false :
                true;
        if (fromType == 4 && isPermanent) {
            activityHandler.removeCallbacksAndMessages(null);
            if (barrageLayout != null) {
                barrageLayout.setVisibility(View.GONE);
            }

        } else if (detailResult != null && detailResult.data != null && ("1".equalsIgnoreCase(detailResult.data
                .ressrc) || 1 == detailResult.data.ptype || 4 == detailResult
                .data.ptype || TextUtils.equals("1", detailResult.data.ispay))) {

            barrageMuted = false;// 可以看弹幕
            if (barrageResult == null) {
                requestBarrage();
            } else {
                // 1~5秒后显示下一条弹幕
                long delay = 1000 + new Random().nextInt(4000);
                activityHandler.sendEmptyMessageDelayed(WHAT_BARRAGE, delay);
            }
        } else if (!isSingleOK && !isCoupon) {//如果有优惠券就不显示了
            //不允许单点
            barrageMuted = true;// 不可以看弹幕
            activityHandler.removeCallbacksAndMessages(null);
            if (barrageLayout != null) {
                barrageLayout.setVisibility(View.VISIBLE);
                barrageText.setText(R.string.mv_member_detail_hint_txt);
            }

        } else {
            //允许单点
            barrageMuted = true;// 不可以看弹幕
            activityHandler.removeCallbacksAndMessages(null);
            if (barrageLayout != null) {
                barrageLayout.setVisibility(View.VISIBLE);
                barrageText.setText(R.string.mv_member_detail_hint_txt);
            }
        }

        // 修改价格显示
        updateFeeInfo();

    }

    /**
     * Pauses the show's audio while a call rings or is active, and resumes it when the line goes
     * idle. Each flag makes a transition act once, so repeated reports of the same state are
     * ignored. Both flags start false, so the first idle report resumes audio once.
     */
    private static final class CallStateListener extends PhoneStateListener {
        private boolean resumed;

        private boolean paused;
        WeakReference<PhoneShowDetailActivity> activityRef;

        CallStateListener(PhoneShowDetailActivity activity) {
            activityRef = new WeakReference<>(activity);

        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            PhoneShowDetailActivity phoneShowDetailActivity = activityRef.get();
            if (phoneShowDetailActivity == null) {
                return;
            }
            switch (state) {
                // 返回
                case TelephonyManager.CALL_STATE_IDLE:
                    if (!resumed) {
                        this.paused = false;
                        this.resumed = true;
                        if (phoneShowDetailActivity.displayView != null) {
                            phoneShowDetailActivity.displayView.resumeAudio();
                        }
                    }
                    break;

                // 来电话
                case TelephonyManager.CALL_STATE_RINGING:

                    // 接电话
                case TelephonyManager.CALL_STATE_OFFHOOK:

                    if (!this.paused) {
                        this.paused = true;
                        this.resumed = false;
                        if (phoneShowDetailActivity.displayView != null) {
                            phoneShowDetailActivity.displayView.pauseAudio();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Logs in through the member presenter with the stored user details and records a V3
     * statistics event. needRefresh is cleared whether or not config info was available.
     */
    @Override
    public void requestLogin() {
        ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
        if (configInfo != null) {
            memberPresenter.login(configInfo.getUserExtId(), configInfo.getNickName(), configInfo.getCaller(),
                    MyApplication.getInstance().loginFrom);
            StatHelper.getInstance().onV3Event(statLocation, statObjectId, statObjectName, statLocType, "", "27",
                    v3Ext, statScene, "FT10018", "701");
        }
        needRefresh = false;
    }

    /**
     * Called after a single purchase is chosen. It refreshes member status without prompting and
     * sets needRefresh, so the following onPaySuccess marks the result as changed.
     */
    @Override
    public void onSingleBuy() {
        memberPresenter.refreshMemberStatus(false);
        needRefresh = true;
    }

    /**
     * Both loading callbacks create the purchase helper on first use, so either may arrive first.
     */
    @Override
    public void startPurchase() {
        if (compatHelper == null) {
            compatHelper = new MemberPurchaseHelper(this);
        }
        compatHelper.showLoading();
    }

    @Override
    public void stopPurchase() {
        if (compatHelper == null) {
            compatHelper = new MemberPurchaseHelper(this);
        }
        compatHelper.hideLoading();
    }

    /**
     * Set by onSingleBuy and cleared by requestLogin. onPaySuccess reads it to decide whether the
     * caller must be told the purchase state changed.
     */
    private boolean needRefresh;
    /**
     * When true, finishWithResult returns RESULT_OK with opt 4.
     */
    private boolean resultChanged;// 返回时是否回传结果
    /**
     * A new listener is created and registered on each onResume. onDestroy unregisters the one
     * held here.
     */
    private CallStateListener callStateListener;
    /**
     * Cached bullet-screen texts. Null means they have not been fetched yet, and showNextBarrage
     * hides the barrage in that case.
     */
    private BarrageResult barrageResult;
    private V3Ext v3Ext;//运营统计数据
    private String statScene;//业务统计数据
    /**
     * 弹幕是否不可见
     */
    private boolean barrageMuted;

    /**
     * 1 or 2, as chosen in onUnlock. It is replayed by the expiry dialog's buttons.
     */
    private int orderMode;
    /**
     * Kept so onDestroy can cancel it.
     */
    private KuyinPostRequest bulletScreenRequest;

    protected View barrageLayout;
    protected TextView barrageText;
    private View feeLayout;

    /**
     * Built on the first share and reused, so later shares report the same campaign and price
     * data.
     */
    private StatInfo statInfo;
    protected String statLocation;
    protected String statLocType;
    // 点击资源时的id
    protected String statObjectId;
    // 根据资源来源判断的类型
    protected String statObjType;
    // 点击资源时的名字
    protected String statObjectName;

    /**
     * Subclasses can override this and getLayoutId to reuse the screen with another stat type or
     * layout.
     */
    protected String getLocType() {
        return NewStat.LOCTYPE_PGC_PHONESHOW;
    }

    /**
     * Reads the launch extras, where a NetShowBean overrides the id, name, source and from value.
     * It records the open event, inflates the views, wires the listeners, then starts the load
     * that fits fromType. The member presenter is created last, but before onResume calls refresh
     * on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        paused = false;

        Intent intent = getIntent();
        if (null != intent) {
            fromType = intent.getIntExtra("from", 1);
            resourceId = intent.getStringExtra("id");
            resourceName = intent.getStringExtra("name");
            resourceSource = intent.getStringExtra("src");
            formActId = intent.getStringExtra("key_form_actid");
            formActName = intent.getStringExtra("key_act_nm");
            isCoupon = intent.getBooleanExtra("key_is_coupon", false);
            isPermanent = intent.getBooleanExtra("key_is_ipermanent", true);
            // An empty source is treated as "0", which picks the PGC object type below.
            if (StringUtils.isEmpty((CharSequence) resourceSource)) {
                resourceSource = "0";
            }


            ringShowDetail = (Q_RingShow_Detail_Result) intent.getSerializableExtra("key_ringshow_item");
            netShowBean = (NetShowBean) intent.getSerializableExtra("diy.info");
            if (netShowBean != null) {
                resourceName = netShowBean.name;
                fromType = 2;
                resourceId = netShowBean.scid;
                resourceSource = netShowBean.ressrc;
            }

            // For example, tag_loc "home" and name "Rain" give "home|Rain". A missing tag_loc
            // yields "null|Rain" through string concatenation.
            statLocation = intent.getStringExtra("tag_loc") + "|" + resourceName;
            statObjectId = resourceId;
            statObjectName = resourceName;
            statLocType = getLocType();

            if ("0".equalsIgnoreCase(resourceSource)) {
                statObjType = NewStat.OBJTYPE_PGC_PHONESHOW;
            } else {
                statObjType = NewStat.OBJTYPE_RINGSHOW;
            }
        } else {
            finish();
        }

        // Stops any playing audio so the show's ring is not mixed with it.
        PlayerService player = MyApplication.getInstance().getPlayerService();
        if (null != player) {
            player.stopPlayback();
        }

        PayTypeExt extra = new PayTypeExt();
        extra.actid = formActId;
        extra.actnm = formActName;
        extra.diystatus = BizModel.getInstance().getDiyStatus();
        StatHelper.getInstance().onEvent(statLocation, statObjectId, statObjectName, statLocType, statObjectId,
                statObjType, "1", 0, extra);

        setContentView(getLayoutId());

        initViews();
        backButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        unlockView.setOnUnLockListener(this);

        // Tapping the row or its tip toggles the checkbox, widening the touch target.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean oldChecked = checkBox.isChecked();
                checkBox.setChecked(!oldChecked);
            }
        };
        checkboxLayout.setOnClickListener(listener);
        checkboxTip.setOnClickListener(listener);

        // Source-1 resources carry no price, so the fee row is hidden while keeping its space.
        if ("1".equalsIgnoreCase(resourceSource)) {
            feeLayout.setVisibility(View.INVISIBLE);
        }

        // From 1: the title sits between the back and help buttons, the details load, and the
        // progress dialog opens until the loader calls back.
        if (fromType == 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.back_btn);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_help);
            titleView.setLayoutParams(layoutParams);
            titleView.setText(resourceName);

            ringPresenter.load(this, resourceId, resourceSource);
            showDownloadDialog();
            showState(STATE_LOADING);
        } else if (fromType == 4) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.left_placeholder);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.detail_del);
            titleView.setLayoutParams(layoutParams);
            titleView.setText(resourceName);

            ringPresenter.load(this, resourceId, resourceSource);
            showDownloadDialog();
            detailDelButton.setVisibility(View.VISIBLE);
            detailDelButton.setOnClickListener(this);
            showState(STATE_LOADING);
        } else if (fromType == 2 && netShowBean != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.back_btn);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_help);
            titleView.setLayoutParams(layoutParams);
            titleView.setText(resourceName);
            titleView.setText(netShowBean == null ? "" : netShowBean.name);

            if ("1".equalsIgnoreCase(netShowBean.ressrc)) {
                feeLayout.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty((CharSequence) netShowBean.ringPath) || StringUtils.isNotEmpty((CharSequence) netShowBean
                    .ringurl)) {
                checkboxLayout.setVisibility(View.VISIBLE);
            } else {
                checkboxLayout.setVisibility(View.INVISIBLE);
            }

            showState(STATE_SHOWIN_PROGRESS);
            loadShow();
        }


        v3Ext = new V3Ext();
        v3Ext.d_scene = "详情页入口";
        statScene = "3001";
        memberPresenter = new MemberPresenterImpl(this, this, statLocation,
                statObjectName, statObjectId, statLocType, v3Ext, statScene);
        memberPresenter.bind(this, this);
    }

    protected int getLayoutId() {
        return R.layout.psres_activity_show_detail;
    }

    /**
     * The slider starts disabled and is enabled only once the show files are ready to play, in
     * loadShow or in the download's onFinish. The layout listener records the slider's bottom on
     * every pass.
     */
    protected void initViews() {
        backButton = findViewById(R.id.back_btn);
        detailDelButton = findViewById(R.id.detail_del);
        helpButton = (ImageView) findViewById(R.id.btn_help);
        helpButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);

        displayView = (ThemeShowView) findViewById(R.id.display_view);
        displayView.setOnPlayErrListener(this);

        unlockView = (SlideUnlockView2) findViewById(R.id.unlock_view);
        // The listener stays registered and fires on every layout. showIdeaLayer clears
        // firstGuide, so the overlay opens automatically only once.
        unlockView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomOffset = unlockView.getBottom();
                if (firstGuide && bottomOffset > 0) {
                    showIdeaLayer();
                }
            }
        });

        unlockView.setEnabled(false);

        feeInfoView = (TextView) findViewById(R.id.fee_info);
        originFeeInfoView = (TextView) findViewById(R.id.origin_fee_info);
        originFeeInfoView.setVisibility(View.GONE);
        progressView = findViewById(R.id.progress);
        retryButton = findViewById(R.id.retrybtn);

        detailContentView = findViewById(R.id.detail_content);

        checkboxLayout = findViewById(R.id.checkbox_layout);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        checkboxTip = findViewById(R.id.checkbox_tip);


        barrageLayout = findViewById(R.id.barrage_layout);
        barrageText = (TextView) findViewById(R.id.barrage_tv);

        feeLayout = findViewById(R.id.fee_layout);

        RingPlayAtNotificationManager.getInstance().cancelNotification();
    }

    /**
     * Fetches barrage texts only for non-source-1 resources whose details are loaded; otherwise it
     * hides the barrage. Free resources (ptype 1 or 4) request type 2 and all others type 1. The
     * response arrives in onRequestResponse.
     */
    private void requestBarrage() {
        if (barrageLayout != null) {
            if ("1".equalsIgnoreCase(resourceSource) || detailResult == null || detailResult.data == null) {
                barrageLayout.setVisibility(View.GONE);
            } else {
                q_bulletscreen q_bulletscreen = new q_bulletscreen();

                if (1 == detailResult.data.ptype || 4 == detailResult
                        .data.ptype) {
                    q_bulletscreen.type = 2;
                } else {
                    q_bulletscreen.type = 1;
                }
                KuyinReqParamsUtils.setCommonParams(q_bulletscreen, this);
                bulletScreenRequest = new KuyinPostRequest(AppInfo.getInstance().bulletScreenUrl, this, q_bulletscreen);
                bulletScreenRequest.startRequest(this);
            }
        }
    }

    private static final int STATE_LOADING = 1;
    private static final int STATE_NETWORT_ERROR = 2;
    private static final int STATE_SHOWIN_PROGRESS = 3;


    /**
     * Loading and showing set the same visibilities, because download progress is shown by the
     * percent dialog rather than progressView. An error closes that dialog and offers a retry: No
     * finishes the screen, Yes reloads the details and reopens the progress dialog.
     */
    private void showState(int newState) {
        if (newState == STATE_SHOWIN_PROGRESS) {
            detailContentView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);

        } else if (newState == STATE_LOADING) {
            detailContentView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);

        } else if (newState == STATE_NETWORT_ERROR) {

            if (percentDialog != null) {
                percentDialog.dismissAllowingStateLoss();
                percentDialog = null;
            }

            TwoSelectionDialog.create
                    (this, "加载失败了，是否重试？", "否", "是", new TwoSelectionDialog.SelectionListener() {
                        @Override
                        public void onLeftClicked(TwoSelectionDialog dialog) {
                            // 否
                            finish();
                        }

                        @Override
                        public void onRightClicked(TwoSelectionDialog dialog) {
                            // 是
                            if (ringPresenter != null) {
                                ringPresenter.load(PhoneShowDetailActivity.this, resourceId, resourceSource);
                                showDownloadDialog();
                            }
                        }
                    });
        }
    }

    /**
     * Offers a monthly plan or a one-time purchase for an expired from-4 resource. It shows only
     * for logged-in users with a bound number who are not members; in every other case it returns
     * and nothing is ordered. The cancel button buys once through MemberPresenterImpl, the type
     * assigned in onCreate, and then calls onSingleBuy.
     */
    private void showUnlockDialog(final SmartCallInfo info, final String effectUserId, final boolean isDownload, final
    boolean reqRingshow) {

        if (fromType != 4 || isPermanent) {
            return;
        }

        ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
        // 仅对已登录、已绑定号码的非会员弹框
        if (!configInfo.isLogin() || !configInfo.hasCaller() || BizModel.getInstance().memberInfo.isMVMember()) {
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog(this, "失效啦～", "该作品由于包月业务到期已失效，是否立即开通包月进行设置？", "开通包月",
                "单次购买", false);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onClickOk() {
                // 开通包月
                memberPresenter.order(orderMode, info, effectUserId, isDownload, reqRingshow, PhoneShowDetailActivity.this
                        .isCoupon);
            }

            @Override
            public void onClickCancel() {
                // 单次购买
                ((MemberPresenterImpl) memberPresenter).orderSingle(orderMode, info, effectUserId, isDownload,
                        reqRingshow, PhoneShowDetailActivity.this.isCoupon);
                onSingleBuy();
            }
        });
        dialog.show();
    }

    /**
     * Opens the progress dialog only if none is showing. Cancelling stops both the file download
     * and the detail load and then finishes the screen. Any exception while showing it is ignored.
     */
    private void showDownloadDialog() {
        if (percentDialog == null) {
            try {
                percentDialog = CirclePercentDialog.create(new CirclePercentDialog.CircleDialogListener() {

                    @Override
                    public void onCancelled(CirclePercentDialog dialog) {
                        if (null != downloadPresenter) {
                            downloadPresenter.cancel();
                        }

                        if (ringPresenter != null) {
                            ringPresenter.cancel();
                        }

                        dialog.dismissAllowingStateLoss();

                        finish();
                    }

                    @Override
                    public void onDismissed() {
                        clearPercentDialog();
                    }
                });
                percentDialog.setTextPrefix("正在下载 ");
                percentDialog.show(getSupportFragmentManager(), null);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Audio stops on pause. onResume reloads the show because paused is set here.
        displayView.stopAudio();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Member status is refreshed on every resume, so a purchase made elsewhere changes the
        // price and barrage when the user returns.
        memberPresenter.refresh();

        callStateListener = new CallStateListener(this);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);

        // The first resume after onCreate finds paused false, so playback started in onCreate is
        // not repeated.
        if (paused) {
            paused = false;
            loadShow();
        } else {
            paused = false;
        }
    }


    /**
     * For net shows, the local ring path is preferred when the file exists, otherwise the ring
     * URL. A stored fileName means the show files are already on disk, so it plays directly with
     * no poster; without one, it builds a SmartCallInfo and downloads. Other paths need details
     * with at least one show URL.
     */
    private void loadShow() {
        if (fromType == 2) {
            String rs = netShowBean.ringPath;
            if (StringUtils.isEmpty((CharSequence) rs) || !new File(rs).exists()) {
                rs = netShowBean.ringurl;
            }

            if (StringUtils.isNotEmpty((CharSequence) netShowBean.fileName)) {
                unlockView.setEnabled(true);
                // splitFileName1 turns the stored file name back into the list of show paths that
                // playDownloaded expects.
                playDownloaded(NetShowBean.splitFileName1(netShowBean.fileName), null, StringUtils.isNotEmpty((CharSequence)
                        netShowBean.ringPath) ? new File(netShowBean.ringPath) : null);
                if (percentDialog != null) {
                    percentDialog.dismissAllowingStateLoss();
                    percentDialog = null;
                }
            } else {
                SmartCallInfo sci = new SmartCallInfo();
                sci.ringurl = rs;
                sci.rsurl = netShowBean.url;
                sci.id = netShowBean.scid;
                sci.ressrc = "1";
                sci.type = "2";
                sci.name = netShowBean.name;
                sci.thumbnail = netShowBean.poster;
                sci.ringsinger = netShowBean.ringSinger;
                sci.ringtitle = netShowBean.ringName;
                if (StringUtils.isEmpty((CharSequence) sci.ringtitle)) {
                    sci.ringtitle = netShowBean.name;
                }

                downloadAndPlay(sci);
            }
        } else if (detailResult != null && detailResult.data != null && CollectionUtils.isNotEmpty(detailResult.data.rsurl)) {
            downloadAndPlay(detailResult.data);
        }
    }

    /**
     * 下载后才能播放，已缓存的直接播放
     */
    private boolean downloadAndPlay(SmartCallInfo shows) {
        if (downloadPresenter == null) {
            downloadPresenter = new ShowDownloadPresenter();
        }
        final ShowDownloadPresenter p = downloadPresenter;

        ShowDownloadPresenter.Listener l = new ShowDownloadPresenter.Listener() {

            @Override
            public void onProgress(final int percent) {
                // Progress may arrive off the UI thread, so the dialog update is posted there.
                PhoneShowDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PhoneShowDetailActivity.this.percentDialog != null) {
                            PhoneShowDetailActivity.this.percentDialog.setPercent(percent);
                        }
                    }
                });
            }

            @Override
            public void onFinish(final ShowDownloadPresenter presenter, final boolean
                    allSuccess, final List<String> showPath, final File posterPath, final File ringPath) {
                // Checked again inside the UI task because the activity can start finishing
                // between the two threads.
                if (PhoneShowDetailActivity.this.isFinishing()) {
                    return;
                }
                PhoneShowDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PhoneShowDetailActivity.this.percentDialog != null) {
                            PhoneShowDetailActivity.this.percentDialog.dismissAllowingStateLoss();
                            PhoneShowDetailActivity.this.clearPercentDialog();
                        }
                        if (allSuccess) {
                            // The slider is enabled only after the files are ready, so an order
                            // cannot start before playback.
                            PhoneShowDetailActivity.this.unlockView.setEnabled(true);
                            PhoneShowDetailActivity.this.playDownloaded(showPath, posterPath, ringPath);
                        } else {
                            if (PhoneShowDetailActivity.this.isFinishing()) {
                                return;
                            }
                            TwoSelectionDialog.create(PhoneShowDetailActivity.this, "加载失败了，是否重试？", "否", "是", new TwoSelectionDialog.SelectionListener
                                    () {

                                @Override
                                public void onLeftClicked(TwoSelectionDialog dialog) {
                                    finish();
                                }

                                @Override
                                public void onRightClicked(TwoSelectionDialog dialog) {
                                    if (presenter != null) {
                                        // A retry re-runs the same presenter with the same
                                        // SmartCallInfo.
                                        presenter.download(shows, PhoneShowDetailActivity.this);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onStart() {
                PhoneShowDetailActivity.this.showDownloadDialog();
            }
        };
        // Stops any download still running on the shared presenter before its fields are reset for
        // this one.
        p.cancel();
        // With no show URLs there is nothing to play; it returns true without touching the
        // presenter.
        if (shows == null || CollectionUtils.isEmpty(shows.rsurl)) {
            return true;
        }
        p.progress = 0;
        p.listener = l;
        p.showFiles = null;
        p.posterFile = null;
        p.ringFile = null;
        boolean allCacheReady = true;
        // Without a thumbnail, no poster is needed and it does not affect readiness.
        if (StringUtils.isNotEmpty((CharSequence) shows.thumbnail)) {
            String posterName = LocalShowPresenter.getFileName(shows.thumbnail);
            AppStorageDir.CacheResult result = AppStorageDir.getInstance().getCachedFile(posterName, ShowCacheDir.get());
            if (result == null) {
                allCacheReady = false;
            } else {
                p.posterFile = result.file;
            }
        }

        if (StringUtils.isNotEmpty((CharSequence) shows.ringurl)) {
            // The ring title falls back to the show name. This writes into the passed object,
            // which may be detailResult.data.
            if (StringUtils.isEmpty((CharSequence) shows.ringtitle)) {
                shows.ringtitle = shows.name;
            }
            AppStorageDir.CacheResult result = AppStorageDir.getInstance().getCachedRing(shows.ringurl, shows.ringtitle,
                    shows.ringsinger, getString(R.string.app_name));
            if (result == null) {
                allCacheReady = false;
            } else {
                p.ringFile = result.file;
            }
        }

        // Type "1" uses only the first URL through getCachedShow. Any other type needs every URL
        // cached, and one miss empties the list and marks a download. For example, with 3 URLs and
        // the second missing, the list is cleared and everything is downloaded.
        if (!"1".equals(shows.type)) {
            p.showFiles = new ArrayList<>(CollectionUtils.size(shows.rsurl));
            for (String rsItem : shows.rsurl) {
                AppStorageDir.CacheResult result = AppStorageDir.getInstance().getCachedFile(rsItem, ShowCacheDir.get());
                if (result == null) {
                    p.showFiles.clear();
                    allCacheReady = false;
                    break;
                } else {
                    p.showFiles.add(result.file);
                }
            }
        } else {
            String rsItem = shows.rsurl.get(0);
            AppStorageDir.CacheResult sResult = AppStorageDir.getInstance().getCachedShow(rsItem);
            p.showFiles = new ArrayList<>(1);
            if (sResult == null) {
                allCacheReady = false;
            } else {
                p.showFiles.add(sResult.file);
            }
        }

        if (allCacheReady) {
            List<String> showPath = new ArrayList<>(p.showFiles.size());
            for (File f : p.showFiles) {
                showPath.add(f.getAbsolutePath());
            }
            l.onFinish(p, true, showPath, p.posterFile, p.ringFile);
        } else {
            // On mobile data with prompting enabled, the user must confirm first. Choosing No
            // leaves the slider disabled and nothing plays.
            if (!NetworkUtils.isWifi(this) && AppConfig.promptMobileData) {
                TwoSelectionDialog.create(this, "您正在使用手机流量，是否确定加载？", "否", "是", new TwoSelectionDialog.SelectionListener() {

                    @Override
                    public void onLeftClicked(TwoSelectionDialog dialog) {
                    }

                    @Override
                    public void onRightClicked(TwoSelectionDialog dialog) {
                        p.download(shows, PhoneShowDetailActivity.this);
                    }
                });
            } else {
                p.download(shows, this);
            }
        }
        return true;
    }

    /**
     * Plays the files through displayView in mode 1. Net shows reuse their bean; otherwise a bean
     * is built from the details. That path reads posterPath.getAbsolutePath, so it expects a
     * poster file. The bean's fileName is rebuilt from the current paths each time.
     */
    private void playDownloaded(List<String> path, File posterPath, File ringPath) {
        NetShowBean bean = null;
        if (netShowBean != null) {
            bean = netShowBean;
        } else {
            bean = new NetShowBean();
            bean.createTime = detailResult.data.ctime;
            bean.resType = detailResult.data.type;
            bean.poster = posterPath.getAbsolutePath();
            bean.url = new ArrayList<>(detailResult.data.rsurl);
        }

        SharedPreferences sp = getSharedPreferences("guide", Context.MODE_PRIVATE);
        boolean flag = sp.getBoolean("first", true);
        // The "first" flag is written false at once, so the help overlay is scheduled on the very
        // first playback only.
        if (flag) {
            firstGuide = true;
            sp.edit().putBoolean("first", false).apply();
        }
        String fName = NetShowBean.buildFileName(path);
        bean.fileName = fName;
        displayView.initAndPlay(1, ringPath == null ? null : ringPath.getAbsolutePath(), bean, null, null, null);
    }

    /**
     * Tears down everything that could call back into a dead activity: the barrage request, the
     * member presenter, the detail loader, pending barrage messages and the call-state listener.
     * It also cancels HTTP requests registered under the ids -1 and 284.
     */
    @Override
    protected void onDestroy() {
        if (bulletScreenRequest != null) {
            bulletScreenRequest.cancelReq();
            bulletScreenRequest = null;
        }

        memberPresenter.release();

        if (ringPresenter != null) {
            ringPresenter.cancel();
        }

        if (activityHandler != null) {
            activityHandler.removeCallbacksAndMessages(null);
        }

        if (callStateListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener,
                    PhoneStateListener.LISTEN_NONE);
            callStateListener = null;
        }

        HttpCancelHelper.cancel(Integer.valueOf(-1), Integer.valueOf(284));
        super.onDestroy();
    }

    /**
     * Launches the screen for a resource by id. The campaign extras are added only when non-empty,
     * so onCreate reads null for missing ones. The caller's requestCode comes back in its
     * onActivityResult.
     */
    public static void start(Activity p_context, String resId, String resName, int from, int requestCode, String
            statLoc, String formActId, String formActName, boolean isCoupon, boolean isPermanent) {
        Intent intent = new Intent(p_context, PhoneShowDetailActivity.class);
        intent.putExtra("id", resId);
        intent.putExtra("name", resName);
        intent.putExtra("from", from);

        intent.putExtra("key_is_coupon", isCoupon);
        intent.putExtra("key_is_ipermanent", isPermanent);

        if (StringUtils.isNotEmpty((CharSequence) formActId)) {
            intent.putExtra("key_form_actid", formActId);
        }
        if (StringUtils.isNotEmpty((CharSequence) formActName)) {
            intent.putExtra("key_act_nm", formActName);
        }
        intent.putExtra("tag_loc", statLoc);
        p_context.startActivityForResult(intent, requestCode);
    }

    /**
     * Launches the screen for a net show. The bean must have a non-empty uuid, otherwise
     * IllegalArgumentException is thrown. Setting from to 2 and passing diy.info make onCreate
     * skip the remote detail load.
     */
    public static void startForNetShow(Activity p_context, Q_RingShow_Detail_Result select, NetShowBean netShowBean, String
            statLoc) {
        if (StringUtils.isEmpty((CharSequence) netShowBean.uuid)) {
            throw new IllegalArgumentException("null == bean || StringUtil.isEmptyOrWhiteBlack(bean.uuid)");
        }

        Intent intent = new Intent(p_context, PhoneShowDetailActivity.class);
        intent.putExtra("tag_loc", statLoc);
        intent.putExtra("key_ringshow_item", select);
        intent.putExtra("diy.info", netShowBean);
        intent.putExtra("from", 2);
        p_context.startActivityForResult(intent, REQUEST_CODE_SETTING);
    }


    /**
     * Dispatches by view identity. The help overlay also uses this listener, but it matches none
     * of these cases, so taps on it are consumed without action.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finishWithResult();
        } else if (v == retryButton) {
            ringPresenter.load(this, resourceId, resourceSource);
            showState(STATE_LOADING);
        } else if (v == detailDelButton) {
            // Deletion needs explicit confirmation; only the right button calls deleteResource.
            TwoSelectionDialog.create(this, "您已购买该秀，删除后再次使用可能需要再次购买。", "还是留着吧", "任性，删！", new TwoSelectionDialog.SelectionListener() {

                @Override
                public void onLeftClicked(TwoSelectionDialog dialog) {
                    dialog.dismissAllowingStateLoss();
                }

                @Override
                public void onRightClicked(TwoSelectionDialog dialog) {
                    if (dialog != null) {
                        dialog.dismissAllowingStateLoss();
                    }
                    deleteResource(resourceId);
                }
            });
        } else if (v == helpButton) {
            showIdeaLayer();
        }
    }

    /**
     * Reports opt 4 with RESULT_OK only when a purchase changed something; otherwise the activity
     * finishes with its default result.
     */
    private void finishWithResult() {
        Intent intent = new Intent();

        if (resultChanged) {
            intent.putExtra("opt", 4);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Renders the price row from the details; the first matching case wins and returns. No details
     * or source 1 clears it. Paid shows a grey purchased label. ptype 1 shows a struck-through
     * original plus a limited-free badge, and ptype 4 shows free. Single purchase off with no
     * coupon clears it. ptype 3, or any other non-empty price, shows the price. Otherwise it shows
     * the free text. For example, ptype 3, oprice "6", price "3" and a non-member give a struck
     * "￥6" and a red "￥3".
     */
    private void updateFeeInfo() {
        if (detailResult == null || detailResult.data == null || "1".equalsIgnoreCase(detailResult.data.ressrc)) {
            feeInfoView.setText(null);

            return;
        }
        // The fee view's visibility, size, padding and background are reset first, because earlier
        // calls may have left a badge style on it.
        originFeeInfoView.setVisibility(View.VISIBLE);
        feeInfoView.setVisibility(View.GONE);
        feeInfoView.setTextSize(16);
        feeInfoView.setPadding(0, 0, 0, 0);
        feeInfoView.setTextSize(16);
        feeInfoView.setBackgroundResource(R.drawable.transparent_background);
        boolean isMvMember = BizModel.getInstance().isMember();

        QueryConfigsResult queryConfigsResult = MyApplication.getInstance().getQueryConfigs();
        boolean isSingleOK = queryConfigsResult.c_sc != null && queryConfigsResult.c_sc.isSingleBuyOff() ? false :
                true;

        if ("1".equalsIgnoreCase(detailResult.data.ispay)) {
            Drawable drawable = getResources().getDrawable(R.drawable.money_payed);
            originFeeInfoView.setTextColor(Color.parseColor("#b2b2b2"));
            originFeeInfoView.setText("已购买");
            // Clearing the paint flags removes a strike-through left by an earlier call.
            originFeeInfoView.getPaint().setFlags(0);
            drawable.setBounds(0, 0, DensityUtils.dp2px(10.0f, this), DensityUtils.dp2px(10.0f, this));
            originFeeInfoView.setCompoundDrawables(drawable, null, null, null);
            return;
        }

        if (1 == detailResult.data.ptype) {
            Drawable drawable = getResources().getDrawable(R.drawable.money_free);

            feeInfoView.setVisibility(View.VISIBLE);
            originFeeInfoView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originFeeInfoView.setText("￥" + detailResult.data.oprice);
            feeInfoView.setText("限时免费");
            feeInfoView.setPadding(15, 0, 15, 0);
            feeInfoView.setTextSize(12);
            feeInfoView.setTextColor(Color.parseColor("#01ad57"));
            drawable.setBounds(0, 0, DensityUtils.dp2px(10.0f, this), DensityUtils.dp2px(10.0f, this));
            feeInfoView.setCompoundDrawables(drawable, null, null, null);

            feeInfoView.setBackgroundResource(R.drawable.phoneshow_free_limit_bg);
            return;
        }

        if (4 == detailResult.data.ptype) {
            feeInfoView.setVisibility(View.VISIBLE);
            originFeeInfoView.setVisibility(View.GONE);
            feeInfoView.setText("免费");
            feeInfoView.setTextSize(12);
            feeInfoView.setTextColor(Color.parseColor("#01ad57"));
            Drawable drawable = getResources().getDrawable(R.drawable.money_free);
            drawable.setBounds(0, 0, DensityUtils.dp2px(10.0f, this), DensityUtils.dp2px(10.0f, this));
            feeInfoView.setCompoundDrawables(drawable, null, null, null);

            return;
        }

        // Placed after the free cases so free resources still show as free when single purchase is
        // switched off.
        if (!isSingleOK && !isCoupon) {
            feeInfoView.setText(null);
            return;
        }

        // ptype 3 is set by onOrderInfo when price and oprice differ. Members see only the struck
        // original, and non-members also see the current price.
        if (3 == detailResult.data.ptype) {
            if (isMvMember) {
                originFeeInfoView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originFeeInfoView.setText("￥" + detailResult.data.oprice);
            } else {
                feeInfoView.setVisibility(View.VISIBLE);
                originFeeInfoView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originFeeInfoView.setText("￥" + detailResult.data.oprice);

                feeInfoView.setTextColor(Color.parseColor("#fc3259"));
                feeInfoView.setText("￥" + detailResult.data.price);
            }

            return;
        }

        if (StringUtils.isNotEmpty((CharSequence) detailResult.data.price)) {
            if (isMvMember) {
                originFeeInfoView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originFeeInfoView.setText("￥" + detailResult.data.oprice);
            } else {
                feeInfoView.setVisibility(View.VISIBLE);
                originFeeInfoView.setVisibility(View.GONE);
                feeInfoView.setText("￥" + detailResult.data.price);
            }

        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.money_free);
            originFeeInfoView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originFeeInfoView.setText("￥" + detailResult.data.oprice);
            originFeeInfoView.setText("限时免费");
            originFeeInfoView.setTextColor(Color.parseColor("#01ad57"));

            drawable.setBounds(0, 0, DensityUtils.dp2px(10.0f, this), DensityUtils.dp2px(10.0f, this));
            feeInfoView.setCompoundDrawables(drawable, null, null, null);
        }
    }


    /**
     * Does nothing once the activity is finishing. Mode 1 passes the order data and applies only
     * to coupon orders whose result is an MVOrderInfoResult; everything else uses mode 3 with no
     * data.
     */
    private void showShareResult(BaseSmartCallResult result) {
        if (!isFinishing()) {
            ShareDialog dialog = new ShareDialog(this);

            if (statInfo == null) {
                statInfo = new StatInfo(statLocation, statObjectId, statObjectName, statLocType, statObjectId,
                        NewStat.OBJTYPE_PGC_PHONESHOW, 0);
                PayTypeExt extra = new PayTypeExt();
                if (detailResult != null && detailResult.data != null) {
                    extra.type = detailResult.data.ptype;
                    extra.fee = detailResult.data.price;
                    if (StringUtils.isNotEmpty((CharSequence) formActId)) {
                        extra.actid = formActId;
                    }
                    if (StringUtils.isNotEmpty((CharSequence) formActName)) {
                        extra.actnm = formActName;
                    }
                }
                extra.diystatus = BizModel.getInstance().getDiyStatus();
                statInfo.ext = extra;
            }

            dialog.setStatInfo(statInfo);

            if (isCoupon && result != null && result instanceof MVOrderInfoResult) {
                dialog.setShareMode(1, ((MVOrderInfoResult) result).data);
            } else {
                dialog.setShareMode(3, null);
            }

            dialog.show();

        }
    }

    /**
     * Safe to call repeatedly: the reference is nulled after dismissal.
     */
    final void dismissProgress() {
        if (progressFragment != null) {
            progressFragment.dismissAllowingStateLoss();
            progressFragment = null;
        }
    }

    /**
     * Progress dialog for the local-show download. Unlike showDownloadDialog, cancelling only
     * stops the download and leaves the screen open.
     */
    @Override
    public void onDownloadStart(final LocalShowPresenter presenter) {
        if (percentDialog == null) {
            try {
                percentDialog = CirclePercentDialog.create(new CirclePercentDialog.CircleDialogListener() {

                    @Override
                    public void onCancelled(CirclePercentDialog dialog) {
                        presenter.cancelDownload();
                        dialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onDismissed() {
                        clearPercentDialog();
                    }
                });

                percentDialog.setTextPrefix("正在下载 ");
                percentDialog.show(getSupportFragmentManager(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        if (percentDialog != null) {
            percentDialog.setPercent(progress);
        }

    }

    @Override
    public void onDownloadComplete() {
        if (percentDialog != null) {
            // Shown as complete before it is dismissed, and the field is nulled so the next
            // download gets a new dialog.
            percentDialog.setPercent(100);
            percentDialog.dismissAllowingStateLoss();
            percentDialog = null;
        }
    }

    /**
     * Handles the result of setting the local show. On success it shows a one-time permission
     * guide (or goes straight to sharing), records event "123" or "122" depending on requestSuc,
     * and switches the local show on if it was off. On failure both phoneNumUnnormal branches pick
     * the toast by isShowToast and close the progress dialog.
     */
    @Override
    public void onLocalShowResult(boolean phoneNumUnnormal, boolean downloadSuc, boolean requestSuc, MVOrderInfoResult
            mvOrderInfoResult, boolean isShowToast) {
        dismissProgress();
        if (downloadSuc) {
            MemberPrefs.setCouponTip(TranslucentActivity.getCouponTip(1));
            if (this.getSharedPreferences("permission.guide.tag", Context.MODE_PRIVATE).getBoolean(
                    "key.do.localshow.permissionguide", false)) {
                showShareResult(mvOrderInfoResult);
            } else {

                this.getSharedPreferences("permission.guide.tag", Context.MODE_PRIVATE).edit().putBoolean
                        ("key.do.localshow.permissionguide", true).apply();

                // paySucceeded, set by onPaySuccess, decides whether the title mentions the
                // payment.
                String str = paySucceeded ? "支付成功，已设为来电秀" : "设置成功";

                ConfirmDialog dialog = new ConfirmDialog(this, str, "首次设置需开启手机权限保证来电秀可见", "立即开启", "暂不开启", false);
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onClickOk() {
                        Intent intent = new Intent(PhoneShowDetailActivity.this, PermissionActivity.class);
                        intent.putExtra("order_info_result", mvOrderInfoResult);
                        startActivityForResult(intent, REQUEST_CODE_SETTING);
                    }

                    @Override
                    public void onClickCancel() {
                        showPermissionDialog(mvOrderInfoResult);
                    }
                });
                dialog.show();
                // Closing with back or outside touch takes the same path as the decline button.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        showPermissionDialog(mvOrderInfoResult);
                    }
                });
            }

            PayTypeExt extra = new PayTypeExt();
            if (detailResult != null && detailResult.data != null) {
                extra.type = detailResult.data.ptype;
            }
            extra.actid = formActId;
            extra.actnm = formActName;
            extra.diystatus = BizModel.getInstance().getDiyStatus();
            if (requestSuc) {
                StatHelper.getInstance().onEvent(statLocation, statObjectId, statObjectName, statLocType, statObjectId,
                        statObjType, "123", 0, extra);
            } else {
                StatHelper.getInstance().onEvent(statLocation, statObjectId, statObjectName, statLocType, statObjectId,
                        statObjType, "122", 0, extra);
            }

            if (isShowToast) {
                FeedbackToast.show(PhoneShowDetailActivity.this, R.drawable.icon_success, getString(R.string
                        .order_and_set_local_show_success));
            }
            // 本地来电秀若开启状态则不修改
            if (!PhoneShowSettings.getInstance(this).isLocalShowOn()) {
                PhoneShowSettings.getInstance(this).setLocalShowSwitch(true);
                Toast.makeText(this, "本地来电秀已开启，请尽情使用", Toast.LENGTH_LONG).show();
            }
        } else {
            if (phoneNumUnnormal) {
                if (isShowToast) {
                    Toast.makeText(this, "开通成功 请滑动设置", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
                }

                if (percentDialog != null) {
                    percentDialog.dismissAllowingStateLoss();
                    percentDialog = null;
                }

            } else {
                if (isShowToast) {
                    Toast.makeText(this, "开通成功 请滑动设置", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
                }

                if (percentDialog != null) {
                    percentDialog.dismissAllowingStateLoss();
                    percentDialog = null;
                }
            }
        }
    }


    /**
     * The button roles are swapped compared with the guide: the "ok" button declines and goes to
     * sharing, and the "cancel" button opens PermissionActivity for result. Backing out also goes
     * to sharing.
     */
    private void showPermissionDialog(final MVOrderInfoResult mvOrderInfoResult) {
        ConfirmDialog dialog = new ConfirmDialog(this, "确定不开启手机权限", "来电秀可能不显示", "不开启",
                "现在开启", false);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onClickOk() {
                showShareResult(mvOrderInfoResult);
            }

            @Override
            public void onClickCancel() {
                Intent intent = new Intent(PhoneShowDetailActivity.this, PermissionActivity.class);
                intent.putExtra("order_info_result", mvOrderInfoResult);
                startActivityForResult(intent, REQUEST_CODE_SETTING);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showShareResult(mvOrderInfoResult);
            }
        });
        dialog.show();
    }

    /**
     * Copies the order prices into the details. Equal strings (ignoring case) make ptype 2 and
     * different ones ptype 3, which updateFeeInfo renders as a discount. For example, "3" against
     * "6" gives ptype 3.
     */
    @Override
    public void onOrderInfo(MVOrderInfo orderInfo) {
        if (detailResult != null && detailResult.data != null) {
            detailResult.data.price = orderInfo.price;
            detailResult.data.oprice = orderInfo.oprice;
            if (orderInfo.price.equalsIgnoreCase(orderInfo.oprice)) {
                detailResult.data.ptype = 2;
            } else {
                detailResult.data.ptype = 3;
            }
            updateFeeInfo();
        }


    }

    /**
     * Set true by onPaySuccess and by onNetShowResult on a first paid setting, and reset before
     * each mode-2 order. It selects dialog titles and the guide's pay argument.
     */
    boolean paySucceeded = false;

    /**
     * Stops the barrage loop before the custom barrage, marks the resource paid and refreshes the
     * price, and relabels the two slider ends. If the purchase came through onSingleBuy, the
     * caller is told on exit. Event "124" records the payment.
     */
    @Override
    public void onPaySuccess() {
        activityHandler.removeCallbacksAndMessages(null);
        detailResult.data.ispay = "1";
        updateFeeInfo();
        unlockView.setTexts("来电秀", "去电秀");
        paySucceeded = true;
        showBarrageText("手机尾号%s刚刚设置了该秀");

        if (needRefresh) {
            resultChanged = true;
        }


        PayTypeExt extra = new PayTypeExt();
        if (detailResult != null && detailResult.data != null) {
            extra.type = detailResult.data.ptype;
            extra.fee = detailResult.data.price;
            if (StringUtils.isNotEmpty((CharSequence) formActId)) {
                extra.actid = formActId;
            }
            extra.actnm = formActName;
        }
        extra.diystatus = BizModel.getInstance().getDiyStatus();
        StatHelper.getInstance().onEvent(statLocation, statObjectId, statObjectName, statLocType, statObjectId,
                statObjType, "124", 0, extra);
    }

    /**
     * Allowed when there are no details, the channel list is empty, "0" or "0|", the app channel
     * is empty or "0", or any listed entry matches it ignoring case. For example, a list "a|b"
     * allows channel "B" but rejects "c".
     */
    private boolean isChannelAllowed() {
        if (detailResult == null || detailResult.data == null) {
            return true;
        }
        String channels = detailResult.data.channels;
        if (TextUtils.isEmpty(channels) || "0".equals(channels.trim()) || "0|".equals(channels.trim())) {
            return true;
        }

        String channel = KuyinReqParamsUtils.getChannel();
        if (TextUtils.isEmpty(channel)) {
            return true;
        }
        // The pipe is escaped because split takes a regular expression. Trailing empty entries are
        // dropped, so "a|" yields just "a".
        String[] channelList = channels.split("\\|");
        if (CollectionUtils.isArrayEmpty(channelList)) {
            return true;
        }

        for (String item : channelList) {
            if ("0".equals(channel) || channel.equalsIgnoreCase(item)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the help overlay and only leaves the screen when the overlay is not
        // showing.
        if (ideaLayout != null && ideaLayout.getVisibility() == View.VISIBLE) {
            ideaLayout.setVisibility(View.GONE);
        } else {
            finishWithResult();
        }
    }

    /**
     * The first call inflates the overlay from its ViewStub, wires its buttons and shows the
     * layout's first page. Later calls reset it to the outgoing-show page only if it is hidden; a
     * visible overlay is left as it is. "Next" switches to the incoming-show page.
     */
    private void showIdeaLayer() {
        if (ideaLayout == null) {
            firstGuide = false;
            // A ViewStub can inflate only once and then leaves the hierarchy, so the inflated
            // layout is kept in ideaLayout for later calls.
            ideaLayout = (RelativeLayout) ((ViewStub) findViewById(R.id.stub)).inflate();
            ideaLayout.setOnClickListener(this);

            ideaTitleView = (TextView) ideaLayout.findViewById(R.id.ideaTitle);
            ideaContentView = (TextView) ideaLayout.findViewById(R.id.ideaContent);
            ideaTipView = (TextView) ideaLayout.findViewById(R.id.ideaTip);

            String apkName = AppUtil.getAppName(this);
            String tips = String.format("PS：对方也要安装%s哦~", apkName);
            ideaTipView.setText(tips);

            nextStepView = (TextView) ideaLayout.findViewById(R.id.nextStep);
            btnContainer = (LinearLayout) ideaLayout.findViewById(R.id.btn_container);
            notClearView = (TextView) ideaLayout.findViewById(R.id.notClear);
            clearView = (TextView) ideaLayout.findViewById(R.id.clear);

            leftImage = (ImageView) ideaLayout.findViewById(com.iflytek.phoneshow.R.id.left);
            switchTipImage = (ImageView) ideaLayout.findViewById(R.id.switchTip);
            rightImage = (ImageView) ideaLayout.findViewById(com.iflytek.phoneshow.R.id.right);

            tipContainer = (LinearLayout) ideaLayout.findViewById(R.id.tipContainer);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipContainer.getLayoutParams();
            // Places the tips just above the slider. For example, a slider bottom of 900 px gives
            // a 910 px bottom margin.
            lp.bottomMargin = bottomOffset + 10;
            tipContainer.setLayoutParams(lp);

            nextStepView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextStepView.setVisibility(View.GONE);
                    btnContainer.setVisibility(View.VISIBLE);

                    leftImage.setVisibility(View.VISIBLE);
                    rightImage.setVisibility(View.INVISIBLE);

                    switchTipImage.setImageResource(R.drawable.psres_left_font);

                    ideaTitleView.setText("来电秀是啥？");
                    ideaContentView.setText("通话时，来电秀是展现在自己屏幕上的半屏视频秀。\n让无聊的系统通话界面动感起来！");
                    ideaTipView.setText("PS：如果遮挡接听按键，视频可以上下滑动哦！");
                }
            });

            notClearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ideaLayout.setVisibility(View.GONE);
                    new MessageDialog(PhoneShowDetailActivity.this, "还不清楚？", "可以到“我的-帮助和反馈”\n中查看详细介绍。", true).show();
                }
            });

            clearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ideaLayout.setVisibility(View.GONE);
                }
            });

        } else if (ideaLayout.getVisibility() == View.GONE) {
            ideaLayout.setVisibility(View.VISIBLE);
            nextStepView.setVisibility(View.VISIBLE);
            btnContainer.setVisibility(View.GONE);

            leftImage.setVisibility(View.INVISIBLE);
            rightImage.setVisibility(View.VISIBLE);

            switchTipImage.setImageResource(R.drawable.psres_right_font);

            ideaTitleView.setText("去电秀是啥？");
            ideaContentView.setText("你设置的去电秀在通话时会显示在对方的手机屏幕上。\n这是你彰显个性的最佳方式！");

            String apkName = AppUtil.getAppName(this);
            String tips = String.format("PS：对方也要安装%s哦~", apkName);
            ideaTipView.setText(tips);
        }
    }

    /**
     * RESULT_OK from PermissionActivity opens the share dialog with the order info it returned, or
     * with null when no data came back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_CODE_SETTING && Activity.RESULT_OK == resultCode)) {
            if (data != null) {
                MVOrderInfoResult transValue = (MVOrderInfoResult) data.getSerializableExtra("order_info_result");
                showShareResult(transValue);
            } else {
                showShareResult((BaseSmartCallResult) null);
            }
        }

    }


    /**
     * Picks a random cached text, animates it in, and restores the normal background and colour
     * when the animation ends, undoing the user-barrage style. It then schedules the next one in 1
     * to 5 seconds. An empty list schedules nothing, which ends the loop, and no cached result
     * hides the barrage.
     */
    private void showNextBarrage() {
        if (barrageLayout == null || barrageText == null) {
            return;
        }
        if (barrageResult == null) {
            barrageLayout.setVisibility(View.GONE);
        } else {
            if (barrageLayout.getVisibility() != View.VISIBLE) {
                barrageLayout.setVisibility(View.VISIBLE);
            }

            List<String> barrages = barrageResult.data;
            int count = barrages.size();
            if (count > 0) {
                // Clears any other pending barrage so only one timer is ever queued.
                activityHandler.removeCallbacksAndMessages(null);
                int index = new Random().nextInt(count);
                final String txt = barrages.get(index);
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.barrage_anim);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        barrageText.setText(txt);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        barrageLayout.setBackgroundResource(R.drawable.phoneshow_barrage);
                        barrageText.setTextColor(Color.parseColor("#636f95"));
                    }
                });
                anim.setFillEnabled(false);
                barrageText.startAnimation(anim);
                barrageLayout.setVisibility(View.VISIBLE);

                long delay = 1000 + new Random().nextInt(4000);
                activityHandler.sendEmptyMessageDelayed(WHAT_BARRAGE, delay);

            }
        }
    }
}
