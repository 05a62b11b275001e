/*
 * Every tap goes through clicked, which records the platform, clears resultReported and marks
 * sharing. WeChat and Moments report through a ShareInvoker callback. Sina fails at once if the
 * invoker refuses and can otherwise succeed only through the share broadcast. QQ and QZone dismiss
 * the pane and wait for onShareDone or onShareError from SharePaneDialog. All outcomes funnel into
 * reportSuccess or reportFailed, which let only the first report of a round through. title,
 * description and getShareLink read the content fields at tap time.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.dialog.ext.ShareExtend;
import com.iflytek.share.ShareInvoker;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.sharehelper.ShareHelper;

/**
 * The share pane: WeChat, WeChat Moments, Sina Weibo, QQ and QZone. A tap hands the content (a
 * ring, a work, a page) to the platform through {@link ShareInvoker}; the platform's answer is
 * passed on: a refusal (app missing, SDK not available, service gone) is reported as not done
 * through onShareFailed and a toast, a cancel through onShareCancel, a confirmed share through
 * onShareSuccess. Platform codes are those of {@link ShareResultListener}; the
 * {@link SharePaneDialog.ShareSuccessListener} gets 0 WeChat, 1 Moments, 2 Sina, 6 QQ, 7 QZone.
 */
public class ShareDialog extends SharePaneDialog implements SharePaneDialog.ShareActionListener {

    /** Told when any platform is tapped, before the share is handed on. */
    public interface ShareClickListener {
        void onShareClick();
    }

    /**
     * Only MODE_COUPON changes anything here, namely the title; otherwise the mode and its data
     * are just stored for readers of shareMode.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_COUPON = 1;
    public static final int MODE_RESULT = 3;

    /** Codes given to the SharePaneDialog.ShareSuccessListener. */
    public static final int DONE_WEIXIN = 0;
    public static final int DONE_CIRCLE = 1;
    public static final int DONE_SINA = 2;
    public static final int DONE_QQ = 6;
    public static final int DONE_QZONE = 7;

    /**
     * Called for every platform, QQ and QZone included, from clicked.
     */
    public ShareClickListener shareClickListener;

    // What is shared (fields are assigned in the constructors, not initialised, because
    // initContent runs from the superclass constructor).
    public String ringId;
    public String ringType;
    public String audioUrl;
    public String ringName;
    public String singer;
    public String img;
    public String webUrl;
    public String shareUrl;
    public String shareTitle;
    public String shareText;
    public String dymId;
    public String createdTime;
    public String fromType;
    public String fromOctId;
    public String fromOctNm;
    public String thmId;
    public String score;
    /**
     * Second fallback for the description, after shareText.
     */
    public String tip;
    public String ringPath;
    public String ringUrl;
    public String authorId;
    public String authorName;
    public String ringShowId;
    public Bitmap bitmap;
    public boolean showLink;
    public boolean showImage;
    public int shareMode;
    public Object shareModeData;

    /**
     * Receives platform codes unchanged, unlike successListener, which gets the DONE_ codes.
     */
    private ShareResultListener resultListener;
    private ShareExtend extend;
    private boolean autoDismiss;
    /**
     * Set by the first reportSuccess or reportFailed and cleared by show and clicked, so duplicate
     * or late callbacks for one share are dropped.
     */
    private boolean resultReported;
    /**
     * Platform of the last tap, or -1 when none; used when a QQ/QZone error or the success
     * broadcast carries no platform.
     */
    private int pendingPlatform;

    private View contentView;
    private TextView titleView;
    private TextView extendView;

    public ShareDialog(Context context) {
        super(context, Gravity.BOTTOM, null, null);
        // The pane sends its platform taps back to this dialog.
        actionListener = this;
        pendingPlatform = -1;
    }

    /** A share whose result goes to a pane listener; authorizeManager logs in to the platforms. */
    public ShareDialog(Context context, ShareSuccessListener successListener, ShareHelper authorizeManager) {
        super(context, Gravity.BOTTOM, successListener, authorizeManager);
        actionListener = this;
        pendingPlatform = -1;
    }

    /** A ring or work share: the result goes to the listener, picUrl is the picture shown. */
    public ShareDialog(Context context, ShareResultListener listener, String picUrl) {
        super(context, Gravity.BOTTOM, null, null);
        actionListener = this;
        pendingPlatform = -1;
        resultListener = listener;
        // img is the picture that QQ and QZone send; WeChat and Sina send bitmap instead.
        img = picUrl;
    }

    /** A page share (an invitation): id of the shared thing, title, text and picture. */
    public ShareDialog(Context context, ShareResultListener listener, String id, String title, String text,
            String imageUrl) {
        this(context, listener, imageUrl);
        ringId = id;
        shareTitle = title;
        shareText = text;
    }

    /** A ring-show share. */
    public ShareDialog(Context context, String ringShowId, String title, String authorId, String authorName,
            String words, String snapshot, ShareSuccessListener successListener, ShareHelper authorizeManager) {
        this(context, successListener, authorizeManager);
        this.ringShowId = ringShowId;
        // The ring-show id also serves as ringId.
        this.ringId = ringShowId;
        this.shareTitle = title;
        this.authorId = authorId;
        this.authorName = authorName;
        this.shareText = words;
        this.img = snapshot;
    }

    /** A ring-check result share: cancel/failure go to cancelCallback, success to successCallback. */
    public ShareDialog(Context context, final IBaseCallback cancelCallback, final ISuccessCallback successCallback,
            String picUrl) {
        // Success passes the platform as a string, failure calls back with -1, and cancel with 0,
        // each with a fixed message.
        this(context, new ShareResultListener() {
            @Override
            public void onShareSuccess(int platform) {
                if (successCallback != null) {
                    successCallback.success(String.valueOf(platform));
                }
            }

            @Override
            public void onShareFailed(int platform) {
                if (cancelCallback != null) {
                    cancelCallback.callback(-1, "分享失败");
                }
            }

            @Override
            public void onShareCancel() {
                if (cancelCallback != null) {
                    cancelCallback.callback(0, "取消分享");
                }
            }
        }, picUrl);
    }

    @Override
    protected void initContent() {
        // Only the views are prepared here; titles that depend on content are set later by init or
        // setShareMode.
        contentView = LayoutInflater.from(getContext()).inflate(
                com.iflytek.ringdiyclient.R.layout.control_share_pane_dialog, null, false);
        titleView = (TextView) contentView.findViewById(com.iflytek.ringdiyclient.R.id.title);
        extendView = (TextView) contentView.findViewById(com.iflytek.ringdiyclient.R.id.contact);
        // QQ and QZone are wired to this dialog's onClick, which handles them before deferring to
        // super.onClick.
        bindClickListeners(contentView);
        View qq = contentView.findViewById(com.iflytek.ringdiyclient.R.id.share_qq_view);
        if (qq != null) {
            qq.setOnClickListener(this);
        }
        View qzone = contentView.findViewById(com.iflytek.ringdiyclient.R.id.share_qzone_view);
        if (qzone != null) {
            qzone.setOnClickListener(this);
        }
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
    }

    // ---- content ----

    /** The ring to share: id, type, audio url, name and singer. */
    public void setRingInfo(String id, String type, String audioUrl, String name, String singer) {
        this.ringId = id;
        this.ringType = type;
        this.audioUrl = audioUrl;
        this.ringName = name;
        this.singer = singer;
        // A title set earlier wins; otherwise the ring name becomes the title.
        if (shareTitle == null) {
            shareTitle = name;
        }
    }

    /** A work made in the app: title, text, audio url, picture and the page to share. */
    public void setWorkInfo(String title, String text, String audioUrl, String picUrl, String shareUrl) {
        this.shareTitle = title;
        this.ringName = title;
        this.shareText = text;
        this.audioUrl = audioUrl;
        // A null picture keeps the image set earlier, for example by the constructor.
        if (picUrl != null) {
            this.img = picUrl;
        }
        this.shareUrl = shareUrl;
    }

    /** Everything of a ring or dynamic shared from the free-send page. */
    public void share(String workId, String dymId, String audioUrl, String ringName, String picUrl,
            String fromType, String fromOctId, String fromOctNm, String shareUrl, String text, String createdTime) {
        setRingInfo(workId, null, audioUrl, ringName, null);
        this.dymId = dymId;
        // Unlike setWorkInfo, the picture is replaced even when it is null.
        this.img = picUrl;
        this.fromType = fromType;
        this.fromOctId = fromOctId;
        this.fromOctNm = fromOctNm;
        this.shareUrl = shareUrl;
        this.shareText = text;
        this.createdTime = createdTime;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setShareCallback(ShareResultListener listener) {
        this.resultListener = listener;
    }

    /** What the share is about: {@link #MODE_COUPON} with the order data, {@link #MODE_RESULT}. */
    public void setShareMode(int mode, Object data) {
        this.shareMode = mode;
        this.shareModeData = data;
        // init also sets this title, so calling init afterwards replaces the coupon text.
        if (mode == MODE_COUPON && titleView != null) {
            titleView.setText("分享给好友，领取优惠");
        }
    }

    public void setExtend(ShareExtend extend) {
        this.extend = extend;
        if (extendView != null) {
            if (extend == null) {
                extendView.setVisibility(View.GONE);
            } else {
                extendView.setText(extend.getLabel());
                extendView.setVisibility(View.VISIBLE);
                // The click reads the field at tap time, so the extend set by the latest setExtend
                // is the one called.
                extendView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ShareDialog.this.extend != null) {
                            ShareDialog.this.extend.onExtendClick();
                        }
                    }
                });
            }
        }
    }

    /** Dismisses the pane as soon as a platform is chosen (it always does; kept for callers). */
    public void setAutoDismiss(boolean autoDismiss) {
        // In this class the flag is only read back by isAutoDismiss.
        this.autoDismiss = autoDismiss;
    }

    public void setStatInfo(StatInfo statInfo) {
        // The stat info goes to the superclass through setAnalyseParam.
        setAnalyseParam(statInfo);
    }

    /** Prepares the pane before it is shown: the title shows what is shared. */
    public void init() {
        if (titleView != null) {
            String name = shareTitle != null ? shareTitle : ringName;
            // shareTitle "Rain" gives "分享“Rain”到"; without shareTitle the ring name is used, and a
            // missing or empty name gives "分享到".
            titleView.setText(name == null || name.length() == 0 ? "分享到" : "分享“" + name + "”到");
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void show() {
        // Each showing starts a fresh round, so a result from a previous share cannot suppress the
        // next one.
        resultReported = false;
        pendingPlatform = -1;
        super.show();
    }

    /** The page the share points to: the web page, the given share url, else the audio. */
    public String getShareLink() {
        // ringUrl is tried after shareUrl; the result is null when the first three are empty and
        // audioUrl is null.
        if (webUrl != null && webUrl.length() > 0) {
            return webUrl;
        }
        if (shareUrl != null && shareUrl.length() > 0) {
            return shareUrl;
        }
        if (ringUrl != null && ringUrl.length() > 0) {
            return ringUrl;
        }
        return audioUrl;
    }

    /**
     * Falls back to the ring name, then to the app name, so the title is never null.
     */
    private String title() {
        if (shareTitle != null && shareTitle.length() > 0) {
            return shareTitle;
        }
        if (ringName != null && ringName.length() > 0) {
            return ringName;
        }
        return getContext().getString(com.iflytek.ringdiyclient.R.string.app_name);
    }

    private String description() {
        if (shareText != null && shareText.length() > 0) {
            return shareText;
        }
        if (tip != null && tip.length() > 0) {
            return tip;
        }
        // Never null: the last fallback is the singer, else an empty string.
        return singer != null ? singer : "";
    }

    private ShareInvoker invoker() {
        // Created on first use and kept in the superclass field for later shares.
        if (shareInvoker == null) {
            shareInvoker = new ShareInvoker(context);
        }
        return shareInvoker;
    }

    private void clicked(int platform) {
        pendingPlatform = platform;
        resultReported = false;
        // sharing is cleared again when a result is reported.
        sharing = true;
        if (shareClickListener != null) {
            shareClickListener.onShareClick();
        }
    }

    // ---- ShareActionListener ----

    @Override
    public void shareToWeixin() {
        // The second argument is the type passed to the invoker: 1 for a WeChat chat, 2 for
        // Moments.
        shareToWx(ShareResultListener.PLATFORM_WEIXIN, 1);
    }

    @Override
    public void shareToCircle() {
        shareToWx(ShareResultListener.PLATFORM_CIRCLE, 2);
    }

    private void shareToWx(final int platform, int type) {
        clicked(platform);
        ShareInvoker.ShareToWeixinListener listener = new ShareInvoker.ShareToWeixinListener() {
            @Override
            public void onShareToWeixinResult(int errorCode) {
                // 0 is success; -4, -5 and -6 get their own toast text, any other code gets a
                // generic one, and all of them are reported as failures for this platform.
                if (errorCode == 0) {
                    reportSuccess(platform);
                } else {
                    String message;
                    switch (errorCode) {
                        case -4:
                            message = "未安装微信，分享未完成";
                            break;
                        case -5:
                            message = "微信版本过低，分享未完成";
                            break;
                        case -6:
                            message = "没有可分享的内容";
                            break;
                        default:
                            message = "分享未完成";
                            break;
                    }
                    reportFailed(platform, message);
                }
            }
        };
        String link = getShareLink();
        // A non-empty audioUrl is shared as music, with the link as its page; otherwise only the
        // link is shared, as a web page.
        if (audioUrl != null && audioUrl.length() > 0) {
            invoker().shareToWeixinMusic(title(), description(), audioUrl, link, bitmap, type, listener);
        } else {
            invoker().shareToWeixinWebPage(title(), description(), link, bitmap, type, listener);
        }
    }

    @Override
    public void shareToSina() {
        clicked(ShareResultListener.PLATFORM_SINA);
        String link = getShareLink();
        // Title "Rain" and link L give "Rain L"; a null link leaves "Rain ".
        String text = title() + " " + (link == null ? "" : link);
        boolean handedOn;
        if (audioUrl != null && audioUrl.length() > 0) {
            handedOn = invoker().shareAudioToWb(title(), description(), text, audioUrl, link, bitmap);
        } else {
            handedOn = invoker().shareWebToWb(title(), description(), text, link, bitmap);
        }
        // Only a refusal is reported here; a Sina success can come only through onShareIdReceived.
        if (!handedOn) {
            reportFailed(ShareResultListener.PLATFORM_SINA, "微博分享不可用，分享未完成");
        }
    }

    private void shareToQQ() {
        clicked(ShareResultListener.PLATFORM_QQ);
        // The pane is dismissed before the share is handed on; the outcome comes back through
        // onShareDone or onShareError.
        dismiss();
        shareByQQ(title(), img, description(), getShareLink());
    }

    private void shareToQZone() {
        clicked(ShareResultListener.PLATFORM_QZONE);
        dismiss();
        shareByQZone(title(), img, description(), getShareLink());
    }

    @Override
    public void cancel() {
        // Both listeners hear of the cancel before the pane closes.
        if (cancelListener != null) {
            cancelListener.onCancelShare();
        }
        if (resultListener != null) {
            resultListener.onShareCancel();
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.iflytek.ringdiyclient.R.id.share_qq_view) {
            // QQ and QZone are handled here with their statistics codes; every other view goes to
            // the superclass.
            reportShareStat("307");
            shareToQQ();
            return;
        }
        if (id == com.iflytek.ringdiyclient.R.id.share_qzone_view) {
            reportShareStat("309");
            shareToQZone();
            return;
        }
        super.onClick(v);
    }

    // ---- results ----

    private static int doneCode(int platform) {
        // Only QQ and QZone are renumbered, to 6 and 7; the other platform codes pass through
        // unchanged.
        switch (platform) {
            case ShareResultListener.PLATFORM_QQ:
                return DONE_QQ;
            case ShareResultListener.PLATFORM_QZONE:
                return DONE_QZONE;
            default:
                return platform;
        }
    }

    /**
     * The inverse of doneCode for QQ and QZone, used when SharePaneDialog reports 6 or 7.
     */
    private static int platformOf(int doneCode) {
        switch (doneCode) {
            case DONE_QQ:
                return ShareResultListener.PLATFORM_QQ;
            case DONE_QZONE:
                return ShareResultListener.PLATFORM_QZONE;
            default:
                return doneCode;
        }
    }

    private void reportSuccess(int platform) {
        if (resultReported) {
            return;
        }
        resultReported = true;
        sharing = false;
        // The pane listener gets the DONE_ code and the result listener the raw code, so a QZone
        // success gives 7 and PLATFORM_QZONE.
        if (successListener != null) {
            successListener.onShareSuccess(doneCode(platform));
        }
        if (resultListener != null) {
            resultListener.onShareSuccess(platform);
        }
    }

    private void reportFailed(int platform, String message) {
        if (resultReported) {
            return;
        }
        resultReported = true;
        sharing = false;
        // The failure toast is the only message shown to the user; successListener is not told of
        // failures.
        if (message != null && context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        if (resultListener != null) {
            resultListener.onShareFailed(platform);
        }
    }

    /** QQ / QZone success (codes 6 / 7 from SharePaneDialog). */
    @Override
    public void onShareDone(int shareType) {
        // shareType is a DONE_ code; mapping it back gives the platform code that resultListener
        // expects.
        reportSuccess(platformOf(shareType));
    }

    /** QQ / QZone failure. */
    @Override
    public void onShareError() {
        // Falls back to PLATFORM_QQ when no tap was recorded.
        reportFailed(pendingPlatform >= 0 ? pendingPlatform : ShareResultListener.PLATFORM_QQ, "分享未完成");
    }

    /** A platform confirmed the share through the "share_success_broadcast" broadcast. */
    @Override
    protected void onShareIdReceived(String shareId) {
        // A broadcast with no recorded tap is ignored; otherwise it counts as a success for the
        // tapped platform, at most once per round.
        if (pendingPlatform >= 0) {
            reportSuccess(pendingPlatform);
        }
    }

    /** The page is going away: stop listening for share results and take the pane down. */
    public void release() {
        unregisterShareReceiver();
        if (isShowing()) {
            dismiss();
        }
    }

    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    public ShareResultListener getResultListener() {
        return resultListener;
    }
}
