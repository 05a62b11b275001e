/*
 * Shows one ring-show (MV) detail page inside a fragment: it loads the detail from the server,
 * shows a rotating background image set, the title, description and comments, plays the attached
 * ring, and offers flowers, comments and replies, sharing, storing, privacy, phone-show and
 * download actions. createView reads the fragment arguments and posts a delayed message that binds
 * the passed-in RingShowItem and calls requestDetail. Server replies come back through
 * onVolleyResponse, and timeouts through onTimeout; both route by request code to the same onXxx
 * handlers, and a timeout passes a null result. Those handlers keep detailResult, ringShowItem and
 * commentsResult current, and most actions do nothing until detailResult is set. The page starts
 * in a full-screen mode tracked by isFullDetailShown; enterFullScreen and exitFullScreen switch
 * modes by animating the height of centerLayout.
 */
package com.iflytek.ui.ringshow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.iflytek.config.ConfigStore;
import com.iflytek.config.MemberPrefs;
import com.iflytek.control.AlwaysMarqueeTextView;
import com.iflytek.control.ResizeLayout;
import com.iflytek.control.ViewHeightAnimation;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.FlowerDialog;
import com.iflytek.control.dialog.FlowerTipDialog;
import com.iflytek.control.dialog.GoldCoinNotEnoughDialog;
import com.iflytek.control.dialog.MoreMenuDialog;
import com.iflytek.control.dialog.PhoneShowSuccessDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.SetRingtoneSuccessDialog;
import com.iflytek.control.dialog.ShareDialog;
import com.iflytek.control.dialog.SharePaneDialog;
import com.iflytek.http.HttpCancelHelper;
import com.iflytek.http.WebDownloadTask;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.http.protocol.queryalbumcomment.ReComment;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryusermoney.QueryUserMoneyResult;
import com.iflytek.http.protocol.ringshow.request.AddCommentRequest;
import com.iflytek.http.protocol.ringshow.request.CancelStoreRingShowRequest;
import com.iflytek.http.protocol.ringshow.request.DeleteCommentRequest;
import com.iflytek.http.protocol.ringshow.request.DeleteRingShowRequest;
import com.iflytek.http.protocol.ringshow.request.RingShowCommentsRequest;
import com.iflytek.http.protocol.ringshow.request.RingShowDetailRequest;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.http.protocol.ringshow.request.RingShowPresentHistory;
import com.iflytek.http.protocol.ringshow.request.RingShowPresentHistoryRequest;
import com.iflytek.http.protocol.ringshow.request.SendFlowerRequest;
import com.iflytek.http.protocol.ringshow.request.SetRingShowCsRequest;
import com.iflytek.http.protocol.ringshow.request.SetRingShowPrivacyRequest;
import com.iflytek.http.protocol.ringshow.request.ShareRingShowRequest;
import com.iflytek.http.protocol.ringshow.request.StoreRingShowRequest;
import com.iflytek.http.protocol.ringshow.response.M_Ringshow_Cmt_Result;
import com.iflytek.http.protocol.ringshow.response.P_Prop_Result;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Detail_Result;
import com.iflytek.http.protocol.ringshow.response.Q_Ringshow_Detail_Cmt_Result;
import com.iflytek.http.protocol.ringshow.response.Q_Ringshow_Present_Record_Result;
import com.iflytek.http.protocol.setorcancelenjoyuser.SetOrCancelEnjoyUserRequest;
import com.iflytek.phoneshow.netshow.NetShowBean;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.NetPlayableItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.common.view.flipper.EnViewFlipper;
import com.iflytek.smartcall.detail.PhoneShowDetailActivity;
import com.iflytek.smartcall.detail.presenter.DetailPresenter;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingShowExt;
import com.iflytek.stat.RingShowSimpleExt;
import com.iflytek.stat.ServerInfo;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.act.GoldCoinActivity;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.helper.AppStorageDir;
import com.iflytek.ui.helper.CacheRecordHelper;
import com.iflytek.ui.helper.RingLikeState;
import com.iflytek.utility.AsyncRequestPool;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.InputMethodUtils;
import com.iflytek.utility.IntParser;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.StatUtil;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements many listener interfaces so that this one fragment receives gesture, click, layout,
 * pull-to-refresh, resize, dialog, download, network, presenter and adapter callbacks. Every
 * callback reads or writes the shared fields below, so a change to one field's meaning affects
 * several callbacks.
 */
public class RingshowDetailEntity extends BaseBLIVFragment implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnLayoutChangeListener, PullToRefreshBase.OnRefreshListener2<ExpandableListView>, ResizeLayout.OnSizeChangedListener, SetRingtoneSuccessDialog.PlayStartListener, FlowerDialog.FlowerDialogListener, MoreMenuDialog.MoreMenuListener, WebDownloadTask.DownloadListener, RequestManager.ResponseListener, DetailPresenter.DetailPresenterListener, RingshowCommentView.CommentViewListener, CommentAdapter.CommentAdapterListener, ViewFlipperController2.ImageSizeListener, AsyncRequestPool.RequestListener {


    /**
     * 是否处于铃声秀详情页。
     */
    public static boolean detailVisible = false;

    // 整屏滚动控制
    private ViewFlipperController2 viewFlipperController;


    /**
     * 全文时的标题区域。
     */
    private View fullTitleLayout;
    /**
     * 全文时标题。
     */
    private AlwaysMarqueeTextView titleFull;
    /**
     * Scroll container for descFull. It is scrolled back to the top each time full screen is
     * entered. Its touches are also fed to gestureDetector, so an upward fling over the text
     * leaves full screen.
     */
    private ScrollView descScroll;
    /**
     * Shown only in full-screen mode. The one-shot global layout listener in createView sets its
     * height to halfScreenHeight plus 300 px. Clicks on it go to doubleTapListener.
     */
    private View descLayout;
    /**
     * 全文时显示的描述文本。
     */
    private TextView descFull;

    /**
     * 双击送鲜花的提示。
     */
    private View flowerTips;
    
    // 播放按键
    private View playButton;
    // 全屏播放按键
    private View fullScreenButton;
    // 播放进度条
    ProgressBar playProgress;

    /**
     * Pull-to-refresh wrapper around the comment list. Only pull-from-end paging is used; its mode
     * switches between PULL_FROM_END and DISABLED depending on commentsResult.hasMore().
     */
    private PullToRefreshExpandableListView commentList;
    /**
     * The inner list. Its header view (listHeaderView) takes flat position 0, so the first comment
     * is at position 1, which is why new comments are scrolled to with setSelectionFromTop(1, 0).
     */
    private ExpandableListView commentExpandableList;
    /**
     * Created on the first bindComments call and reused after that. Callers null-check it because
     * download and follow callbacks can arrive before any comments are bound.
     */
    private CommentAdapter commentAdapter;
    /**
     * A blank spacer whose height is listHeaderHeight. It reserves the space above the comments
     * where centerLayout is drawn; as the list scrolls, the spacer's top offset moves centerLayout
     * with it.
     */
    private View listHeaderView;

    // 底部菜单区域
    private View bottomLayout;
    /**
     * The bottom action row. It swaps with commentInputView: it is hidden while the comment
     * keyboard is up and shown again when the keyboard goes away.
     */
    private View menuLayout;
    /**
     * The flower, comment, share and more icons. Each icon and its surrounding layout are
     * registered with onClick, so a tap on either one takes the same branch.
     */
    private View sendFlowerView;
    private View commentView;
    private View shareView;
    private View moreView;
    // 评论编辑区域
    private RingshowCommentView commentInputView;
    // 当前正在回复的那条评论
    private CommentItem replyToComment;
    // 当前正在回复的那条回复。
    private ReComment replyToReComment;
    /**
     * The input last handed to onCommentSubmit. It is kept so that returning from login with code
     * 203 can resubmit it, and so that onCommentPosted can copy its text into the locally inserted
     * comment or reply.
     */
    private RingshowCommentView.CommentInput commentInput;
    // 当前需要下载的铃声（非彩铃）
    private RingResItem ringRes;
    /**
     * Non-null while a download task exists. isDownloading additionally requires the adapter's
     * downloadState to be 1. cancelDownload cancels the task and clears this field.
     */
    private WebDownloadTask ringDownloader;
    // 当前下载的非彩铃item
    private WebMusicItem downloadItem;
    // 是否已关注作者
    private boolean authorLiked;

    /**
     * Taken from the "actid" argument. It is passed into the stat extensions and to the
     * present-record page.
     */
    private String activityId;
    /**
     * Taken from the "fromtype" argument. The code compares it with "9" (open the share dialog
     * after the first auto-play), "10"/"11" (a flag passed to ViewFlipperController2) and "12"
     * (delete through DetailPresenter). Its value also goes into stats and the present-record
     * intent.
     */
    private String fromType;

    // 铃声秀在屏幕上的竖坐标
    private int windowY;

    // 从消息url传过来
    private String ringShowMsgUrl;
    /**
     * 当前铃声秀是否来自消息
     */
    private boolean fromMessage;
    
    /**
     * Inflated once in createView. The layout-change listener that detects the keyboard is
     * attached to it in onResume.
     */
    private View rootView;
    
    // 是否显示设置来电秀的提示
    private boolean showPhoneShowTips = false;


    /**
     * 是否处于全屏状态，该状态下将隐藏描述文本，
     * 需要响应安卓系统的返回事件。
     */
    private boolean isFullDetailShown;
    
    /**
     * 暂停时是否正在播放，在onResume中恢复播放。
     * */
    private boolean resumeWasPlaying;
    /**
     * 暂停时是否处于全屏状态，在onResume中恢复播放。
     * */
    private boolean resumeFullDetail;

    // 评论键盘是否显示
    private boolean keyboardVisible;
    
    /**
     * Obtained in onResume and set back to null in onPause, together with the wake lock.
     */
    private PowerManager powerManager;
    /**
     * A screen-bright wake lock acquired in onResume and released in onPause. It is not reference
     * counted, so the single release in onPause frees it even if it was acquired more than once.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * The index passed to the last long-press callback. onDeleteCommentResult uses it to remove
     * either a top-level comment or a reply, as chosen by commentIsTop.
     */
    private int popupPosition;
    /**
     * Rebuilt by showCommentMenu on each long press. onLayoutChange dismisses it when the layout
     * grows back after the keyboard hides.
     */
    private PopupWindow popUp;
    
    /**
     * 非彩铃铃声设置
     */
    private SetLocalRingDialog setRingDialog;
    
    // 分享
    private ShareDialog shareDialog;
    
    // 送鲜花
    private FlowerDialog flowerDialog;
    
    /**
     * 送鲜花成功弹出对话框
     */
    private PhoneShowSuccessDialog phoneShowDialog;

    /**
     * 金币不足弹出对话框
     */
    private GoldCoinNotEnoughDialog goldCoinDialog;
    
    /**
     * 删除铃声秀的确认对话框。
     */
    private ConfirmDialog deleteDialog;

    /**
     * Playback length in ms, read from the player when this page's ring starts. It is the
     * denominator in postPlayProgress; a value of 0 skips progress updates.
     */
    int playDuration;
    /**
     * One timer per playback. It is stopped and replaced in onPlayerStarted and cleared on stop,
     * error and destroy.
     */
    private PlayProgressTimer playTimer;
    /**
     * Set to true when a comment is submitted and set back to false when the keyboard appears.
     * When the keyboard hides while it is still false, onSizeChanged resets the hint and the reply
     * targets.
     */
    private boolean commentKeyboardShown;
    /**
     * 中间布局的高度，在全屏和非全屏时需要使用动画来改变高度。
     */
    private int centerHeight;
    // 列表头部高度
    private int listHeaderHeight;
    /**
     * Computed as (screen height - listHeaderHeight) / 2. For example, a 1920 px tall and 1080 px
     * wide screen gives (1920 - 1080) / 2 = 420 px, which becomes the height of the full-screen
     * title area.
     */
    private int halfScreenHeight;
    /**
     * Set after returning from login with code 201. The following onResume then skips re-deriving
     * authorLiked from detailResult, so the follow action just taken is not overwritten.
     */
    private boolean skipNextResume;
    // 请求MV的详情结果，在列表头部需要使用。
    private Q_RingShow_Detail_Result detailResult;
    /**
     * The paged comment data behind the adapter. Load-more merges into it, a refresh replaces it,
     * and onDetailUpdated rebuilds it. It stays null until comments arrive or the first comment is
     * posted.
     */
    private Q_Ringshow_Detail_Cmt_Result commentsResult;
    // 当前打开的铃声秀ID
    private String ringShowId;
    /**
     * First read from the "ringshow_item" argument so the page can be drawn before the network
     * reply. It is replaced by detailResult.mRingShow whenever a detail reply succeeds.
     */
    private RingShowItem ringShowItem;
    
    // 本次送出的鲜花数
    private String flowerAmount = "0";
    // 作者给自己送的鲜花数
    int flowerCount;
    
    // 设置来电秀
    private View setPhoneShowLayout;
    /**
     * Full-screen variant of the phone-show label. In full screen it shows just "(count)" instead
     * of the full text.
     */
    private TextView setPhoneShowFullscreenText;
    private TextView setPhoneShowText;
    private View setPhoneShowFullscreenLayout;
    /**
     * An animated tip shown until MemberPrefs reports that it was clicked. It is hidden while the
     * keyboard is up and also when the ring show does not allow setting a phone show.
     */
    private View phoneShowTips;
    /**
     * Separator next to the phone-show button. It is hidden together with the button when setting
     * a phone show is not allowed.
     */
    private View setPhoneShowLine;

    // 是否已经发起过首次自动播放
    private boolean initRequested = false;
    // 播放是否结束，最初始是true
    private boolean playFinished = true;
    
    // 点击送鲜花时间，防止连续点几次造成后台请求问题。
    private long lastFlowerClickTime = 0L;
    // 每支鲜花所需的金币数
    int flowerCoinRate = 2;
    // 自己给自己送鲜花的数量限制
    int flowerLimit = 100;
    
    /**
     * Created lazily and used only for the fromType "12" delete path. onCancel cancels its work
     * when the wait dialog is dismissed.
     */
    private DetailPresenter detailPresenter;
    /**
     * Fed by the touch listeners on the flipper, title and description views. Only onFling acts on
     * gestures; the other callbacks return false.
     */
    private GestureDetector gestureDetector;
    private LayoutInflater inflater;

    /**
     * 屏幕尺寸（像素），用于计算键盘判断阈值。
     */
    private int halfScreenWidth = 0;
    /**
     * Root layout that reports size changes to onSizeChanged. A negative top padding set there
     * shifts the whole page up so the tapped comment stays above the keyboard.
     */
    private ResizeLayout resizeLayout;
    /**
     * Shown when the detail request fails and there is no ringShowItem to show. Tapping it calls
     * requestDetail again.
     */
    private View emptyImage;
    private View titleLayout;
    private ImageView backImage;
    private TextView titleText;
    private TextView labelText;
    /**
     * The playback area. Its height animates between centerHeight (full screen) and
     * listHeaderHeight (normal), and translateCenterLayout moves it vertically as the comment list
     * scrolls.
     */
    View centerLayout;
    View checkboxLayout;
    /**
     * Measured once by the global layout listener to get its screen Y position (windowY).
     */
    private View flipperLayout;
    /**
     * The image flipper. Its clicks go to doubleTapListener and its touches to gestureDetector.
     */
    private EnViewFlipper vpFlipper;
    /**
     * 根据布局高度的变化判断键盘出现和消失的阈值。
     */
    private int layoutChangeThreshold = 0;
    // 是否处于回复状态，否则当前是评论楼主的状态。
    private boolean replyMode = false;
    // 为true时仅下载铃声，否则下载完成后弹出设置铃声对话框
    private boolean isDownloadAction = false;
    /**
     * 评论布局按钮在屏幕上的位置，用以决定当前页面改变大小时，压缩多少像素。
     */
    private int commentBottomY = 0;
    /**
     * Top screen Y of the view tapped to open the comment input, recorded together with
     * commentBottomY by recordCommentPosition.
     */
    private int commentTopY = 0;
    /**
     * 标题栏高度：单位像素。
     */
    private int titleHeight = 0;
    /**
     * Status bar height in px. It is read on the first global layout, or lazily in onSizeChanged
     * if still 0, and is subtracted when computing how far to lift the page above the keyboard.
     */
    private int statusBarHeight = 0;
    // 长按弹出菜单时忽略紧接着的一次点击
    private boolean commentTapEnabled = true;
    // 长按的是评论（true）还是回复（false）
    private boolean commentIsTop = true;
    
    // 是否需要显示双击送鲜花的提示
    private static boolean shouldShowFlowerTips() {
        // Opens the "ring_config" store, reads the flag and closes the store again, the same
        // open/read/close pattern used everywhere else in this class.
        ConfigStore configStore = ConfigStore.getInstance();
        configStore.open("ring_config");
        boolean btnFirstClicked = configStore.getBoolean("clicked_sendflower", false);
        ConfigStore.close();
        // Returns true only when the flower button was never used and the static detailVisible
        // flag is false at call time. createView calls this before it sets detailVisible to true,
        // and enterFullScreen calls it after that flag has been set.
        if (!btnFirstClicked && !RingshowDetailEntity.detailVisible) {
            return true;
        }
        return false;
    }

    /**
     * 双击送鲜花，单击延迟处理。
     */
    private View.OnClickListener doubleTapListener = new View.OnClickListener() {
        // A click within 300 ms of the stored lastClickTime counts as a double tap. For example, a
        // first click at t=1000 posts message 100303 delayed 300 ms; a second at t=1200 (200 ≤
        // 300) removes that message so the single-tap action never runs. lastClickTime is not
        // updated on a double tap, so a third click at t=1250 is also measured against t=1000.
        @Override
        public void onClick(View v) {
            long currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime <= 300) {
                // 删除刚刚发送的单击消息
                mHandler.removeMessages(100303);
                // A double tap only sends flowers in full-screen mode. It stores
                // "clicked_sendflower" so that shouldShowFlowerTips returns false from then on.
                if (isFullDetailShown) {
                    ConfigStore configStore = ConfigStore.getInstance();
                    configStore.open("ring_config");
                    configStore.putBoolean("clicked_sendflower", true);
                    ConfigStore.close();
                    // 双击送鲜花的统计
                    analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "42", 0, buildSimpleStatExt());
                    // false selects the quick path in sendFlower: problems are shown as toasts
                    // instead of opening the login page or dialogs, and a single flower is sent
                    // directly once the tip dialog has been seen.
                    sendFlower(false);
                }
            } else {
                lastClickTime = currentClickTime;
                mHandler.sendEmptyMessageDelayed(100303, 300);
            }
        }
    };
    /**
     * Starts at -1 so that the first click always has a large gap and is treated as a single tap.
     */
    private long lastClickTime = -1;
    
    @Override
    public final void onImageLoaded(SimpleDraweeView this_imageView, int width, int height) {
        // Changes the scale type only in full screen and only once the flipper's height equals
        // centerHeight. A portrait image taller than 1.5x its width fills the area: 1080x1920
        // gives 1.78, so FIT_XY. A square 1080x1080 gives 1.0, so FIT_CENTER. With width 0, float
        // division gives Infinity (FIT_XY), or NaN when both are 0 (FIT_CENTER).
        if (isFullDetailShown && flipperLayout.getHeight() == centerHeight) {
            if (this_imageView != null) {
                GenericDraweeHierarchy hierarchy = this_imageView.getHierarchy();
                if (hierarchy != null) {
                    if ((float)height / width > 1.5) {
                        // 高大于宽的1.5倍，全屏
                        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                    } else {
                        // 不铺满
                        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    }
                }
            }
        }
    }
    
    /**
     * Set by the share dialog's click listener when a share target is tapped.
     */
    private boolean shareClicked = false;
    /**
     * Records whether the phone-show button is offered for the loaded ring show, as decided in
     * onDetailLoaded.
     */
    private boolean setPhoneShowAllowed = false;

    /**
     * 监听键盘的出现和隐藏。
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        // The root's bottom shrinking by more than layoutChangeThreshold is taken as the keyboard
        // appearing; growing by that much is taken as it hiding. Layouts where either bottom is 0
        // are skipped so the first layout pass is not mistaken for a keyboard change. With a 1920
        // px screen the threshold is 640 px.
        if (!(oldBottom == 0 || bottom == 0) && oldBottom - bottom > layoutChangeThreshold) {
            if (showPhoneShowTips) {
                if (phoneShowTips != null) {
                    phoneShowTips.clearAnimation();
                    phoneShowTips.setVisibility(View.GONE);
                }
            }
        } else if (!(oldBottom == 0 || bottom == 0) && bottom - oldBottom > layoutChangeThreshold) {
            // 如果显示弹窗，则立即关闭弹窗。
            if (popUp != null && popUp.isShowing()) {
                popUp.dismiss();
            }
            if (showPhoneShowTips) {
                if (phoneShowTips != null) {
                    phoneShowTips.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.translate_down_up);
                    phoneShowTips.startAnimation(anim);
                }
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // e1开始点，e2结束点
        if (e2.getY() + 50 < e1.getY()) {
            if (isFullDetailShown) {
                exitFullScreen();
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final void onRequestStart() {
        showWaitDialog(true, 30000, 1);
    }

    @Override
    public final void onDeleteResult(String error, boolean result, String extra) {
        dismissWaitDialog();
        if (result) {
        	Toast.makeText(MyApplication.getInstance(), "已删除", Toast.LENGTH_LONG).show();
        	// 通知前一个页面刷新
            if (detailResult != null && detailResult.mRingShow != null) {
                Intent i = new Intent();
                i.putExtra("opt", 1);
                i.putExtra("extra_del_res_type", "1");
                mActivity.setResult(Activity.RESULT_OK, i);
            }
        	mActivity.finish();
        } else {
        	Toast.makeText(MyApplication.getInstance(), "删除失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected String formatAudioCacheFileName(Object resObj) {
        return formatPlayCacheFileByRingItem((RingResItem)resObj);
    }
    
    @Override
    protected PlayableItem createPlayableItem(Object resObj, String fileList) {
        return createPlayableItemByRingItem((RingResItem)resObj, fileList);
    }

    @Override
    protected boolean isTheSamePlayableItem(PlayableItem item, PlayableItem reference, int cat, int index) {
        return item == reference && cat == mCurPlayCategory && index == mCurPlayIndex;
    }
    
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 100302:
            playProgress.setProgress(0);
            break;
        case 100303:
            // 非全屏下单击：正在播放则停止，否则在没有详情时重新请求
            if (!isFullDetailShown) {
                if (isPlayingCurrent()) {
                    PlayerService player = this.getPlayer();
                    if (player != null) {
                        player.stopPlayback();
                        onPlayerStopped();
                    }
                } else {
                    if (detailResult == null) {
                        requestDetail(false);
                    }
                }
            }
            break;
        case 100304:
            playRing(true);
            // When opened with fromType "9", the share dialog opens right after the first
            // auto-play.
            if ("9".equals(fromType)) {
                showShareDialog(mLoc);
            }
            break;
        case 100306:
            bindRingShowInfo();
            // fromMessage is passed as the local-mode flag of RingShowDetailRequest, together with
            // the message URL from the arguments.
            requestDetail(fromMessage);
            break;
        case 100308: {
            if (viewFlipperController != null) {
                viewFlipperController.startFlipping();
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        ringShowId = bundle.getString("ringshow_id");
        ringShowItem = (RingShowItem) bundle.getSerializable("ringshow_item");
        activityId = bundle.getString("actid");
        fromMessage = bundle.getBoolean("from_msg", false);
        ringShowMsgUrl = bundle.getString("ringshow_msgurl");
        this.fromType = bundle.getString("fromtype");
        String tagLoc = bundle.getString("tag_loc");
        if (ringShowItem != null) {
            // Seeds the author's self-sent flower count from the argument item. IntParser falls
            // back to 0, and the value is overwritten when detail arrives.
            flowerCount = IntParser.parseInt(ringShowItem.sfnum, 0);
        }
        titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        String locName = "铃声MV详情";
        // The stat location is the caller's tag followed by "|" and the page name, for example
        // "tag|铃声MV详情", or just the page name when no tag was passed.
        if (StringUtils.isNotEmpty((CharSequence) tagLoc)) {
            mLoc = tagLoc + "|" + locName;
        } else {
            mLoc = locName;
        }
        this.inflater = inflater;
        rootView = this.inflater.inflate(R.layout.ringshow_detail_layout, null);
        gestureDetector = new GestureDetector(mActivity, this);
        
        // Takes the height field of the screen size despite the field's name. One third of it
        // becomes the keyboard detection threshold used in onLayoutChange.
        halfScreenWidth = MyApplication.getInstance().getScreenSize(mActivity).height;
        layoutChangeThreshold = halfScreenWidth / 3;

        resizeLayout = (ResizeLayout) rootView.findViewById(R.id.detail_root);
        resizeLayout.setOnSizeChangedListener(this);
        
        emptyImage = rootView.findViewById(R.id.empty_image);
        emptyImage.setOnClickListener(this);
        
        titleLayout = rootView.findViewById(R.id.mp_title_layout);
        titleText = (TextView) rootView.findViewById(R.id.mp_title);
        backImage = (ImageView) rootView.findViewById(R.id.mp_back);
        backImage.setOnClickListener(this);
        labelText = (TextView) rootView.findViewById(R.id.label);

        phoneShowTips = rootView.findViewById(R.id.mvdetail_phoneshow_tips);
        phoneShowTips.bringToFront();
        // The phone-show tip is shown with a looping slide animation until MemberPrefs reports it
        // as clicked; showPhoneShowTips tracks whether it is still pending.
        if (MemberPrefs.isPhoneShowTipClicked()) {
            phoneShowTips.setVisibility(View.GONE);
            showPhoneShowTips = false;
        } else {
        	phoneShowTips.setVisibility(View.VISIBLE);
        	Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.translate_down_up);
        	phoneShowTips.startAnimation(anim);
			showPhoneShowTips = true;
        }
        phoneShowTips.setOnClickListener(this);
        
        centerLayout     = rootView.findViewById(R.id.center_layout);
        flipperLayout    = rootView.findViewById(R.id.flipper);
        vpFlipper        = (EnViewFlipper) rootView.findViewById(R.id.ringshow_vp);

        fullTitleLayout  = rootView.findViewById(R.id.fulltitle_layout);
        fullTitleLayout.setOnClickListener(doubleTapListener);
        titleFull = (AlwaysMarqueeTextView) rootView.findViewById(R.id.title_full);
        descScroll = (ScrollView) rootView.findViewById(R.id.desc_scroll);
        descLayout = rootView.findViewById(R.id.desc_layout);
        descLayout.setOnClickListener(doubleTapListener);
        descFull = (TextView) rootView.findViewById(R.id.desc_full);
        flowerTips = rootView.findViewById(R.id.flowertips);

        playButton = rootView.findViewById(R.id.play);
        playButton.setOnClickListener(this);
        fullScreenButton = rootView.findViewById(R.id.full_screen);
        fullScreenButton.setOnClickListener(this);
        
        playProgress = (ProgressBar)rootView.findViewById(R.id.play_progress);
        playProgress.setMax(1000);
        // ------------------评论区域----------------------------
        listHeaderHeight = ScreenUtils.getScreenWidth((Context) mActivity) ;
        listHeaderView = new View(mActivity);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, listHeaderHeight);
        listHeaderView.setLayoutParams(params);
        commentList = (PullToRefreshExpandableListView) rootView.findViewById(R.id.comment_list);
        commentExpandableList = (ExpandableListView) commentList.getRefreshableView();
        commentExpandableList.setGroupIndicator(null);
        commentExpandableList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, 
                    int totalItemCount) {
                // While the header row is on screen, its top (negative as it scrolls away) is
                // clamped to at most -listHeaderHeight and used as centerLayout's offset. Example:
                // header 1080 px scrolled by 300 px gives top -300, so the playback area moves up
                // 300 px. Once the header has left the screen, the offset stays at -1080.
                if(firstVisibleItem == 0){
                   int centerLayoutOffset = Math.max(listHeaderView.getTop(), -listHeaderHeight);
                   translateCenterLayout(centerLayoutOffset);
                } else {
                   translateCenterLayout(-listHeaderHeight);
                }
            }
        });
        commentExpandableList.addHeaderView(listHeaderView);
        
        commentList.setOnRefreshListener(this);
        
        // 发送鲜花
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        menuLayout = rootView.findViewById(com.iflytek.phoneshow.R.id.menu_layout);
        rootView.findViewById(R.id.sendflower_layout).setOnClickListener(this);
        sendFlowerView = rootView.findViewById(R.id.sendflower);

        // 评论
        rootView.findViewById(R.id.comment_layt).setOnClickListener(this);

        // 设置来电秀
        setPhoneShowLayout        = rootView.findViewById(R.id.set_phoneshow_layout);
        setPhoneShowLine          = rootView.findViewById(R.id.set_phoneshow_line);
        setPhoneShowLayout.setOnClickListener(this);
        setPhoneShowText          = (TextView) rootView.findViewById(R.id.set_phoneshow);
        setPhoneShowFullscreenText= (TextView) rootView.findViewById(R.id.set_phoneshow_fullscreen);
        setPhoneShowFullscreenLayout= rootView.findViewById(R.id.set_phoneshow_fullscreen_layout);
        setPhoneShowFullscreenLayout.setOnClickListener(this);

        commentView = rootView.findViewById(R.id.comment);
        rootView.findViewById(R.id.share_layout).setOnClickListener(this);
        shareView = rootView.findViewById(R.id.share);
        rootView.findViewById(R.id.more_layout).setOnClickListener(this);
        moreView = rootView.findViewById(R.id.more);
        sendFlowerView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        // --------------------评论布局----------------------------
        commentInputView = (RingshowCommentView) rootView.findViewById(R.id.comment_layout);
        commentInputView.setListener(this);
        
        // A one-shot global layout listener. It removes itself first so that it runs only after
        // the first layout, when view sizes are known. API 16 and later use the newer removal
        // method; older releases use the deprecated one.
        flipperLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @TargetApi(16)
					@Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= 16) {
                            flipperLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            flipperLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        // 获取铃声秀在window中的竖坐标。
                        int[] points = new int[2];
                        flipperLayout.getLocationOnScreen(points);
                        windowY = points[1];
                        statusBarHeight = ScreenUtils.getStatusBarHeight(mActivity);
                        // 中间的播放区域，用于动画
                        centerHeight = centerLayout.getHeight();
                        halfScreenHeight = (ScreenUtils.getScreenHeight(mActivity) - listHeaderHeight) / 2;
                        RelativeLayout.LayoutParams titleLayoutParams = 
                                (RelativeLayout.LayoutParams) fullTitleLayout.getLayoutParams();
                        titleLayoutParams.height = halfScreenHeight;
                        fullTitleLayout.setLayoutParams(titleLayoutParams);
                        RelativeLayout.LayoutParams descLayoutParams = 
                             (RelativeLayout.LayoutParams) descLayout.getLayoutParams();
                        // The description area is made 300 px taller than the title area.
                        descLayoutParams.height = halfScreenHeight + 300;
                        descLayout.setLayoutParams(descLayoutParams);
                    }
                });

        // The page opens in full-screen state without animation: bars hidden, title and
        // description shown.
        isFullDetailShown = true;
        bottomLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        fullScreenButton.setVisibility(View.GONE);
        fullTitleLayout.setVisibility(View.VISIBLE);
        descLayout.setVisibility(View.VISIBLE);
        if (shouldShowFlowerTips()) {
            flowerTips.setVisibility(View.VISIBLE);
        } else {
            flowerTips.setVisibility(View.GONE);
        }
        // 设置详情界面可见。
        RingshowDetailEntity.detailVisible = true;
        mLocType = NewStat.LOCTYPE_RINGSHOWDETAIL;
        
        // 延迟后绑定界面并发起详情请求。
        mHandler.sendEmptyMessageDelayed(100306, 300);
        // Each touch listener returns the gesture detector's result. Since onDown returns false,
        // ordinary taps are not consumed and still reach the view's click listener, which drives
        // the double-tap logic.
        vpFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        fullTitleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        descLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        descScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        return rootView;
    }

    @Override
    protected void onAsyncAction() {
        updateBackground();
        mHandler.sendEmptyMessageDelayed(100308, 100);
    }
    
    @TargetApi(17)
    private void enterFullScreen(final boolean isAutoPlay) {
        if (!isFullDetailShown) {
            if (keyboardVisible) {
                if (commentInputView != null) {
                    InputMethodUtils.hideSoftInput(commentInputView.editText);
                }
            }
            isFullDetailShown = true;
            bottomLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            fullScreenButton.setVisibility(View.GONE);
            if (shouldShowFlowerTips()) {
                flowerTips.setVisibility(View.VISIBLE);
            } else {
                flowerTips.setVisibility(View.GONE);
            }
            RingshowDetailEntity.detailVisible = true;
        	Animation anim = new ViewHeightAnimation(centerLayout, centerHeight);
        	anim.setDuration(400);
        	anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					centerLayout.clearAnimation();
					fullTitleLayout.setVisibility(View.VISIBLE);
					descLayout.setVisibility(View.VISIBLE);
					descScroll.scrollTo(0, 0);
					commentExpandableList.setSelection(0);
		            if (viewFlipperController != null) {
		                viewFlipperController.setScaleType(ScalingUtils.ScaleType.FIT_XY);
		                viewFlipperController.startFlipping();
		            }
	                if (isAutoPlay) {
	                    playRing(false);
	                }
	                // 全屏显示
					WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
			        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			        mActivity.getWindow().setAttributes(params);
			        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
        	centerLayout.startAnimation(anim);
        }
    }
    
    private void exitFullScreen() {
        // The reverse of enterFullScreen and a no-op when not in full screen. The description
        // hides at once, images switch to FIT_CENTER, and centerLayout animates to
        // listHeaderHeight. The title, bars and window flags change at the animation's end; the
        // full-screen button reappears only if this page's ring is still playing.
        if (isFullDetailShown) {
            isFullDetailShown = false;
            centerLayout.clearAnimation();
            descLayout.setVisibility(View.GONE);
            if (viewFlipperController != null) {
                viewFlipperController.setScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                viewFlipperController.startFlipping();
            }
            
            Animation anim = new ViewHeightAnimation(centerLayout, listHeaderHeight);
            anim.setDuration(400);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    fullTitleLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                    if (isPlayingCurrent()) {
                    	fullScreenButton.setVisibility(View.VISIBLE);
                    }
                    // 退出全屏显示
                    WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
                    params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN); 
                    mActivity.getWindow().setAttributes(params);          
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            centerLayout.startAnimation(anim);
        }
    }

    // 列表滚动时移动中间的播放区域
    private void translateCenterLayout(final int offset) {
        // Before Honeycomb, setTranslationY (added in API 11) is not available, so the offset is
        // applied as a top margin in a posted runnable. Newer releases translate the view
        // directly.
        if (RingShowActDetailFragment.isPreHoneycomb) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) centerLayout.getLayoutParams();
                    params.topMargin = offset;
                    centerLayout.setLayoutParams(params);
                }
            });
        } else {
            centerLayout.setTranslationY(offset);
        }
    }
    
    /**
     * @param resultList    评论列表
     * @param bindAuthor    是否同时设置作者和送花记录
     */
    private void bindComments(List<CommentItem> resultList, boolean bindAuthor) {
        boolean reused;
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(mActivity, commentExpandableList, resultList, ringShowItem);
            reused = false;
        } else {
            commentAdapter.ringShowItem = ringShowItem;
            CommentAdapter adapter = commentAdapter;
            adapter.comments = resultList;
            adapter.notifyDataSetChanged();
            reused = true;
        }
        if (detailResult != null && bindAuthor) {
            commentAdapter.author = detailResult.mAuthor;
            commentAdapter.presentHistories = detailResult.mHistorys;
        }
        // Runs on every call because the adapter keeps the listener and the availability flag;
        // onCommentsRefreshed sets commentsAvailable to false on failure.
        commentAdapter.listener = this;
        commentAdapter.commentsAvailable = true;
        if (reused) {
            commentAdapter.reset();
            refreshComments();
        } else {
            commentExpandableList.setAdapter(commentAdapter);
            // Expands groups right after attaching the adapter so that each comment's replies show
            // under it without a tap.
            int groupCount = commentExpandableList.getCount();
            for (int i = 0; i < groupCount; i++) {
                commentExpandableList.expandGroup(i);
            }
        }
    }

    private void refreshComments() {
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
        int groupCount = commentExpandableList.getCount();
        for (int i = 0; i < groupCount; i++) {
            commentExpandableList.expandGroup(i);
        }
    }
    
    /**
     * 根据铃声秀的背景图片初始化或更新轮播。
     */
    private void updateBackground() {
        // Runs only when ringShowItem has a non-empty bgImgs list; an empty or null list leaves
        // any existing flipper as it is. The first call creates the controller with a flag that is
        // true for fromType "10" or "11"; later calls pass the new URLs to updateSrc.
        if (ringShowItem != null) {
            RingShowItem item = ringShowItem;
            if (item != null) {
                ArrayList<String> imageUrls = null;
                if (item != null) {
                    imageUrls = item.bgImgs;
                }
                if (imageUrls != null && !imageUrls.isEmpty()) {
                    vpFlipper.setOnClickListener(doubleTapListener);
                    if (viewFlipperController == null) {
                        boolean tasaid = "10".equals(fromType) || "11".equals(fromType);
                        viewFlipperController = new ViewFlipperController2(vpFlipper, imageUrls, tasaid, this);
                    } else {
                        viewFlipperController.updateSrc(imageUrls);
                    }
                }
            }
        }
    }
    
    /**
     * 在铃声秀对象ringShowItem可用的情况下，
     * 给详情页中的主要部分信息赋值。
     */
    private void bindRingShowInfo() {
        // Fills the title, description and first label from ringShowItem. It resets the comment
        // hint, binds author data to the adapter, disables pull paging until comment data arrives,
        // and sets mLocName and mLocId for all later stats.
        if (ringShowItem != null) {
            titleText.setText(getTitle());
            titleFull.setText(getTitle());
            if (ringShowItem != null && StringUtils.isNotEmpty((CharSequence) (ringShowItem.content))) {
                descFull.setText(StringUtils.toDisplayText(ringShowItem.content));
                descFull.setVisibility(View.VISIBLE);
            } else {
                descFull.setVisibility(View.GONE);
            }
            
            // Only the first label is shown. On API 16 and later it gets a rounded background in
            // the label's own color; older releases use a fixed color because setBackground is not
            // available there.
            if (ringShowItem != null && ringShowItem.labels != null 
                    && (ringShowItem.labels.size()) > 0 && ringShowItem.labels.get(0) != null
                    && StringUtils.isNotEmpty((CharSequence) (ringShowItem.labels.get(0).name))) {
                labelText.setText(ringShowItem.labels.get(0).name);
                labelText.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 16) {
                    labelText.setBackground(labelDrawable(ringShowItem.labels.get(0).color));
                } else {
                    labelText.setBackgroundColor(Color.parseColor("#07ba4e"));
                }
            } else {
                labelText.setVisibility(View.INVISIBLE);
            }
            resetCommentHint();
            bindComments((List<CommentItem>) null, true);
            commentList.setMode(PullToRefreshBase.Mode.DISABLED);
            mLocName = ringShowItem.rsName;
            mLocId = ringShowItem.id;
            // The page-view stat is sent once per fragment instance, although this method runs
            // again on every detail reply.
            if (!statReported) {
                statReported = true;
                analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "1", 0, null);
            }
        }
    }
    
    private GradientDrawable labelDrawable(String hexColor) {
        // An empty color string, or one that Color.parseColor rejects (it throws
        // IllegalArgumentException), falls back to the default color. The corner radius is 3 dp
        // converted to px.
        if (StringUtils.isEmpty((CharSequence) hexColor)) {
            hexColor = "#07ba4e";
        }
        int c = 0;
        try {
            c = Color.parseColor(hexColor);
        } catch (Exception ignore) {
            c = Color.parseColor("#07ba4e");
        }
        GradientDrawable gradient = new GradientDrawable();
        gradient.setColor(c);
        float radius = DensityUtils.dipToPx(3.0F, mActivity);
        gradient.setCornerRadius(radius);
        return gradient;
    }
    
    private void resetCommentHint() {
        // Makes the edit text unfocusable and routes its clicks to the comment view itself, so a
        // tap reopens input through that view instead of typing straight away. It also clears both
        // reply targets, so the next submit is a top-level comment.
        RingshowCommentView view = commentInputView;
        view.editText.setFocusable(false);
        view.editText.setOnClickListener(view);
        replyToComment = null;
        replyToReComment = null;
        // With no ring show the hint becomes "评论 :"; otherwise the ring show name is inserted, for
        // example "评论 mySong:".
        String hint = String.format("评论 %s:", "");
        if (this.ringShowItem != null) {
            hint = String.format("评论 %s:", this.ringShowItem.rsName);
        }
        commentInputView.setHint(hint);
    }
    
    private boolean statReported = false;
    
    @Override
    public void onResume() {
        // Attaches the keyboard detector and takes a screen-bright wake lock so the screen stays
        // on while the page is visible. It refreshes the author follow state, closes a leftover
        // share dialog and resumes playback if it was playing at pause time.
        super.onResume();
        rootView.addOnLayoutChangeListener(this);
        powerManager = (PowerManager)mActivity.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, 
                "RingshowDetailAcitivty");
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
        // Skips the follow-state refresh once right after a login for following, so the toggle
        // just made by followAuthor is not replaced.
        if (skipNextResume) {
            skipNextResume = false;
        } else if (detailResult != null) {
            AuthorItem author = detailResult.mAuthor;
            if (author == null || StringUtils.isEmpty((CharSequence) author.mUserId)) {
                // commentAdapter exists whenever detailResult is set, because every successful
                // detail reply runs bindRingShowInfo, which creates it. An author without a user
                // id is treated as the viewer's own work.
                commentAdapter.setSelfAuthor(true);
            } else {
                String uid = UserManager2.getInstance().getConfigInfo().getUserId();
                if (StringUtils.isNotEmpty((CharSequence) uid) && uid.equals(author.mUserId)) {
                    commentAdapter.setSelfAuthor(true);
                } else {
                    // 非自己的作品时，根据关注状态显示关注按钮。
                    authorLiked = author.mIsUserLiked || MyApplication.getInstance().isUserLiked(author.mUserId);
                    commentAdapter.setAuthorLiked(authorLiked);
                    commentAdapter.setSelfAuthor(false);
                }
            }
        }
        if (shareDialog != null) {
            // 隐藏分享的弹窗
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }
        // 暂停前正在播放，恢复播放。
        if (resumeWasPlaying) {
            if (resumeFullDetail) {
                enterFullScreen(true);
            } else {
                playRing(true);
            }
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
            powerManager = null;
            wakeLock = null;
        }
        resumeWasPlaying = false;
        PlayerService player = this.getPlayer();
        if (player != null && player.playbackEngine.getPlayState() == PlayState.PLAYING) {
            resumeWasPlaying = true;
        }
        resumeFullDetail = isFullDetailShown;
        stopPlayer();
    }
    
    /**
     * 当前铃声秀是否为登录用户自己的作品。
     */
    private boolean isOwnRingShow() {
        // True only when the author has a user id equal to the logged-in user's id. Without detail
        // data or a logged-in match it returns false.
        boolean own = false;
        if (detailResult != null && detailResult.mAuthor != null) {
            AuthorItem author = detailResult.mAuthor;
            if (author != null && StringUtils.isNotEmpty((CharSequence) (author.mUserId))) {
                String uid = UserManager2.getInstance().getConfigInfo().getUserId();
                if (author.mUserId.equals(uid)) {
                    own = true;
                }
            }
        }
        return own;
    }
    
    @Override
    public CharSequence getTitle() {
        CharSequence result = "";
        if (ringShowItem != null && StringUtils.isNotEmpty((CharSequence) (ringShowItem.rsName))) {
            result = ringShowItem.rsName;
        }
        return result;    
    }
    
    /**
     * Does nothing without a ring show id. It shows the content views before the request goes out;
     * they are hidden again by the failure branch if nothing can be shown. A blocking 30 s wait
     * dialog appears only while no detail has loaded yet; otherwise a 30 s timer is started for
     * the same request type without blocking the screen.
     */
    private void requestDetail(boolean isLocalMode) {
        if (StringUtils.isNotEmpty((CharSequence) ringShowId)) {
            setViewVisibility(emptyImage, View.GONE);
            setViewVisibility(commentList, View.VISIBLE);
            if (!isFullDetailShown) {
                setViewVisibility(menuLayout, View.VISIBLE);
                setViewVisibility(titleLayout, View.VISIBLE);
            }
            setViewVisibility(centerLayout, View.VISIBLE);
            RingShowDetailRequest request = new RingShowDetailRequest(ringShowId, isLocalMode, ringShowMsgUrl);
            RequestManager.create(request, this).execute();

            if (this.detailResult == null || this.detailResult.mRingShow == null) {
                showWaitDialog(true, 30000, request.getRequestType());
            } else {
                startTimer(request.getRequestType(), 30000);
            }
        }
    }

    /**
     * Changes visibility only when it differs, and ignores null views.
     */
    private static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }
    
    /**
     * showWait true shows a blocking wait dialog; false starts a silent 30 s timer. Both use the
     * request's own type as the id.
     */
    private void requestComments(boolean showWait) {
        if (StringUtils.isNotEmpty((CharSequence) ringShowId)) {
            RingShowCommentsRequest request = new RingShowCommentsRequest(ringShowId);
            RequestManager.create(request, this).execute();
            if (!showWait) {
                startTimer(request.getRequestType(), 30000);
            } else {
                showWaitDialog(true, 30000, request.getRequestType());
            }
        }
    }
    
    /**
     * 提交对铃声秀的评论或对评论的回复。
     */
    private void submitComment(CommentItem comment, ReComment reComment, RingshowCommentView.CommentInput commentInput) {
        // Requires login; otherwise it opens login with code 203, and onActivityResult resubmits
        // with the same reply targets and stored input. A top-level comment sends only the
        // content. A reply sets rootId to the top-level comment and commentId to the reply being
        // answered, or to the top-level comment itself when answering it directly.
        if (ringShowItem != null && commentInput != null) {
            ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
            if (configInfo == null || configInfo.isNotLogin()) {
                startLogin(203);
                return;
            }
            commentKeyboardShown = true;
            if (StringUtils.isNotEmpty((CharSequence) ringShowId)) {
                replyMode = false;

                AddCommentRequest addCommentRequest = new AddCommentRequest(ringShowId, commentInput.content);
                if (comment != null) {
                    // 标识本次提交是回复。
                    replyMode = true;
                    addCommentRequest.rootId = comment.mCommentId;
                    if (reComment != null) {
                        addCommentRequest.commentId = reComment.mCommentId;
                    } else {
                        addCommentRequest.commentId = comment.mCommentId;
                    }
                }
                RequestManager.create(addCommentRequest, this).execute();
                showWaitDialog(true, 30000, addCommentRequest.getRequestType());
            }
        }
    }
    
    /**
     * 送friendAmount支花给该作品。
     */
    private void sendFlowerAmount(String friendAmount) {
    	// On the viewer's own work, a positive flowerLimit caps the flowers already sent. For
    	// example, limit 100 with flowerCount 100 shows the limit tip and sends nothing.
    	// flowerAmount is stored so that the result handler and the history fallback can account
    	// for this send.
    	if (isOwnRingShow()) {
    		if (flowerLimit > 0 && flowerCount >= flowerLimit) {
                toast(buildFlowerLimitTip());
    			return;
    		}
    	}
        if (StringUtils.isNotEmpty((CharSequence) ringShowId)) {
            SendFlowerRequest sendFlower = new SendFlowerRequest(ringShowId, friendAmount);
            RequestManager.create(sendFlower, this).execute();
            showWaitDialog(true, 30000, sendFlower.getRequestType());
            this.flowerAmount = friendAmount;
        }
    }
    
    @Override
    public void onClick(View v) {
    	// Most cases just forward to a helper. Several ids belong to views inside the comment
    	// adapter, which share this click listener.
    	switch (v.getId()) {
        case R.id.mp_back: {
            exitPage();
            // Back runs exitPage, which already finishes the activity when detail exists. If the
            // host is RingshowDetailActivity, its own result intent, when present, replaces that
            // result before finishing.
            if (mActivity != null && mActivity instanceof RingshowDetailActivity) {
                RingshowDetailActivity detailActivity = (RingshowDetailActivity) mActivity;
                Intent intent = detailActivity.getResultIntent();
                if (intent != null) {
                    detailActivity.setResult(Activity.RESULT_OK, intent);
                }
                detailActivity.finish();
            }
            break;
        }
        case R.id.like_other_tip: {
            followAuthor();
            break;
        }
        case R.id.head_img_layout: {
            if (detailResult != null) {
                AuthorItem authorItem = detailResult.mAuthor;
                openAuthorPage(authorItem);
            }
            break;
        }
        case R.id.empty_image: {
            requestDetail(false);
            break;
        }
        case R.id.share_layout:
        case R.id.share: {
            showShareDialog(mLoc);
            break;
        }
        case R.id.more_layout:
        case R.id.more: {
            if (detailResult != null && detailResult.mRingShow != null) {
                // Passes the local cache paths of the default and AAC audio to the menu; both stay
                // null when the ring resource is missing.
                String defPath = null;
                String aacPath = null;
                if (detailResult.mRingRes != null) {
                    defPath = getRingPath(detailResult.mRingRes, detailResult.mRingRes.getAudioUrl());
                    aacPath = getRingPath(detailResult.mRingRes, detailResult.mRingRes.getAACUrl());
                }
                MoreMenuDialog popup = new MoreMenuDialog(mActivity, detailResult.mRingShow,
                        detailResult.mRingRes, detailResult.mAuthor, defPath, aacPath, this, fromType);
                popup.show();
            }
            break;
        }
        case R.id.set_phoneshow_fullscreen_layout:
        case R.id.mvdetail_phoneshow_tips:
        case R.id.set_phoneshow_layout: {
            openPhoneShowSetting();
            // Only the two button variants are counted, each with its own location text; the tip
            // itself is not.
            if (v.getId() == R.id.set_phoneshow_fullscreen_layout) {
                analyseUserOptStat(mLoc, "全屏界面", "27", "501", 0, buildSimpleStatExt());
            } else if (v.getId() == R.id.set_phoneshow_layout) {
                analyseUserOptStat(mLoc, "非全屏界面", "27", "501", 0, buildSimpleStatExt());
            }
            break;
        }
        case R.id.play: {
            // Without detail the play button retries the detail request; with detail it enters
            // full screen and auto-plays.
            if (detailResult == null) {
                // 请求详情错误时，需要重新请求
                requestDetail(false);
            } else {
                enterFullScreen(true);
            }
            break;
        }
        case R.id.full_screen: {
            // 全屏
            analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "28", 0, buildSimpleStatExt());
            enterFullScreen(false);
            break;
        }
        case R.id.sendflower_layout:
        case R.id.sendflower:
        case R.id.flower_his_send_view: {
            sendFlower(true);
            break;
        }
        // Opens the flower record page when there is at least one record; otherwise the tap acts
        // as "send flowers".
        case R.id.flower_his_liseview: {
            if (detailResult != null && detailResult.mHistorys != null && detailResult.mHistorys.size() > 0) {
                Intent intent = new Intent(mActivity, BaseTitleFragmentActivity.class);
                intent.putExtra("fragment_class_name", RingShowPresentRecordFragment.class.getName());
                intent.putExtra("key_page_name", "com.iflytek.ui.ringshow.RingshowPresentRecordActivity");
                intent.putExtra("ringshow_id", this.ringShowId);
                intent.putExtra("actid", activityId);
                intent.putExtra("locname", mLocName);
                intent.putExtra("fromtype", fromType);
                intent.putExtra("tag_loc", mLoc);
                if (mActivity instanceof AnimationActivity) {
                    AnimationActivity animActivity = (AnimationActivity)mActivity;
                    animActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                } else {
                    mActivity.startActivity(intent);
                }
            } else {
                sendFlower(true);
            }
            break;
        }
        case R.id.comment_layt:
        case R.id.comment: { // 点击评论
            // Setting GONE and then VISIBLE leaves the menu visible; onSizeChanged hides it once
            // the keyboard actually appears.
            menuLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.VISIBLE);
            if (commentInputView != null) {
                commentInputView.showInput();
            }
            // Records where the tapped control sits on screen so that onSizeChanged can lift the
            // page by the right amount.
            recordCommentPosition(v);
            break;
        }
        default:
        	break;
    	}
    }

    private void openPhoneShowSetting() {
        // The first use hides the tip for good by storing "click_mvdetail_mvsetphoneshow_tip" and
        // clearing showPhoneShowTips.
        if (!MemberPrefs.isPhoneShowTipClicked()) {
        	phoneShowTips.clearAnimation();
            phoneShowTips.setVisibility(View.GONE);
            ConfigStore configStore = ConfigStore.getInstance();
            configStore.open("ring_config");
            configStore.putBoolean("click_mvdetail_mvsetphoneshow_tip", true);
            ConfigStore.close();
            showPhoneShowTips = false;
        }
        // Builds a NetShowBean from the detail: the first background image is the poster and the
        // AAC URL is preferred over the plain audio URL. Any exception, such as from an empty
        // bgImgs list, ends the method without opening the phone-show page.
        if (detailResult != null && detailResult.mRingShow != null) {
            try {
                RingShowItem ringshowItem = detailResult.mRingShow;
                RingResItem ringRes = detailResult.mRingRes;
                NetShowBean netshowBean = new NetShowBean();
                netshowBean.poster = ringshowItem.bgImgs.get(0);
                netshowBean.name = ringshowItem.rsName;
                netshowBean.ressrc = "1";
                netshowBean.scid = ringshowItem.id;
                netshowBean.url = ringshowItem.bgImgs;
                if (ringRes != null) {
                    String ringUrl = ringRes.getAACUrl();
                    if (StringUtils.isEmpty((CharSequence) ringUrl)) {
                        ringUrl = ringRes.getAudioUrl();
                    }
                    netshowBean.ringurl = ringUrl;
                    netshowBean.ringName = ringRes.getTitle();
                    netshowBean.ringSinger = ringRes.mSinger;
                }
                netshowBean.resType = "2";
                PhoneShowDetailActivity.startForNetShow(mActivity, detailResult, netshowBean, mLoc);
            } catch(Exception e) {
            }
        }
    }
    
    /**
     * 播放或停止铃声秀配的铃声。
     */
    private void playRing(boolean isAutoPlay) {
        // playOrStop toggles playback with category and index -2. A state of 1 means it started:
        // post the notification, update the controls and count it as an auto or a manual play. A
        // state of 0 means it stopped, so playFinished is set. A missing or unplayable ring only
        // shows a toast.
        if (detailResult != null) {
            if (detailResult.mRingRes == null || !detailResult.mRingRes.hasPlayUrl()) {
                toast("抱歉，MV配的铃声被原作者删除了");
            } else {
                int state = this.playOrStop(detailResult.mRingRes, -2, -2);
                if (state == 1) {
                    mCurNotificationRingItem = new RingPlayAtNotificationManager.RingInfo("ringshowdetail", detailResult.mRingRes.getId(),
                            detailResult.mRingRes.getTitle(), detailResult.mRingRes.mSinger, detailResult.mRingRes);
                    RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
                    if (mCurPlayItem != null && mCurPlayItem instanceof NetPlayableItem) {
                        updatePlayControls(true);
                    }
                    if (isAutoPlay) {
                        analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "41", 0, buildSimpleStatExt());
                    } else {
                        analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "2", 0, buildSimpleStatExt());
                    }
                } else if (state == 0) {
                    playFinished = true;
                    analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "3", 0, buildSimpleStatExt());
                }
            }
        }
    }

    /**
     * True only when the player's current item is this page's item and it is preparing or playing.
     */
    private boolean isPlayingCurrent() {
        boolean result = false;
        PlayerService player = this.getPlayer();
        if (player != null) {
            PlayState state = player.playbackEngine.getPlayState();
            if (player.currentItem == mCurPlayItem && (state == PlayState.PREPARE || state == PlayState.PLAYING)
                    ) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 在播放状态改变后更新播放按钮的显示与隐藏状态。
     */
    private void updatePlayControls(boolean isPlayingCurrent) {
        // When playing, the play button hides, the full-screen button shows outside full screen,
        // bit 1 is set in the controller flags and the controls are shown, with a hide task
        // scheduled after 2500 ms. When stopped, flipping stops and & 0xe clears only bit 1: flags
        // 0b0101 become 0b0100. Any pending hide task is removed.
        if (isPlayingCurrent) {
            playButton.setVisibility(View.GONE);
            if (!this.isFullDetailShown) {
                fullScreenButton.setVisibility(View.VISIBLE);
            }
            ViewFlipperController2 c = viewFlipperController;
            if (c != null) {
                c.flags |= 1;
                c.showControls();
                if (c.hideTask == null) {
                    c.hideTask = c.new HideTask();
                }
                c.flipper.removeCallbacks(c.hideTask);
                c.flipper.postDelayed(c.hideTask, 2500L);
            }
        } else {
            playButton.setVisibility(View.VISIBLE);
            fullScreenButton.setVisibility(View.GONE);
            ViewFlipperController2 c = viewFlipperController;
            if (c != null && c.flipper != null && c.flipper.isFlipping) {
                c.flipper.stopFlipping();
                c.flags &= 0xe;
            }
            if (c != null && c.flipper != null && c.hideTask != null) {
                c.flipper.removeCallbacks(c.hideTask);
            }
        }
    }
    
    // 当前只有非彩铃的下载
    private void downloadRing(boolean isSet) {
        // Acts as a toggle: while downloading, it cancels and sets adapter state 2. Otherwise it
        // checks that a playable ring exists, stores isSet as isDownloadAction and hands the ring
        // to setLocalRing. The file itself is fetched by downloadRingtone, which
        // onDownloadRingring and onDownloadToggle call.
        if (isDownloading()) {
        	cancelDownload();
        	if (commentAdapter != null) {
                commentAdapter.setDownloadState(2);
            }
        } else if (detailResult == null || detailResult.mRingRes == null) {
            toast("抱歉，MV配的铃声被原作者删除了");
        } else if (!detailResult.mRingRes.hasPlayUrl()) {
            toast("抱歉，MV配的铃声被原作者删除了");
        } else {
            cancelDownload();
            isDownloadAction = isSet;
            ringRes = detailResult.mRingRes;
            setLocalRing("4", detailResult.mRingRes);
            if (isSet) {
                StatUtil.onEvent(mActivity, "click_download_ring");
            }

            // Only the stat code differs between the two paths; the download flow that follows is
            // the same.
            if (isSet) {
                analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_RING, "110", 0, buildSimpleStatExt());
            } else {
                analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_RING, "101", 0, buildSimpleStatExt());
            }
        }
    }
    
    /**
     * Cancels the task and drops the reference, so isDownloading becomes false.
     */
    private void cancelDownload() {
        if (ringDownloader != null) {
            ringDownloader.cancel();
            ringDownloader = null;
        }
    }
    
    private boolean isDownloading() {
        // Needs both a live task and adapter state 1; a cancelled task or a finished download
        // (state 0) counts as not downloading.
        return ringDownloader != null && commentAdapter != null 
                && commentAdapter.downloadState == 1;
    }
    
    /**
     * Uses ringRes stored by downloadRing. No download URL means nothing starts. The file lands in
     * the app ring directory under getRingTitle's name, and onDownloadCompleted rebuilds the same
     * path from downloadItem.
     */
    protected final void downloadRingtone() {
        String dlUrl = getDownloadUrl(ringRes);
        if (dlUrl != null) {
            String filename = getRingTitle(ringRes, dlUrl);
            downloadItem = new WebMusicItem();
            downloadItem.setFileDownloadUrl(dlUrl);
            downloadItem.setFileName(filename);
            WebMusicItem item = downloadItem;
            Activity activity = this.mActivity;
            AppStorageDir.getInstance();
            String dir = AppStorageDir.getRingDir();
            ringDownloader = new WebDownloadTask(item, activity, dir);
            ringDownloader.setListener(this);
            ringDownloader.start();
        }
    }

    
    /**
     * Requires login; otherwise it opens login with code 201 and retries on return. For the
     * viewer's own work it only marks the adapter as self. Otherwise it flips the follow state at
     * once in the local cache and the adapter, then submits the request to the background pool
     * with the author as attachment; onBackgroundPoolRequestError flips it back on failure.
     */
    private void followAuthor() {
        if (detailResult != null && detailResult.mAuthor != null) {
            AuthorItem author = detailResult.mAuthor;
            ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
            if (configInfo == null || !configInfo.isLogin()) {
                startLogin(201);
                return;
            }
            if (author != null) {
                String uid = configInfo.getUserId();
                if (uid != null && uid.equals(author.mUserId)) {
                    if (commentAdapter != null) {
                        commentAdapter.setSelfAuthor(true);
                    }
                } else {
                    authorLiked = !MyApplication.getInstance().isUserLiked(author.mUserId);
                    if (!authorLiked) {
                        MyApplication.getInstance().removeLikedUser(author.mUserId);
                    } else {
                        MyApplication.getInstance().addLikedUser(author.mUserId);
                    }
                    if (commentAdapter != null) {
                        commentAdapter.setAuthorLiked(authorLiked);
                    }
                    SetOrCancelEnjoyUserRequest request = new SetOrCancelEnjoyUserRequest(
                            configInfo.getUserId(), author.mUserId, authorLiked);
                    String fallbackMessage = null;
                    if (authorLiked) {
                        fallbackMessage = String.format("由于网络原因，关注\"%s\"失败", author.mUserName);
                    } else {
                        fallbackMessage = String.format("由于网络原因，取消关注\"%s\"失败", author.mUserName);
                    }
                    MyApplication.getInstance().getRequestPool().submit(request, fallbackMessage, author, this);
                }
            }
        }
    }
    
    /**
     * Request codes used: 201 follow, 202 send flowers, 203 comment, 204 store; onActivityResult
     * repeats the matching action on success.
     */
    private void startLogin(int reqCode) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, LoginAndBindActivity.class);
            intent.putExtra("login_bind_type", 0);
            if (mActivity instanceof AnimationActivity) {
                AnimationActivity baseActivity = (AnimationActivity)mActivity;
                baseActivity.startActivityForResult(intent, reqCode, 
                        R.anim.push_left_in, R.anim.push_right_out);
            } else {
                mActivity.startActivityForResult(intent, reqCode);
            }
        }
    }
    
    /**
     * Needs a non-empty author user id; opens the author's main page and records the avatar-click
     * stat.
     */
    private void openAuthorPage(AuthorItem authorItem) {
        if (authorItem != null && !StringUtils.isEmpty((CharSequence) authorItem.mUserId)) {
            AccountInfo accountInfo = new AccountInfo(authorItem);
            Intent intent = new Intent(mActivity, UserMainPageActivity.class);
            intent.putExtra("bindinfo", accountInfo);
            intent.putExtra("isme", false);
            intent.putExtra("tag_loc", mLoc);
            if (mActivity instanceof AnimationActivity) {
                AnimationActivity baseActivity = (AnimationActivity)mActivity;
                baseActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            } else {
                mActivity.startActivity(intent);
            }
            // 点击头像有统计
            analyseUserOptStat(mLoc, authorItem.mUserId, NewStat.OBJTYPE_USER, "61", 0, buildSimpleStatExt());
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int sw, int sh, int rotation, boolean recalc) {
        if (statusBarHeight <= 0) {
            statusBarHeight = ScreenUtils.getStatusBarHeight(mActivity);
        }

        keyboardVisible = recalc;
        if (commentBottomY > h) {
            if (recalc) {
                // 键盘出现，上移布局
                int translationDistance = commentBottomY + 
                        titleHeight - h - statusBarHeight; 
                resizeLayout.setPadding(0, -translationDistance, 0, 0);
            } else {
                // 键盘消失
                resizeLayout.setPadding(0, 0, 0, 0);
            }
        } else {
            resizeLayout.setPadding(0, 0, 0, 0);
        }
        
        // Keyboard up shows the input and hides the menu. Keyboard down does the reverse and,
        // unless a submit is pending, resets the hint and reply targets.
        if (recalc) {
            commentKeyboardShown = false;
            commentInputView.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.GONE);
        } else {
            commentInputView.setVisibility(View.GONE);
            menuLayout.setVisibility(View.VISIBLE);
            if (!commentKeyboardShown) {
                resetCommentHint();
            }
        }
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Loads the next page only when no load is running, data exists and the server reports
        // more. The request carries the current page id and pageIndex + 1. Its type is negated so
        // its reply takes the negative-code branch (append) instead of the first-page refresh
        // branch.
        boolean requested = false;
        if (!mRequestMoreIng && commentsResult != null && commentsResult.hasMore() 
                && !StringUtils.isEmpty((CharSequence) ringShowId)) {
            mRequestMoreIng = true;

            RingShowCommentsRequest request = new RingShowCommentsRequest(ringShowId);
            request.setPageId(commentsResult.getPageId());
            request.setPageIndex(String.valueOf(commentsResult.getPageIndex() + 1));
            request.setRequestType(-request.getRequestType());
            RequestManager.create(request, this).execute();
            startTimer(request.getRequestType(), 0);
            requested = true;
        }
        
        // Ends the pull animation at once when no request was sent and none is running.
        if (!requested && !mRequestMoreIng) {
            commentList.onRefreshComplete();
        }
    }
    
    @Override
    public final void onCommentSubmit(RingshowCommentView.CommentInput commentInput) {
        // Keeps the input so that a login round-trip or onCommentPosted can use it later.
        this.commentInput = commentInput;
        submitComment(replyToComment, replyToReComment, this.commentInput);
    }
    
    @Override
    public void notifySetColorRingAdapter() {
        
    }
    
    /**
     * hasConfirm true is the button path: login page, coin-shortage dialog or the flower-count
     * dialog. false is the double-tap path: toasts, a tip dialog on first use, then a direct
     * single flower. Taps within 1000 ms of the last accepted one are ignored.
     */
    private void sendFlower(boolean hasConfirm) {
        if (ringShowItem != null) {
            ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
            if (configInfo == null || configInfo.isNotLogin()) {
                if (hasConfirm) {
                    startLogin(202);
                } else {
                    toast("送鲜花需要先登录哦~");
                }
                return;
            }
            // 本次送花离上次送花的时间小于1秒时忽略
            if (System.currentTimeMillis() - lastFlowerClickTime < 1000) {
                return;
            }
            lastFlowerClickTime = (System.currentTimeMillis());
            
            long goldCoin = 0;
            if (configInfo != null) {
                goldCoin = configInfo.getMoney();
            }
            // The coin cost per flower and the self-gift limit come from the server config when
            // available; otherwise the field defaults (2 and 100) stay. With rate 2 and 1 coin the
            // shortage branch runs.
            QueryConfigsResult configResult = MyApplication.getInstance().getQueryConfigs();
            if (configResult != null) {
                flowerCoinRate = (int) configResult.mFlowerCoinRate;
                if (configResult.mDisplayInfo != null 
                        && StringUtils.isNotEmpty((CharSequence) configResult.mDisplayInfo.mSelfFlwLimitCount)) {
                    flowerLimit = IntParser.parseInt(configResult.mDisplayInfo.mSelfFlwLimitCount, 0);
                }
            }
            if (goldCoin < flowerCoinRate) {
                if (hasConfirm) {
                    showGoldCoinNotEnough();
                } else {
                    toast("金币不够了哦~");
                }
            } else {
                if (hasConfirm) {
                    showFlowerDialog(String.valueOf(goldCoin));
                } else {
                    // 第一次双击送鲜花时弹出提示，之后直接送一支。
                    ConfigStore configStore = ConfigStore.getInstance();
                    configStore.open("ring_config");
                    // Until "clicked_sendflower_tips" is set, a double tap shows FlowerTipDialog
                    // with this fragment as its listener instead of sending.
                    boolean hasClickedFlower = configStore.getBoolean("clicked_sendflower_tips", false);
                    ConfigStore.close();
                    if (!hasClickedFlower) {
                        new FlowerTipDialog(mActivity, RingshowDetailEntity.this).show();
                    } else {
                        sendFlowerAmount("1");
                    }
                }
            }
        }
    }
    
    @Override
    public final void onSendFlowerAmount(String amount) {
        sendFlowerAmount(amount);
    }
    
    /**
     * Releases any previous dialog, then builds a new one only when both an id and an item exist.
     * The title, author, text and first-image thumbnail default to empty strings. A successful
     * share sends ShareRingShowRequest; tapping a target sets shareClicked, increments shareCount
     * and stores "share_ringshow" once.
     */
    private void showShareDialog(String loc) {
    	if (shareDialog != null) {
    		shareDialog.release();
    	}
    	if (!StringUtils.isEmpty((CharSequence) ringShowId) && ringShowItem != null) {
	        String title = "";
	        if (StringUtils.isNotEmpty((CharSequence) ringShowItem.rsName)) {
	            title = ringShowItem.rsName;
	        }
	        String authorName = "";
	        String authorId = "";
	        if (detailResult != null && detailResult.mAuthor != null) {
	            authorName = detailResult.mAuthor.mUserName;
	            authorId = detailResult.mAuthor.mUserId;
	        }
	        String awords = "";
	        if (StringUtils.isNotEmpty((CharSequence) ringShowItem.content)) {
	            awords = ringShowItem.content;
	        }
	        String snopshot = "";
	        if (ringShowItem.bgImgs != null && ringShowItem.bgImgs.size() > 0) {
	            snopshot = ImageLoader.getThumbnailUrl(ringShowItem.bgImgs.get(0));
	        }
	        shareDialog = new ShareDialog(mActivity, ringShowId, 
                    title, authorId, authorName, awords, snopshot, 
                    new SharePaneDialog.ShareSuccessListener() {
                        @Override
                        public final void onShareSuccess(int platformFlag) {
                            if (!StringUtils.isEmpty((CharSequence) ringShowId)) {
                                ShareRingShowRequest shareRequest = new ShareRingShowRequest(ringShowId);
                                RequestManager.create(shareRequest, RingshowDetailEntity.this).execute();
                            }
                        }
                    }, mAuthorizeManager);
	        shareDialog.shareClickListener = new ShareDialog.ShareClickListener() {
	        	@Override
	        	public final void onShareClick() {
	        		shareClicked = true;
	        		LogUtil.debug("lzy", "点分享" + shareClicked);
	        		shareCount ++;
	    			ConfigStore configStore = ConfigStore.getInstance();
	                configStore.open("ring_config");
	                boolean clicked = configStore.getBoolean("share_ringshow", false);
	                ConfigStore.close();
	                if (!clicked) {
	                    ConfigStore configStore2 = ConfigStore.getInstance();
	                    configStore2.open("ring_config");
	                    configStore2.putBoolean("share_ringshow", true);
	                    ConfigStore.close();
	                }
	        	}
	        };
	        // The share dialog's stats use the given location, which lets the coin-shortage path
	        // tag its shares with "|金币不够".
	        StatInfo info = new StatInfo(loc, mLocId, mLocName, mLocType,
	                ringShowId, NewStat.OBJTYPE_RINGSHOW, 0);
	        info.ext = buildSimpleStatExt();
	        shareDialog.setAnalyseParam(info);
	        shareDialog.show();
    	}
    }
    
    @Override
    public final void onCommentReply(View v, CommentItem comment) {
        if (comment != null) {
            replyToComment = comment;
            replyToReComment = null;
            String hint = String.format("回复%s:", comment.mUserName);
            commentInputView.showInputWithHint(hint);
            commentInputView.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.GONE);
            recordCommentPosition(v);
        }
    }
    
    /**
     * Stores the view's top and bottom screen Y; commentBottomY decides in onSizeChanged whether
     * and how far to lift the page.
     */
    private void recordCommentPosition(View v) {
        int[] points = new int[2];
        v.getLocationOnScreen(points);
        commentTopY = points[1];
        commentBottomY = points[1] + v.getHeight();
    }
    
    @Override
    public final void onReCommentReply(View v, CommentItem comment, ReComment recomment) {
        if (comment != null && recomment != null) {
            if (!commentTapEnabled) {
                commentTapEnabled = !commentTapEnabled;
            } else {
                replyToComment = comment;
                replyToReComment = recomment;
                String hint = String.format("回复%s:", recomment.mUserName);
                commentInputView.showInputWithHint(hint);
                commentInputView.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                recordCommentPosition(v);
            }
        }
    }
    
    @Override
    public final void onCommentUserClick(CommentItem comment) {
        if (!commentTapEnabled) {
            commentTapEnabled = !commentTapEnabled;
        } else {
	        if (comment != null) {
	            if (StringUtils.isNotEmpty((CharSequence) comment.mUserId)) {
	                AccountInfo accountInfo = new AccountInfo();
	                accountInfo.mId = comment.mUserId;
	                accountInfo.mNickName = comment.mUserName;
	                accountInfo.mHeadPicUrl = comment.mUserHead;
	                Intent intent = new Intent(mActivity, UserMainPageActivity.class);
	                intent.putExtra("bindinfo", accountInfo);
	                intent.putExtra("isme", false);
                    intent.putExtra("tag_loc", mLoc);
	                if (mActivity instanceof AnimationActivity) {
	                    AnimationActivity baseActivity = (AnimationActivity)mActivity;
	                    baseActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
	                } else {
	                    mActivity.startActivity(intent);
	                }
	            }
	        }
        }
    }

    @Override
    public final void onReCommentUserClick(ReComment reContent) {
        if (!commentTapEnabled) {
            commentTapEnabled = !commentTapEnabled;
        } else {
	        if (reContent != null) {
	            if (StringUtils.isNotEmpty((CharSequence) reContent.mUserId)) {
	                AccountInfo accountInfo = new AccountInfo();
	                accountInfo.mId = reContent.mUserId;
	                accountInfo.mNickName = reContent.mUserName;
	                accountInfo.mHeadPicUrl = reContent.mUserHead;
	                Intent intent = new Intent(mActivity, UserMainPageActivity.class);
	                intent.putExtra("bindinfo", accountInfo);
	                intent.putExtra("isme", false);
                    intent.putExtra("tag_loc", mLoc);
	                if (mActivity instanceof AnimationActivity) {
	                    AnimationActivity baseActivity = (AnimationActivity)mActivity;
	                    baseActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
	                } else {
	                    mActivity.startActivity(intent);
	                }
	            }
	        }
        }
    }
    
    @Override
    public final void onCommentedUserClick(ReComment reContent) {
        if (!commentTapEnabled) {
            commentTapEnabled = !commentTapEnabled;
        } else {
	        if (reContent != null) {
	            if (StringUtils.isNotEmpty((CharSequence) reContent.mCommentedUserId)) {
	                AccountInfo accountInfo = new AccountInfo();
	                accountInfo.mId = reContent.mCommentedUserId;
	                accountInfo.mNickName = reContent.mCommentedUserName;
	                Intent intent = new Intent(mActivity, UserMainPageActivity.class);
	                intent.putExtra("bindinfo", accountInfo);
	                intent.putExtra("isme", false);
                    intent.putExtra("tag_loc", mLoc);
	                if (mActivity instanceof AnimationActivity) {
	                    AnimationActivity baseActivity = (AnimationActivity)mActivity;
	                    baseActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
	                } else {
	                    mActivity.startActivity(intent);
	                }
	            }
	        }
        }
    }
    
    @Override
    public final void onCommentBoxOpen() {
        replyToComment = null;
        replyToReComment = null;
        String hint = String.format("评论 %s:", "");
        if (this.ringShowItem != null) {
            hint = String.format("评论 %s:", this.ringShowItem.rsName);
        }
        commentInputView.showInputWithHint(hint);
        commentInputView.setVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.GONE);
    }
    
    @Override
    public final void onRequestComments() {
        requestComments(true);
    }

    @Override
    public final void onFollowAuthor() {
        followAuthor();
    }

    @Override
    public final void onAuthorClick() {
        if (detailResult != null) {
            AuthorItem authorItem = detailResult.mAuthor;
            openAuthorPage(authorItem);
        }    
    }

    @Override
    public final void onSendFlowerClick() {
        sendFlower(true);
    }
    
    @Override
    public final void onPresentRecordClick() {
        if ((detailResult != null && detailResult.mHistorys != null && detailResult.mHistorys.size() > 0)
                || (ringShowItem != null && IntParser.parseInt(ringShowItem.flowers, 0) > 0)) {
            Intent intent = new Intent(mActivity, BaseTitleFragmentActivity.class);
            intent.putExtra("fragment_class_name", RingShowPresentRecordFragment.class.getName());
            intent.putExtra("key_page_name", "com.iflytek.ui.ringshow.RingshowPresentRecordActivity");
            intent.putExtra("ringshow_id", this.ringShowId);
            intent.putExtra("actid", activityId);
            intent.putExtra("locname", mLocName);
            intent.putExtra("fromtype", fromType);
            intent.putExtra("tag_loc", mLoc);

            if (mActivity instanceof AnimationActivity) {
                AnimationActivity animActivity = (AnimationActivity)mActivity;
                animActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            } else {
                mActivity.startActivity(intent);
            }
        } else {
            sendFlower(true);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (!(data.getBooleanExtra("detailplay", false))) {
                return;
            }
            // 返回后恢复播放相关信息
            PlayState state = getPlayer().playbackEngine.getPlayState();
            PlayableItem item = getPlayer().currentItem;
            if (mCurPlayDetailData != null) {
                RingDetailPlayData rdPD = (RingDetailPlayData) mCurPlayDetailData;
                mCurNotificationRingItem = mCurPlayDetailData.mPlayNotiItem;
                // Restores index, category and ring from the saved play data only when the
                // player's item differs from this page's item; the item reference is taken over
                // only if it is playing and the notification shows it as current.
                if (item != mCurPlayItem || null == mCurPlayItem) {
                    mCurPlayIndex = rdPD.mCurPlayIndex;
                    mCurPlayCategory = rdPD.mCurPlayCat;
                    mCurPlayRingResItem = rdPD.ringRes;
                    if (state == PlayState.PLAYING) {
                        if (RingPlayAtNotificationManager.getInstance().isCurrent(mCurNotificationRingItem)) {
                            // 重新纠正item
                            mCurPlayItem = item;
                        }
                    }
                }
                RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 201) {
                skipNextResume = true;
                followAuthor();
            } else if (requestCode == 102 
            		&& data != null) {
            	// 非彩铃设置
                if (setRingDialog != null) {
                    Bundle bundle = data.getBundleExtra("extra_intent_name");
                    ContactInfo ci = (ContactInfo) bundle.getSerializable("extra_bundle_name");
                    if (ci != null) {
                        // 有联系人才进行设置铃声
                        setRingDialog.setContact(ci);
                        setRingDialog.hide();
                    }
                }
            } else if (requestCode == 102) {
            } else if (requestCode == 202) {
                sendFlower(true);
            } else if (requestCode == 203) {
                submitComment(replyToComment, replyToReComment, commentInput);
            } else if (requestCode == 204) {
            	toggleStoreRingShow();
			}
        } else if (requestCode == 102) {
            if (resultCode == 1) {
                toast("对不起，由于某种原因设置联系人来电失败了");
            }
        }
    }

    @Override
    public void onTimeout(WaitDialog dialog, int requestCode) {
        dismissWaitDialog();
        Integer code = requestCode;
        HttpCancelHelper.instance.cancel(code);
        switch (requestCode) {
        case -277:
            onCommentsLoaded(null, true);
            break;
        case 202:
            onMoneyResult(null, true);
            break;
        case 276:
        case 294:
            onDetailLoaded(null);
            break;
        case 277:
            onCommentsRefreshed(null);
            break;
        case 278:
        	onCommentPosted(null, null);
            break;
        case 279:
            onFlowerResult(null, true, null);
            break;
        case 282:
        	onPresentRecords(null);
        	break;
        case 285:
        	onDeleteRingShowResult(null, true);
            break;
        case 289:
        	onStoreResult(null, null, true, true);
        	break;
        case 290:
        	onStoreResult(null, null, false, true);
        	break;
        case 301:
        	onDeleteCommentResult(null, true);
        	break;
        case 310:
        	onPrivacyResult(null, null, true);
        	break;
        case 311:
        	onSetCsResult(null, null, true);
        	break;
        default:
            break;
        }
        super.onTimeout(dialog, requestCode);
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog != null && dialog instanceof WaitDialog) {
            Integer requestCode = ((WaitDialog) dialog).requestId;
            HttpCancelHelper.instance.cancel(requestCode);
        }

        if (detailPresenter != null) {
            detailPresenter.cancel();
        }

        super.onCancel(dialog);
    }

    @Override
    public void onVolleyResponse(BaseResult result, int requestCode,
            boolean isTimeout, ServerInfo serverInfo) {
        stopTimer(requestCode);
        switch (requestCode) {
        case 276:
            // 请求铃声秀详情。
            if (result == null || (isTimeout)) {
                onDetailLoaded(null);
            } else {
                onDetailLoaded((Q_RingShow_Detail_Result)result);
            }
            break;
        case 294:
            if (result == null || (isTimeout)) {
                onDetailUpdated(null);
            } else {
                onDetailUpdated((Q_RingShow_Detail_Result)result);
            }
            break;
        case -277:
            // 加载更多评论。
            if (result == null || (isTimeout)) {
                onCommentsLoaded(null, false);
            } else {
                onCommentsLoaded((Q_Ringshow_Detail_Cmt_Result)result, false);
            }
            break;
        case 279:
            // 送鲜花。
            if (result == null || (isTimeout)) {
                onFlowerResult(null, false, null);
            } else {
                onFlowerResult((P_Prop_Result)result, false, serverInfo);
            }
            break;
        case 282:
            if (result == null || (isTimeout)) {
                onPresentRecords(null);
            } else {
                onPresentRecords((Q_Ringshow_Present_Record_Result)result);
            }
            break;
        case 202:
            // 查询余额。
            if (result == null || (isTimeout)) {
                onMoneyResult(null, false);
            } else {
                onMoneyResult((QueryUserMoneyResult)result, false);
            }
            break;
        case 278:
            // 发表评论/回复。
            if (result == null || (isTimeout)) {
                onCommentPosted(null, serverInfo);
            } else {
                onCommentPosted((M_Ringshow_Cmt_Result) result, serverInfo);
            }
            break;
        case 277:
            // 刷新评论。
            if (result == null || (isTimeout)) {
                onCommentsRefreshed(null);
            } else {
                onCommentsRefreshed((Q_Ringshow_Detail_Cmt_Result) result);
            }
            break;
        case 285:
        	if (result == null || (isTimeout)) {
        		onDeleteRingShowResult(null, false);
            } else {
            	onDeleteRingShowResult(result, false);
            }
            break;
        case 289:
        	if (result == null || (isTimeout)) {
        		onStoreResult(null, serverInfo, true, false);
            } else {
            	onStoreResult(result, serverInfo, true, false);
            }
        	break;
        case 290:
        	if (result == null || (isTimeout)) {
        		onStoreResult(null, serverInfo, false, false);
            } else {
            	onStoreResult(result, serverInfo, false, false);
            }
        	break;
        case 301:
        	if (result == null || (isTimeout)) {
        		onDeleteCommentResult(null, false);
            } else {
            	onDeleteCommentResult(result, false);
            }
        	break;
        case 310:
        	if (result == null || (isTimeout)) {
        		onPrivacyResult(null, serverInfo, false);
            } else {
            	onPrivacyResult(result, serverInfo, false);
            }
        	break;
        case 311:
        	if (result == null || (isTimeout)) {
        		onSetCsResult(null, serverInfo, false);
            } else {
            	onSetCsResult(result, serverInfo, false);
            }
        	break;
        default:
            break;
        }
    }

    /**
     * 送鲜花的结果。
     */
    private void onFlowerResult(P_Prop_Result result, boolean isTimeout, ServerInfo serverInfo) {
        // Return code "8101" closes the flower dialog and opens the coin-shortage dialog. Other
        // failures toast the server text, or a timeout/network message. On success it shows the
        // success dialog, reloads the flower history and deducts the cost locally.
        dismissWaitDialog();
        if (result == null || !(result.requestSuccess())) {
            if (result != null && "8101".equals(result.returnCode)) {
                if (this.flowerDialog != null && this.flowerDialog.isShowing()) {
                    this.flowerDialog.dismiss();
                }
                showGoldCoinNotEnough();

                analyseServerStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "34",
                        "0", "金币不够", "", serverInfo, 0, buildSimpleStatExt());
            } else {
                if (result != null && StringUtils.isNotEmpty((CharSequence) (result.getReturnDesc()))) {
                    toast(result.getReturnDesc());
                } else {
                    toast(isTimeout ? R.string.network_timeout 
                            : R.string.network_exception_retry_later);
                }
                analyseServerStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "34",
                        "0", "失败", "", serverInfo, 0, buildSimpleStatExt());
            }
        } else {
            if (this.flowerDialog != null && this.flowerDialog.isShowing()) {
                this.flowerDialog.dismiss();
            }
            if (mActivity != null && !mActivity.isFinishing()) {
                if (phoneShowDialog == null) {
                    phoneShowDialog = new PhoneShowSuccessDialog(mActivity);
                }
                if (!phoneShowDialog.isShowing()) {
                    phoneShowDialog.show();
                }
            }
            analyseServerStat(mLoc, mLocId,
                    NewStat.OBJTYPE_RINGSHOW,
                    "34", "1", "成功",
                    "", serverInfo, 0, buildStatExt());
            // 刷新送花记录
            if (StringUtils.isNotEmpty((CharSequence) this.ringShowId)) {
                RingShowPresentHistoryRequest historyRequest = new RingShowPresentHistoryRequest(this.ringShowId);
                RequestManager.create(historyRequest, this).execute();
                startTimer(historyRequest.getRequestType(), 30000);
            }

            ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
            long goldCoin = 0;
            if (configInfo != null) {
                goldCoin = configInfo.getMoney();
            }
            // For example, 100 coins, rate 2 and 5 flowers stores 100 - 2*5 = 90.
            configInfo.setMoneyCount(String.valueOf(goldCoin - flowerCoinRate * IntParser.parseLong(flowerAmount, 0L)), null);
            try {
                ConfigInfo.save(configInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On the viewer's own work the self-sent count grows by the amount just sent, which
            // keeps the limit check in sendFlowerAmount current without another request.
            if (isOwnRingShow()) {
            	if (IntParser.parseLong(flowerAmount, 0L) > 0L) {
            		flowerCount = (int) (flowerCount + IntParser.parseLong(flowerAmount, 0L));
            	}
            }
        }
    }
    
    /**
     * Full stat extension taken from the loaded detail, including the last flowerAmount; it is
     * null until detail exists.
     */
    private RingShowExt buildStatExt() {
        RingShowExt analyseParam = null;
        if (detailResult != null && detailResult.mRingShow != null) {
            analyseParam = new RingShowExt();
            analyseParam.ringshowid = detailResult.mRingShow.id;
            analyseParam.ringshowname = detailResult.mRingShow.rsName;
            analyseParam.ringshowaword = detailResult.mRingShow.content;
            if (detailResult.mRingShow.bgImgs != null && detailResult.mRingShow.bgImgs.size() > 0) {
                analyseParam.pics = detailResult.mRingShow.getPics();
            }
            analyseParam.ringno = detailResult.mRingShow.wkNo;
            analyseParam.ringname = detailResult.mRingShow.rsName;
            analyseParam.ringfromtype = detailResult.mRingShow.wkSrc;
            if (detailResult.mAuthor != null) {
                analyseParam.showerid = detailResult.mAuthor.mUserId;
                analyseParam.showername = detailResult.mAuthor.mUserName;
                analyseParam.showersex = detailResult.mAuthor.mSex;
                analyseParam.showersmallimgurl = detailResult.mAuthor.mUserPic;
            }
            analyseParam.showerphonemodel = detailResult.mRingShow.phoneDes;
            analyseParam.showerlocation = detailResult.mRingShow.loc;
            analyseParam.labelids = detailResult.mRingShow.getLabelsStr();
            analyseParam.activityid = activityId;
            analyseParam.floweramount = flowerAmount;
            analyseParam.fromtype = this.fromType;
            analyseParam.ringshowcreatedtime = detailResult.mRingShow.createTime;
        }
        return analyseParam;
    }
    
    /**
     * Smaller stat extension; it is null until detail exists, like buildStatExt.
     */
    private RingShowSimpleExt buildSimpleStatExt() {
        RingShowSimpleExt ext = null;
        if (detailResult != null && detailResult.mRingShow != null) {
            ext = new RingShowSimpleExt();
            ext.id = detailResult.mRingShow.id;
            ext.name = detailResult.mRingShow.rsName;
            ext.wkNo = detailResult.mRingShow.wkNo;
            ext.wkName = detailResult.mRingShow.rsName;
            ext.activityid = activityId;
            if (detailResult.mAuthor != null) {
                ext.showerid = detailResult.mAuthor.mUserId;
                ext.showername = detailResult.mAuthor.mUserName;
                ext.showersex = detailResult.mAuthor.mSex;
            }
        }
        return ext;
    }
    
    /**
     * Picks the text of the comment or reply targeted by the last long press, for the delete stat;
     * it is empty when nothing is targeted.
     */
    private String currentCommentContent() {
        if (replyToComment != null) {
            if (commentIsTop) {
                return replyToComment.mContent;
            } else {
                if (replyToReComment != null) {
                    return replyToReComment.mContent;
                }
            }
        }
        return "";
    }
    
    /**
     * On failure, the send is added to the local history: a record with the viewer's id has its
     * count increased (for example "3" plus "2" becomes "5"); otherwise a new record is appended.
     * The list is then re-sorted and ringShowItem.flowers is increased. On success, the server
     * records and total replace the local data.
     */
    private void onPresentRecords(Q_Ringshow_Present_Record_Result result) {
        if (result == null || result.requestFailed()) {
            // 请求失败时在本地把本次送花加入记录
            if (detailResult != null) {
                if (detailResult.mHistorys == null) {
                    detailResult.mHistorys = new ArrayList<RingShowPresentHistory>();
                }
                String flowers = this.flowerAmount;
                RingShowPresentHistory history = new RingShowPresentHistory();
                history.num = flowers;
                
                ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
                AccountInfo accountInfo = configInfo.getAccountInfo();
                if (accountInfo != null) {
                    history.id = accountInfo.mId;
                    history.name = accountInfo.mNickName;
                    history.img = accountInfo.mHeadPicUrl;
                }
                boolean used = false;
                for (RingShowPresentHistory item : detailResult.mHistorys) {
                    if (StringUtils.isEqual(history.id, item.id)) {
                        long beforeInc = IntParser.parseLong(item.num, 0L);
                        item.num = String.valueOf(beforeInc + IntParser.parseLong(history.num, 0L));
                        used = true;
                        break;
                    }
                }
                if (!used) {
                    detailResult.mHistorys.add(history);
                }
                RingShowPresentHistory.HistoryComparator comp = (new RingShowPresentHistory()).new HistoryComparator();
                Collections.sort(detailResult.mHistorys, comp);
                // 更新铃声秀的成员：flowers
                if (ringShowItem != null) {
                    long beforeInc = IntParser.parseLong(ringShowItem.flowers, 0L);
                    ringShowItem.flowers = String.valueOf(beforeInc + IntParser.parseLong(flowerAmount, 0L));
                }
                if (commentAdapter != null) {
                    commentAdapter.presentHistories = detailResult.mHistorys;
                    commentAdapter.ringShowItem = ringShowItem;
                    commentAdapter.refreshPresentHistory();
                }
            }   
        } else {
        	if (detailResult != null) {
                detailResult.mHistorys = result.mRecords;
                if (ringShowItem != null) {
                    ringShowItem.flowers = result.mTotal;
                }
                if (commentAdapter != null) {
                    commentAdapter.presentHistories = detailResult.mHistorys;
                    commentAdapter.ringShowItem = ringShowItem;
                    commentAdapter.refreshPresentHistory();
                }
            }
        }
    }

    /**
     * Creates the dialog once and replaces its listener on each call; it shows only if not already
     * showing.
     */
    private void showGoldCoinNotEnough() {
        if (goldCoinDialog == null) {
            goldCoinDialog = new GoldCoinNotEnoughDialog(mActivity);
        }
        goldCoinDialog.listener = new GoldCoinNotEnoughDialog.GoldCoinNotEnoughListener() {
            @Override
            public final void onShareClick() {
                showShareDialog(mLoc + "|金币不够");
                analyseUserOptStat(mLoc + "|金币不够", mLocId, NewStat.OBJTYPE_RINGSHOW, "301", 0, buildSimpleStatExt());
            }
            
            @Override
            public final void onGetCoinClick() {
            	Intent intent = new Intent(mActivity, GoldCoinActivity.class);
				if (mActivity instanceof AnimationActivity) {
                   AnimationActivity baseActivity = (AnimationActivity)mActivity;
                   baseActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                } else {
                   mActivity.startActivity(intent);
                }
            }
        };
        if (!goldCoinDialog.isShowing()) {
            goldCoinDialog.show();
        }
    }
    
    /**
     * 获取余额结果，检测金额是否够用。
     */
    private void onMoneyResult(QueryUserMoneyResult result, boolean isTimeout) {
        // Saves the balance and frozen amount, reloads the rate and limit from config (rate
        // defaults to 2), then shows either the shortage dialog or the flower dialog. An
        // unparsable balance counts as 0.
        if (result == null || !result.requestSuccess()) {
            toast(isTimeout ? R.string.network_timeout 
                    : R.string.network_exception_retry_later);
        } else {
            ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
            configInfo.setMoneyCount(result.getMoney(), result.mFreezeMoney);
            try {
                ConfigInfo.save(configInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
            int rate = 2;
            QueryConfigsResult configResult = MyApplication.getInstance().getQueryConfigs();
            if (configResult != null) {
                rate = (int)configResult.mFlowerCoinRate;
                if (configResult.mDisplayInfo != null) {
                    flowerLimit = IntParser.parseInt(configResult.mDisplayInfo.mSelfFlwLimitCount, 0);
                }
            }
            if (IntParser.parseInt(result.getMoney(), 0) < rate) {
                showGoldCoinNotEnough();
           } else {
                showFlowerDialog(result.getMoney());
           }
        }
    }

    /**
     * The second value is the remaining allowance clamped at 0: limit 100 and count 120 gives "0".
     */
    private String buildFlowerLimitTip() {
        return String.format(                  
                getResources().getString(R.string.ringshow_self_flw_limit_count_tip), String.valueOf(flowerLimit),
                String.valueOf(flowerLimit - flowerCount >= 0 ? flowerLimit - flowerCount : 0));
    }

    /**
     * Blocks the dialog when the self limit is already reached. A new dialog is built on each
     * call; only on the viewer's own work does it get the owner flag, the limit and the count sent
     * so far.
     */
    private void showFlowerDialog(String money) {
        if (isOwnRingShow() && flowerLimit > 0 && flowerCount >= flowerLimit) {
            toast(buildFlowerLimitTip());
            return;
        }
        try {
            flowerDialog = new FlowerDialog(mActivity, money);
            if (isOwnRingShow()) {
                flowerDialog.isOwner = isOwnRingShow();
                flowerDialog.limitCount = this.flowerLimit;
                flowerDialog.sentCount = this.flowerCount;
            }

            flowerDialog.listener = this;
            if (!flowerDialog.isShowing()) {
                flowerDialog.show();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    
    /**
     * 发表评论或者回复评论之后的服务器回调。
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void onCommentPosted(M_Ringshow_Cmt_Result result, ServerInfo serverInfo) {
        dismissWaitDialog();
    	if (result == null || !(result.requestSuccess()) || StringUtils.isEmpty((CharSequence) result.mId)) {
        	toast(result != null && StringUtils.isNotEmpty((CharSequence) result.getReturnDesc()) ? result.getReturnDesc() : "评论失败了~");
            analyseServerStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "8", "0", result != null ? result.getReturnDesc() : "评论失败了~",
                    serverInfo != null ? serverInfo.resobj : "", serverInfo, 0, buildStatExt());
        } else {
            if (!replyMode) {
                String id = result.mId;
                CommentItem comment = new CommentItem();
                comment.mCommentId = id;
                comment.mContent = commentInput != null ? commentInput.content : "";
                comment.mCreatedTime = TimeUtils.currentTime();
                ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
                AccountInfo accountInfo = configInfo.getAccountInfo();
                if (accountInfo != null) {
                    comment.mUserId = accountInfo.mId;
                    comment.mUserHead = accountInfo.mHeadPicUrl;
                    comment.mUserName = accountInfo.mNickName;
                    comment.mUserType = accountInfo.mUserType;
                }
                // addItem returning false, or no result yet, makes this branch start a fresh
                // comment result holding just the new comment.
                if (this.commentsResult != null && this.commentsResult.addItem(0, comment)) {
                    refreshComments();
                    // Position 1 is the first comment, because the spacer header takes position 0.
                    commentExpandableList.setSelectionFromTop(1, 0);
                    if (commentsResult != null && commentsResult.hasMore()) {
                        commentList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    } else {
                        commentList.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                } else {
                    // 还没有评论列表时，新建一个。
                    commentsResult = new Q_Ringshow_Detail_Cmt_Result();
                    commentsResult.mComments = new ArrayList<CommentItem>();
                    commentsResult.addItem(0, comment);
                    bindComments(commentsResult.mComments, false);
                    refreshComments();
                    commentExpandableList.setSelectionFromTop(1, 0);
                }
            } else {
                String id = result.mId;
                ReComment ri = new ReComment();
                ri.mCommentId = id;
                ri.mContent = commentInput != null ? commentInput.content : "";
                ri.mCreatedTime = TimeUtils.currentTime();
                if (replyToComment != null) {
                    ri.mRootId = replyToComment.mCommentId;
                }
                // The reply is addressed to the nested reply's author when replying to a reply,
                // otherwise to the top-level comment's author.
                if (replyToReComment != null) {
                    ri.mCommentedUserId = replyToReComment.mUserId;
                    ri.mCommentedUserName = replyToReComment.mUserName;
                    ri.mCommentedUserType = replyToReComment.mUserType;
                } else if (replyToComment != null) {
                    ri.mCommentedUserId = replyToComment.mUserId;
                    ri.mCommentedUserName = replyToComment.mUserName;
                    ri.mCommentedUserType = replyToComment.mUserType;
                }
                ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
                AccountInfo accountInfo = configInfo.getAccountInfo();
                if (accountInfo != null) {
                    ri.mUserId = accountInfo.mId;
                    ri.mUserHead = accountInfo.mHeadPicUrl;
                    ri.mUserName = accountInfo.mNickName;
                    ri.mUserType = accountInfo.mUserType;
                }
                if (replyToComment != null) {
                    replyToComment.addRecom(ri);
                }
                // 更新reply内容。
                refreshComments();
            }
            RingshowCommentView view = commentInputView;
            view.editText.setText("");
            view.editText.setHint("");
            InputMethodUtils.hideSoftInput(view.editText);
            replyToComment = null;
            replyToReComment = null;
            resetCommentHint();
            analyseServerStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "8", "1", "成功",
                    serverInfo != null ? serverInfo.resobj : "", serverInfo, 0, buildStatExt());
        }
    }

    /**
     * 加载更多评论的结果。
     */
    private void onCommentsLoaded(Q_Ringshow_Detail_Cmt_Result result, boolean isTimeout) {
        mRequestMoreIng = false;
        commentList.onRefreshComplete();
        if (result == null || !(result.requestSuccess())) {
            StatUtil.onLoadMoreFailed(mActivity, getClass().getSimpleName());
            String defMsg = getResources().getString(R.string.network_exception_retry_later);
            String errMsg = defMsg;
            if (result != null) {
                if (StringUtils.isNotEmpty((CharSequence) result.getReturnDesc())) {
                    errMsg = result.getReturnDesc();
                }
            }
            toast(isTimeout ? 
                    getResources().getString(R.string.network_timeout)
                    : errMsg);
        } else {
            this.commentsResult.merge(result);
            refreshComments();
            if (commentsResult != null && commentsResult.hasMore()) {
                commentList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                commentList.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }
    
    /**
     * 加载第一页评论的结果。
     */
    private void onCommentsRefreshed(Q_Ringshow_Detail_Cmt_Result result) {
        dismissWaitDialog();
        if (result == null || !(result.requestSuccess())) {
            if (commentAdapter != null) {
                commentAdapter.commentsAvailable = false;
                refreshComments();
            }
        } else {
            this.commentsResult = result;
            bindComments(this.commentsResult.mComments, false);
        }
        if (commentsResult != null && commentsResult.hasMore()) {
            commentList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
         } else {
            commentList.setMode(PullToRefreshBase.Mode.DISABLED);
         }
    }
    
    /**
     * 请求详情的回调。
     */
    private void onDetailLoaded(Q_RingShow_Detail_Result result) {
        dismissWaitDialog();
        if (result != null && result.requestSuccess()) {
            if (result.mRingShow == null) {
                // 已被删除的提示
                Toast.makeText(MyApplication.getInstance(), "该来电MV已经被作者删除", Toast.LENGTH_LONG).show();
                stopPlaybackAndNotify();
                mActivity.finish();
            } else {
                emptyImage.setVisibility(View.GONE);
                if (!isFullDetailShown) {
                    menuLayout.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                }
                commentList.setVisibility(View.VISIBLE);
                centerLayout.setVisibility(View.VISIBLE);
                detailResult = result;
                ringShowItem = result.mRingShow;
                flowerCount = IntParser.parseInt(result.mRingShow.sfnum ,0);
                updateBackground();
                bindRingShowInfo();
                // 请求一次最新评论数据。
                requestComments(false);
                if (!initRequested) {
                    initRequested = true;
                    mHandler.sendEmptyMessageDelayed(100304, 500);
                }
                //设置来电秀
                String uid = UserManager2.getInstance().getUserId();
                AuthorItem author = detailResult.mAuthor;
                if (StringUtils.isNotEmpty((CharSequence) uid) &&
                        author != null &&
                        StringUtils.isNotEmpty((CharSequence) author.mUserId) &&
                        uid.equals(author.mUserId)) {
                    setPhoneShowLayout.setVisibility(View.VISIBLE);
                    setPhoneShowAllowed = true;
                    setPhoneShowFullscreenLayout.setVisibility(View.VISIBLE);
                } else if (ringShowItem.permitSetPhoneShow()) {
                	setPhoneShowLayout.setVisibility(View.VISIBLE);
                	setPhoneShowAllowed = true;
                	setPhoneShowFullscreenLayout.setVisibility(View.VISIBLE);
                } else {
                	setPhoneShowLayout.setVisibility(View.GONE);
                	setPhoneShowAllowed = false;
                	setPhoneShowFullscreenLayout.setVisibility(View.GONE);
                	phoneShowTips.setVisibility(View.GONE);
                	setPhoneShowLine.setVisibility(View.GONE);
                	showPhoneShowTips = false;
                }
                // An empty count becomes "0" and anything above 9999 becomes "9999+". The trimmed
                // text must be numeric for Integer.parseInt. For example, "37" gives "设来电秀(37)".
                String csnum = ringShowItem.csnum;
                if (StringUtils.isEmpty((CharSequence) csnum)) {
                	csnum = "0";
                }
                if (Integer.parseInt(csnum.trim()) > 9999) {
               	 	csnum = "9999+";
                }
                if ("0".equals(csnum)) {
                	setPhoneShowText.setText("设来电秀");
                	setPhoneShowFullscreenText.setText("设来电秀");
                } else {
                	String tx = "设来电秀(" + csnum.trim() + ")";
                	SpannableString span = new SpannableString(tx);
                    // The prefix "设来电秀" is 4 characters long, so the span from index 4 shrinks
                    // only "(37)" to 10 sp.
                    span.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(10.0F, mActivity)), 4, tx.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setPhoneShowText.setText(span);
                    tx = "(" + csnum.trim() + ")";
                    setPhoneShowFullscreenText.setText(tx);
                }
            }
        } else {
            // With an item already shown, a failure only toasts; with nothing to show, the empty
            // view replaces the content.
            StatUtil.onRequestFailed(mActivity, getClass().getSimpleName());
            if (ringShowItem != null) {
                toast(R.string.network_exception_retry_later);
            } else {
                emptyImage.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                commentList.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                centerLayout.setVisibility(View.GONE);
            }
            setPhoneShowText.setText("设来电秀");
            setPhoneShowFullscreenText.setText("设来电秀");
        }
    }
    
    /**
     * 带评论的详情请求的回调。
     */
    private void onDetailUpdated(Q_RingShow_Detail_Result result) {
        dismissWaitDialog();
        if (result != null && result.requestSuccess()) {
            if (result.mRingShow == null) {
                // 已被删除的提示
                Toast.makeText(MyApplication.getInstance(), "该来电MV已经被作者删除", Toast.LENGTH_LONG).show();
                stopPlaybackAndNotify();
                mActivity.finish();
            } else {
                setViewVisibility(emptyImage, View.GONE);
                setViewVisibility(commentList, View.VISIBLE);
                if (!isFullDetailShown) {
                    setViewVisibility(menuLayout, View.VISIBLE);
                    setViewVisibility(titleLayout, View.VISIBLE);
                }
                setViewVisibility(centerLayout, View.VISIBLE);
                detailResult = result;
                ringShowItem = result.mRingShow;
                flowerCount = IntParser.parseInt(result.mRingShow.sfnum, 0);
                updateBackground();
                bindRingShowInfo();
                
                // 详情中带有评论时，用它重置评论数据。
                if (detailResult.hasComments()) {
                    commentsResult = new Q_Ringshow_Detail_Cmt_Result();
                    commentsResult.merge(result);
                    
                    // A single page keeps the server's paging values unchanged.
                    if (result.pageCount == 1) {
                        commentsResult.pageCount = result.pageCount;
                        commentsResult.total = result.total;
                        commentsResult.pageSize = result.pageSize;
                        commentsResult.pageIndex = result.pageIndex;                        
                    } else if (result.pageCount > 1) {
                        commentsResult.pageCount = result.total / 20;
                        if (result.total % 20 > 0) {
                            commentsResult.pageCount += 1;
                        }
                        commentsResult.total = result.total;
                        commentsResult.pageSize = 20;
                        commentsResult.pageIndex = (result.pageSize / 20);
                        if (commentsResult.pageIndex > 0) {
                            commentsResult.pageIndex -= 1;
                        }
                    }
                    commentsResult.mComments = new ArrayList<CommentItem>();
                    commentsResult.mComments.addAll(detailResult.mComments);
                    // 设置评论
                    bindComments(commentsResult.mComments, false);
                    if (commentsResult != null && commentsResult.hasMore()) {
                        commentList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                     } else {
                        commentList.setMode(PullToRefreshBase.Mode.DISABLED);
                     }
                }
                
                if (!initRequested) {
                    initRequested = true;
                    mHandler.sendEmptyMessageDelayed(100304, 500);
                }
            }
        } else {
            StatUtil.onRequestFailed(mActivity, getClass().getSimpleName());
            // 如果有数据，提示。如果数据都没有要显示失败界面。
            if (ringShowItem != null) {
                toast(R.string.network_exception_retry_later);
            } else {
                emptyImage.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                commentList.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                centerLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 后台请求池的响应
     */
    @Override
    public void onBackgroundPoolRequestCompleted(BaseResult result,
            int requestCode, String tag, Object attachment) {
        switch (requestCode) {
        case 145: {
            if (result == null || (result.requestFailed())) {
                onBackgroundPoolRequestError(-1, requestCode, tag, attachment);
            } else {
            	if (detailResult != null && detailResult.mAuthor != null) {
            		if (authorLiked) {
            			analyseServerStat(mLoc, detailResult.mAuthor.mUserId, NewStat.OBJTYPE_USER, "21",
                                "1", "成功", "", null, 0, buildStatExt());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                toast(String.format(getString(R.string.like_user_leaveword_tip), detailResult.mAuthor.mUserName));
                            }
                        });
            		} else {
            			analyseServerStat(mLoc, detailResult.mAuthor.mUserId, NewStat.OBJTYPE_USER, "22",
                                "1", "成功", "", null, 0, buildStatExt());
            		}
				}
            }
            break;
        }
        default:
            break;
        }
    }
    
    /**
     * 后台请求池的错误
     */
    @Override
    public void onBackgroundPoolRequestError(int errorCode, final int requestCode,
            final String errorMessage, final Object attached) {
        // 此方法回调非主线程。
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (requestCode == 145) {
                    if (attached != null && attached instanceof AuthorItem) {
                        AuthorItem author = (AuthorItem) attached;
                        authorLiked = !authorLiked;
                        // 恢复关注状态缓存数据
                        if (!authorLiked) {
                            MyApplication.getInstance().removeLikedUser(author.mUserId);
                        } else {
                            MyApplication.getInstance().addLikedUser(author.mUserId);
                        }
                        if (detailResult != null && detailResult.mAuthor != null) {
                            if (!authorLiked) {
                				analyseServerStat(mLoc, detailResult.mAuthor.mUserId, NewStat.OBJTYPE_USER, "21",
                                        "0", "失败", "", null, 0, buildStatExt());
                			} else {
                				analyseServerStat(mLoc, detailResult.mAuthor.mUserId, NewStat.OBJTYPE_USER, "22",
                                        "0", "失败", "", null, 0, buildStatExt());
                			}
                        }
                        if (commentAdapter != null) {
                            commentAdapter.setAuthorLiked(authorLiked);
                        }
                    }
                    toast(errorMessage);
                }
            }
        });
    }

    @Override
    public void onDownloadRingring(final String ringPath) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ringPath == null || "".equals(ringPath.trim())) {
                    toast("设置失败，请稍后再试");
                } else {
                    if (NetworkUtils.isNetworkAvailable(mActivity)) {
                        downloadRingtone();
                    }
                }
            }
        });
    }

    @Override
    public void onDownloadStarted(WebMusicItem item) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (commentAdapter != null) {
                    commentAdapter.setDownloadState(1);
                    commentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onProgress(WebMusicItem item) {
    	// Reads the byte counts before switching threads and passes them to the adapter's progress
    	// display.
    	if (item != null && mActivity != null) {
    		final int downloaded = item.getCurrentDownloadingSize();
            final int total = item.getFileLength();
            LogUtil.debug("liangma", "下载进度：" + downloaded + " / " + total);
            mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (commentAdapter != null) {
						commentAdapter.setDownloadProgress(downloaded, total);
					}
				}
			});
    	}
    }
    
    @Override
    public void onError(final boolean isTimeout) {
        mActivity.runOnUiThread(new Runnable() {
        	@Override
    		public void run() {
        		if (isTimeout) {
        			if (isDownloadAction) {
        				toast("下载失败，该作品可能已经被作者删除");
        			} else {
        				toast("设置失败，该作品可能已经被作者删除");
        			}
        		} else {
        			toast(R.string.network_disable_please_check_it, "RingDetailFragment::8");
        		}
    			if (commentAdapter != null) {
        			commentAdapter.setDownloadState(0);
    			}
    		}
        });
    }

    @Override
    public void onSdcardSpaceError() {
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast(R.string.sd_no_storage_tips, "RingDetailFragment::6");
				if (commentAdapter != null) {
        			commentAdapter.setDownloadState(0);
    			}
			}
		});
    }

    @Override
    public void onSdcardInvalid() {
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast(R.string.please_check_sd, "RingDetailFragment::7");
				if (commentAdapter != null) {
        			commentAdapter.setDownloadState(0);
    			}
			}
		});
    }

    @Override
    public void onDownloadCompleted() {
    	if (mActivity != null) {
	    	mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (downloadItem != null) {
						String fname = downloadItem.getFileName();
						AppStorageDir.getInstance();
						String path = AppStorageDir.getRingDir() + fname;
						if (commentAdapter != null) {
		        			commentAdapter.setDownloadState(0);
		        			commentAdapter.setDownloadProgress(100, 100);
		        			commentAdapter.notifyDataSetChanged();
		    			}
						if (isDownloadAction) {
							toast(R.string.download_success_tips);
							CacheRecordHelper recordHelper = new CacheRecordHelper();
				            recordHelper.addRecord(mActivity, path);
				            
				            RingLikeState.getInstance().localRingChanged = true;
				            // 下载成功
		                    analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_RING, "111", 0, buildSimpleStatExt());
						} else {
							File file = new File(path);
							if (file.exists()) {
								setRingDialog = new SetLocalRingDialog(mActivity, null, ringRes,
		                                path, fname, mHandler, RingshowDetailEntity.this);
								setRingDialog.resultListener = new SetLocalRingDialog.SetLocalRingListener() {
									@Override
									public void onSetSuccess(int resultCode) {
									}
		                            @Override
		                            public void onCancelSet() {
		                            }
									@Override
									public void onSetFailed(int failType) {
										if (setRingDialog != null) {
											setRingDialog.cancelSetting();
											setRingDialog.hide();
										}
										switch (failType) {
		                                case 1:
		                                    toast(R.string.set_local_ring_failed_tip);
		                                    break;
		                                case 2:
		                                    toast(R.string.set_local_alarm_failed_tip);
		                                    break;
		                                case 3:
		                                    toast(R.string.set_local_sms_failed_tip);
		                                    break;
		                                default:
		                                    break;
		                                }
									}
								};
								StatInfo info = new StatInfo(mLoc, mLocId, 
		                                mLocName, mLocType, mLocId, 
		                                NewStat.OBJTYPE_RING, 0);
		                        info.ext = buildSimpleStatExt();
								setRingDialog.setStatInfo(info);
		                        setRingDialog.show();
							}
						}
					}
				}
			});
    	}
    }

    @Override
    public void onDialogPlayStart(int playCat) {
        switch (playCat) {
        case 1:
            playFinished = true;
            onPlayerStopped();
            if (commentAdapter != null) {
                refreshComments();
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onPlayerStarted() {
        super.onPlayerStarted();
        if (playTimer != null) {
            playTimer.stop();
        }
        if (mCurPlayCategory == -2) {
            playFinished = false;
            updatePlayControls(true);
            playButton.setVisibility(View.GONE);
            playTimer = new PlayProgressTimer();
            playDuration = getPlayer().getDuration();
            playTimer.start(playDuration);
        } else {
            if (playTimer != null) {
                playTimer.stop();
                playTimer = null;
            }
            updatePlayControls(false);
            playProgress.setProgress(0);
        }
    }

    @Override
    protected void onPlayerStopped() {
        super.onPlayerStopped();
        if (mCurPlayCategory == -2) {
            if (playTimer != null) {
                playTimer.stop();
                playTimer = null;
            }
            updatePlayControls(false);
            exitFullScreen();
            if (!playFinished) {
                playProgress.setProgress(1000);
                mHandler.sendEmptyMessageDelayed(100302, 200);
            } else {
                playProgress.setProgress(0);
            }
        }
    }

    @Override
    protected void onPlayerError(String msg) {
        super.onPlayerError(msg);
        if (mCurPlayCategory == -2) {
            if (playTimer != null) {
                playTimer.stop();
                playTimer = null;
            }
            updatePlayControls(false);
            exitFullScreen();
            playProgress.setProgress(0);
        }
    }

    @Override
    public void onClickNotificationPlay() {
        if (mCurNotificationRingItem != null) {
            // 是从详情的通知。
            if ("ringshowdetail".equals(mCurNotificationRingItem.key)) {
                RingResItem item = detailResult.mRingRes;
                if (item != null && item.hasPlayUrl()) {
                    int state = playOrStop(item, -2, -2);
                    if (state == 1) {
                        mCurNotificationRingItem = new RingPlayAtNotificationManager.RingInfo("ringshowdetail", item.getId(),
                                item.getTitle(), item.mSinger, item);
                        RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
                        if (mCurPlayItem != null && mCurPlayItem instanceof NetPlayableItem) {
                            updatePlayControls(true);
                        }
                    } 
                }
            }
        }
    }
    
    @Override
    public final void onSetColorRing() {
        if (detailResult == null || detailResult.mRingRes == null 
                || !detailResult.mRingRes.hasPlayUrl()) {
            toast("抱歉，MV配的铃声被原作者删除了");
        } else {
            setColorRing(detailResult.mRingRes, false, 0);
        }
    }
    
    @Override
    public final void onDownloadOnly() {
        downloadRing(false);
    }
    
    @Override
    public final void onDownloadAndSet() {
        downloadRing(true);
    }
    
    @Override
    public final void onToggleStore() {
        toggleStoreRingShow();
    }
    
    @Override
    public final void onDownloadToggle() {
        if (isDownloading()) {
            cancelDownload();
            if (commentAdapter != null) {
                commentAdapter.setDownloadState(2);
            }
        } else {
            downloadRingtone();
            if (commentAdapter != null) {
                commentAdapter.setDownloadState(1);
            }
        }
    }
    
    @Override
    public final void onDeleteRingShow() {
    	String deleteTip = "12".equalsIgnoreCase(fromType) ? "确定要删除该历史？"
    	        : getString(R.string.ringshow_delete_tip);
    	if (deleteDialog == null) {
    		deleteDialog = new ConfirmDialog(mActivity, deleteTip, null, "确定", null, false);
    	}
    	deleteDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onClickOk() {
				if ("12".equalsIgnoreCase(fromType)) {
					if (detailPresenter == null) {
						detailPresenter = new DetailPresenter();
					}
					detailPresenter.deleteRes(mActivity, ringShowItem.id, "1", RingshowDetailEntity.this);
				} else {
			    	if (detailResult != null && detailResult.mRingShow != null) {
			    		if (StringUtils.isNotEmpty((CharSequence) (detailResult.mRingShow.id))) {
			    			DeleteRingShowRequest request = new DeleteRingShowRequest(detailResult.mRingShow.id);
				            RequestManager.create(request, RingshowDetailEntity.this).execute();
				            showWaitDialog(true, 30000, request.getRequestType());
						}
			    	}
				}
			}
			@Override
			public void onClickCancel() {
			}
		});
    	if (!deleteDialog.isShowing()) {
    		deleteDialog.show();
    	}
    	// 点删除
        analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "10", 0, buildSimpleStatExt());
    }
    
    @Override
    public final void onPrivacyToggle() {
        if (detailResult != null && detailResult.mRingShow != null) {
        	SetRingShowPrivacyRequest request = null;
        	if (detailResult.mRingShow.isPrivate()) {
        		request = new SetRingShowPrivacyRequest(detailResult.mRingShow.id, "1", "1");
        	} else {
        		request = new SetRingShowPrivacyRequest(detailResult.mRingShow.id, "2", "2");
        	}
            RequestManager.create(request, this).execute();
            showWaitDialog(true, 30000, request.getRequestType());
        }
    }
    
    /**
     * A null result toasts a timeout or network message. On success it flips the local privacy
     * fields based on their state before the change. Return code "2010" shows mv_deleted_byauthor;
     * any other failure toasts according to the direction that was attempted.
     */
    private void onPrivacyResult(BaseResult result, ServerInfo serverInfo, boolean isTimeout) {
        dismissWaitDialog();
        if (result == null) {
            toast(isTimeout ? R.string.network_timeout 
                    : R.string.network_exception_retry_later);
        } else if (result.requestSuccess()) {
        	if (detailResult != null && detailResult.mRingShow != null) {
        		if (detailResult.mRingShow.isPrivate()) {
        			detailResult.mRingShow.priv = "1";
        			detailResult.mRingShow.setcs = "1";
        			toast(R.string.everyone_visible_success);
        			// 设为公开
                    analyseServerStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "56",
                            "1", "成功", "", serverInfo, 0, buildSimpleStatExt());
        		} else {
        			detailResult.mRingShow.priv = "2";
        			detailResult.mRingShow.setcs = "2";
            		toast(R.string.only_author_visible_success);
            		// 设为仅作者可见
                    analyseServerStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "57",
                            "1", "成功", "", serverInfo, 0, buildSimpleStatExt());
        		}
        	}
        } else {
        	if ("2010".equals(result.getReturnCode())) {
        		toast(R.string.mv_deleted_byauthor);
        	} else {
	        	if (detailResult.mRingShow.isPrivate()) {
	        		toast(R.string.everyone_visible_falid);
	        		// 公开失败
	                analyseServerStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "56",
	                        "0", result.getReturnDesc(), "", serverInfo, 0, buildStatExt());
	        	} else {
	        		toast(R.string.only_author_visible_falid);
	        		// 仅自己可见失败
	                analyseServerStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "57",
	                        "0", result.getReturnDesc(), "", serverInfo, 0, buildStatExt());
	        	}
        	}
        }
    }
    
    @Override
    public final void onSetPhoneShowToggle() {

        if (detailResult != null && detailResult.mRingShow != null) {
        	SetRingShowCsRequest request = null;
        	if (detailResult.mRingShow.permitSetPhoneShow()) {
        		request = new SetRingShowCsRequest(detailResult.mRingShow.id, "1", "2");
        	} else {
        		request = new SetRingShowCsRequest(detailResult.mRingShow.id, "1", "1");
        	}
            RequestManager.create(request, this).execute();
            showWaitDialog(true, 30000, request.getRequestType());
        }
    
    }
    
    /**
     * Mirrors onPrivacyResult for the phone-show permission; on failure it records an extra
     * generic stat after the direction-specific one.
     */
    private void onSetCsResult(BaseResult result, ServerInfo serverInfo, boolean isTimeout) {
        dismissWaitDialog();
        if (result == null) {
            toast(isTimeout ? R.string.network_timeout 
                    : R.string.network_exception_retry_later);
        } else if (result.requestSuccess()) {
        	if (detailResult != null && detailResult.mRingShow != null) {
        		if (detailResult.mRingShow.permitSetPhoneShow()) {
        			detailResult.mRingShow.setcs = "2";
        			toast(R.string.other_cannot_set_success);
        			// 不允许其他人设置
                    analyseServerStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "59",
                            "1", "成功", "", serverInfo, 0, buildSimpleStatExt());
        		} else {
        			detailResult.mRingShow.setcs = "1";
            		toast(R.string.other_can_set_success);
            		// 允许其他人设置
                    analyseServerStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "58",
                            "1", "成功", "", serverInfo, 0, buildSimpleStatExt());
        		}
        	}
        } else {
        	if ("2010".equals(result.getReturnCode())) {
        		toast(R.string.mv_deleted_byauthor);
        	} else {
	        	if (detailResult.mRingShow.permitSetPhoneShow()) {
	        		toast(R.string.other_cannot_set_falid);
	                analyseServerStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "59",
	                        "0", result.getReturnDesc(), "", serverInfo, 0, buildStatExt());
	        	} else {
	        		toast(R.string.other_can_set_falid);
	                analyseServerStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "58",
	                        "0", result.getReturnDesc(), "", serverInfo, 0, buildStatExt());
	        	}
        	}
            analyseServerStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "6",
                    "0", result.getReturnDesc(), "", serverInfo, 0, buildStatExt());
        }
    }
    
    /**
     * On success it toasts, records the stat and returns the flower count and a delete flag to the
     * caller before finishing. Failures toast the server text or a timeout/network message.
     */
    private void onDeleteRingShowResult(BaseResult result, boolean isTimeout) {
        dismissWaitDialog();
        if (result != null && result.requestSuccess()) {
        	Toast.makeText(MyApplication.getInstance(), "已删除", Toast.LENGTH_LONG).show();
            analyseServerStat(mLoc, mLocId,
                    NewStat.OBJTYPE_RINGSHOW, "10",
                    "1", "成功", "", null, 0, buildStatExt());
            // 通知前一个页面更新数据。
            if (detailResult != null && detailResult.mRingShow != null) {
                Intent i = new Intent();
                i.putExtra("ringshow_flowers", 
                        detailResult.mRingShow.flowers);
                i.putExtra("ringshow_delete_result_ok", true);
                mActivity.setResult(Activity.RESULT_OK, i);
            }
            mActivity.finish();
        } else {
            if (result != null && StringUtils.isNotEmpty((CharSequence) (result.getReturnDesc()))) {
                toast(result.getReturnDesc());
            } else {
                toast(isTimeout ? R.string.network_timeout 
                        : R.string.network_exception_retry_later);
            }
            analyseServerStat(mLoc, mLocId,
                    NewStat.OBJTYPE_RINGSHOW, "10",
                    "0", "失败", "", null, 0, buildStatExt());
        }
    }
    
    /**
     * commentIsTop chooses between removing the top-level comment at popupPosition and removing
     * reply popupPosition from replyToComment; the list is then refreshed.
     */
    private void onDeleteCommentResult(BaseResult result, boolean isTimeout) {
        dismissWaitDialog();
        if (result != null && result.requestSuccess()) {
        	Toast.makeText(MyApplication.getInstance(), "已删除", Toast.LENGTH_LONG).show();
        	if (commentIsTop) {
        		commentsResult.removeItem(popupPosition);
        	} else {
        		if (replyToComment != null) {
                    replyToComment.removeRecom(popupPosition);
                }
        	}
        	refreshComments();
            analyseServerStat(mLoc, currentCommentContent(),
                    NewStat.OBJTYPE_RINGSHOW_CMT, "10",
                    "1", "成功", "", null, 0, null);
        } else {
            if (result != null && StringUtils.isNotEmpty((CharSequence) (result.getReturnDesc()))) {
                toast(result.getReturnDesc());
            } else {
                toast(isTimeout ? R.string.network_timeout 
                        : R.string.network_exception_retry_later);
            }
            analyseServerStat(mLoc, currentCommentContent(),
                    NewStat.OBJTYPE_RINGSHOW_CMT, "10",
                    "0", "失败", "", null, 0, null);
        }
    }
    
    @Override
    public final void onCommentLongPress(View v, int arg2, CommentItem item) {
        replyToComment = item;
        this.popupPosition = arg2;
        if (detailResult != null) {
            String uid = UserManager2.getInstance().getUserId();
            AuthorItem author = detailResult.mAuthor;
            if (author != null && !StringUtils.isEmpty((CharSequence) author.mUserId)
                    && (item.mUserId.equals(uid) 
                            || author.mUserId.equals(uid))) {
            	showCommentMenu(1, item, null);
            	if (popUp.isShowing()) {
                    popUp.dismiss();
                } else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    popUp.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + (v.getWidth() / 2 - 50), location[1] - 50);
                }
            }
        }
        commentIsTop = true;
    }

    @Override
    public final void onReCommentLongPress(View v, int arg2, CommentItem item, ReComment reContent) {
        replyToComment = item;
        replyToReComment = reContent;
        this.popupPosition = arg2;
        // 长按后会紧接着触发一次点击，需要忽略掉。
        commentTapEnabled = false;
        String uid = UserManager2.getInstance().getUserId();
        AuthorItem author = detailResult.mAuthor;
        if (author != null && !StringUtils.isEmpty((CharSequence) author.mUserId)
                && (reContent.mUserId.equals(uid)
                        || author.mUserId.equals(uid))) {
            showCommentMenu(2, item, reContent);
            if (popUp.isShowing()) {
                popUp.dismiss();
            } else {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                popUp.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + (v.getWidth() / 2 - 50), location[1] - 50);
            }
        }
        commentIsTop = false;
    }

    /**
     * Builds a new popup on each call with a single delete icon. Tapping it opens a confirm dialog
     * in which the deletion runs from onClickCancel, while onClickOk only dismisses. Type 1 sends
     * the comment id; type 2 sends the reply id with its top-level comment as root.
     */
    private void showCommentMenu(final int type, final CommentItem item, final ReComment recom) {
        View contentView =  View.inflate(mActivity, R.layout.popup, null);
        popUp = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popUp.setBackgroundDrawable(new BitmapDrawable());
        popUp.setOutsideTouchable(true);
        popUp.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb00000);
        popUp.setBackgroundDrawable(dw);
        ImageView img_pop = (ImageView) contentView.findViewById(R.id.img_pop);
        img_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	popUp.dismiss();
            	final ConfirmDialog confirm = new ConfirmDialog(mActivity, getString(R.string.ringshowcmd_delete_tip), "", "否", "是", false);
            	confirm.setListener(new ConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onClickOk() {
						confirm.dismiss();
					}
					@Override
					public void onClickCancel() {
						confirm.dismiss();
						String showId = ringShowId;
                        String rootid = null;
                        String commentid = null;
                        if (type == 1) {
                            commentid = item.mCommentId;
                        } else if (type == 2) {
                            commentid = recom.mCommentId;
                            rootid = item.mCommentId;
                        }
                        if (detailResult != null && detailResult.mRingShow != null) {
                            if (StringUtils.isNotEmpty((CharSequence) (detailResult.mRingShow.id))) {
                                DeleteCommentRequest request = new DeleteCommentRequest(showId, commentid, rootid, "" + type);
                                RequestManager.create(request, RingshowDetailEntity.this).execute();
                                showWaitDialog(true, 30000, request.getRequestType());
                            }
                        }
					}
				});
            	if (!confirm.isShowing()) {
            		confirm.show();
            	}
            }
        });
    }

    /**
     * Stores the ring show when the user has not stored it yet, otherwise removes it. Without
     * login it opens login with code 204 and retries on return.
     */
    private void toggleStoreRingShow() {
        if (detailResult != null && detailResult.mRingShow != null) {
        	ConfigInfo configInfo = UserManager2.getInstance().getConfigInfo();
        	if (configInfo.isLogin()) {
        		BaseRequest request = null;
	        	if (!detailResult.mRingShow.isUserLike()) {
	            	request = new StoreRingShowRequest(configInfo.getUserId(), detailResult.mRingShow.id);
	            } else {
	            	request = new CancelStoreRingShowRequest(configInfo.getUserId(), detailResult.mRingShow.id);
	            }
	            RequestManager.create(request, this).execute();
	            showWaitDialog(true, 30000, request.getRequestType());
        	} else {
        		startLogin(204);
        	}
        }
    }
    
    /**
     * isStore selects the store or the un-store wording and stats. On success the local isUserLike
     * flag and the shared change flags are updated. Return code "200002" shows the server's own
     * text instead of the generic failure message.
     */
    private void onStoreResult(BaseResult result, ServerInfo serverInfo, boolean isStore, boolean isTimeout) {
    	dismissWaitDialog();
        if (result == null) {
            toast(isTimeout ? R.string.network_timeout 
                    : R.string.network_exception_retry_later);
        } else if (isStore) {
        	if (result.requestSuccess()) {
	        	if (detailResult != null && detailResult.mRingShow != null) {
	        		detailResult.mRingShow.isUserLike = "1";
	        	}
	        	toast(R.string.store_success);
	        	RingLikeState.getInstance().setMvStoreChanged(true);
	        	RingLikeState.getInstance().setStoreChanged(true);
	            // 收藏成功
	            analyseServerStat(mLoc, mLocId,
	                    NewStat.OBJTYPE_RINGSHOW, "6",
	                    "1", "成功", "", serverInfo, 0, buildStatExt());
        	} else {
        		if ("200002".equals(result.getReturnCode())) {
        			toast(result.getReturnDesc());
        		} else {
        			toast(R.string.store_failed);
        		}
        		analyseServerStat(mLoc, mLocId,
	                    NewStat.OBJTYPE_RINGSHOW, "6",
	                    "0", result.getReturnDesc(), "", serverInfo, 0, buildStatExt());
        	}
        } else {
        	if (result.requestSuccess()) {
	        	if (detailResult != null && detailResult.mRingShow != null) {
	        		detailResult.mRingShow.isUserLike = "0";
	        	}
	        	toast(R.string.store_cancel_success);
	        	RingLikeState.getInstance().setMvStoreChanged(false);
	        	RingLikeState.getInstance().setStoreChanged(false);
	            // 取消收藏
	            analyseServerStat(mLoc, mLocId,
	                    NewStat.OBJTYPE_RINGSHOW, "7",
	                    "1", "成功", "", serverInfo, 0, buildStatExt());
        	} else {
        		if ("200002".equals(result.getReturnCode())) {
        			toast(result.getReturnDesc());
        		} else {
        			toast(R.string.store_cancel_failed);
        		}
        		analyseServerStat(mLoc, mLocId,
	                    NewStat.OBJTYPE_RINGSHOW, "7",
	                    "0", result.getReturnDesc(), "", serverInfo, 0, buildStatExt());
        	}
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFullDetailShown) {
                exitFullScreen();
                return true;
            }
            exitPage();
        }
        return false;
    }
    
    /**
     * Clears pending handler messages first so a queued auto-play or bind cannot run after
     * leaving. With detail loaded it returns flower count, stored, private and phone-show flags as
     * the result and finishes. Playback is stopped in every case.
     */
    private void exitPage() {
    	mHandler.removeCallbacksAndMessages(null);
        if (detailResult != null && detailResult.mRingShow != null) {
            Intent i = new Intent();
            if (StringUtils.isNotEmpty((CharSequence) (detailResult.mRingShow.flowers))) {
                i.putExtra("ringshow_flowers", 
                        detailResult.mRingShow.flowers);
            }
            i.putExtra("ringshow_stored", detailResult.mRingShow.isUserLike());
            i.putExtra("ringshow_isprivate_result_ok", detailResult.mRingShow.isPrivate());
            i.putExtra("ringshow_cansetphoneshow_result_ok", detailResult.mRingShow.permitSetPhoneShow());
            mActivity.setResult(Activity.RESULT_OK, i);
            mActivity.finish();
        }
        stopPlaybackAndNotify();
        analyseUserOptStat(mLoc, mLocId, NewStat.OBJTYPE_RINGSHOW, "15", 0, null);
    }

	/**
	 * Marks playback finished so that the stop callback resets the progress bar instead of showing
	 * it full, then stops the player and sets the notification flag for leaving this page.
	 */
	private void stopPlaybackAndNotify() {
		playFinished = true;
        stopPlayer2();
        setPlayNotifiExitSecPgFlag();
	}
    
    private int shareCount = 0;
    
    @Override
    public void onDestroy() {
    	if (shareDialog != null) {
    		shareDialog.release();
    	}
        if (playTimer != null) {
            playTimer.stop();
            playTimer = null;
        }
        if (viewFlipperController != null) {
            ViewFlipperController2 c = viewFlipperController;
            if (c.flipper != null) {
                c.flipper.removeCallbacks(c.hideTask);
            }
        }
        vpFlipper.bringChildToFront(vpFlipper.getFocusedChild());
        mHandler.removeCallbacksAndMessages(null);
        cancelDownload();
        stopPlaybackAndNotify();
        HttpCancelHelper.cancelRequest(Integer.valueOf(-1), Integer.valueOf(276));
        HttpCancelHelper.cancelRequest(Integer.valueOf(-1), Integer.valueOf(277));
        HttpCancelHelper.cancelRequest(Integer.valueOf(-1), Integer.valueOf(278));
        HttpCancelHelper.cancelRequest(Integer.valueOf(-1), Integer.valueOf(279));
        HttpCancelHelper.cancelRequest(Integer.valueOf(-1), Integer.valueOf(202));
        HttpCancelHelper.cancelRequest(Integer.valueOf(-1), Integer.valueOf(284));
        HttpCancelHelper.cancelRequest(Integer.valueOf(-1), Integer.valueOf(282));
        HttpCancelHelper.cancelRequest(Integer.valueOf(-1), Integer.valueOf(285));
        HttpCancelHelper.cancelRequest(Integer.valueOf(-1), Integer.valueOf(294));
        super.onDestroy();
    }

    // 在主线程中按剩余时长更新播放进度
    private void postPlayProgress() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (playTimer != null && playDuration > 0) {
                    long percent = 1000L - playTimer.remainingMs * 1000L / playDuration;
                    playProgress.setProgress((int) Math.max(0L, Math.min(1000L, percent)));
                }
            }
        });
    }
    
    // 播放进度计时器
    public final class PlayProgressTimer {
        protected int remainingMs = 0;
        protected int tickIntervalMs = 1000;
        protected Timer timer;
        protected TimerTask timerTask;
        private boolean started = false;
        int endValue;

        public final void stop() {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            started = false;
        }
        
        public final void start(int durationMs) {
            if (!started) {
                started = true;
                endValue = 0;
                tickIntervalMs = 100;
                remainingMs = durationMs;
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Each tick subtracts the interval; at or below 0 the task cancels itself.
                        // It posts progress only while this page's ring category (-2) is current.
                        remainingMs -= tickIntervalMs;
                        if (remainingMs <= endValue) {
                            cancel();
                        } else {
                            if (mCurPlayCategory == -2) {
                                postPlayProgress();
                            }
                        }
                    }
                };
                // An initial delay of 0 makes the first tick run right away, so the bar moves
                // within the first 100 ms.
                timer.schedule(timerTask, 0, tickIntervalMs);
            }
        }
    }
    
    /**
     * Play bookkeeping that adds the ring resource. onActivityResult casts the saved play data to
     * this type to restore ringRes after returning from a detail page.
     */
    private final class RingDetailPlayData extends BaseBLIVFragment.PlayDetailData{
        private RingResItem ringRes;

        protected RingDetailPlayData() {
            super(0, 0, null, null);
        }
    }
}
