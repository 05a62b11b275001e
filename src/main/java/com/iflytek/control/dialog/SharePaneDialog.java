/*
 * Base for share panels. Subclasses build the layout in initContent, and clicks on the channel
 * buttons become ShareActionListener calls made after the dialog is dismissed. show registers a
 * receiver on the Context for the share-success broadcast, whose share id goes to the
 * onShareIdReceived hook, and unregisterShareReceiver removes it. QQ and QZone sharing go through
 * a lazily created ShareInvoker, which reports statistics and calls the onShareDone or
 * onShareError hooks. Dismiss events are routed through the dialog itself so that callers can
 * still set their own listener.
 */
package com.iflytek.control.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.iflytek.phoneshow.R;
import com.iflytek.share.ShareConstants;
import com.iflytek.share.ShareInvoker;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.data.DataCollector;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.sharehelper.ShareHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 分享弹出框
 *------------------------------------------------------------------------------
 */
public abstract class SharePaneDialog extends BaseDialog implements
        DialogInterface.OnDismissListener, View.OnClickListener
{
    /**
     * 取消监听器
     */
    public interface CancelShareListener
    {
        void onCancelShare();
    }
    
    /**
     * 分享按钮监听器，可使用该监听器响应分享渠道
     */
    public interface ShareActionListener
    {
        /**
         * 分享到新浪微博
         */
        void shareToSina();
        
        /**
         * 分享到微信
         */
        void shareToWeixin();
        
        /**
         * 分享到微信朋友圈
         */
        void shareToCircle();
        
        /**
         * 取消
         */
        void cancel();
    }
    
    /**
     * 成功监听器
     */
    public interface ShareSuccessListener
    {
        /**
         * 分享成功
         */
        void onShareSuccess(int type);
    }
    
    /**
     * 分享广播接收器
     *------------------------------------------------------------------------------
     */
    public class ShareBroadcastReceiver extends BroadcastReceiver
    {
        /**
         * Passes the KEY_SHARE_ID extra, which may be null, to onShareIdReceived.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                String shareId = intent
                        .getStringExtra("KEY_SHARE_ID");
                onShareIdReceived(shareId);
            }
        }
    }
    
    /**
     * 相关联的Context
     */
    protected Context context;
    /**
     * 取消分享监听器
     */
    public CancelShareListener cancelListener;
    /**
     * 成功监听器
     */
    protected ShareSuccessListener successListener;
    /**
     * 分享调度
     */
    protected ShareInvoker shareInvoker;
    /**
     * 监听
     */
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * 分享监听
     */
    ShareActionListener actionListener;
    /**
     * 分享的辅助类
     */
    protected ShareHelper shareHelper;
    /**
     * 分享广播接收器
     */
    protected ShareBroadcastReceiver shareReceiver = new ShareBroadcastReceiver();
    /**
     * 接收器是否注册
     */
    protected boolean receiverRegistered = false;

    /**
     * Set after a QQ or QZone share is handed to ShareInvoker, whatever the outcome, and not
     * cleared in this class.
     */
    protected boolean sharing = false;

    /**
     * 统计分析参数
     */
    private StatInfo analyseStat;

    /**
     * @param cancelListener Dialog取消关闭监听器
     *------------------------------------------------------------------------------
     */
    public final void setCancelListener(CancelShareListener cancelListener)
    {
        this.cancelListener = cancelListener;
    }
    
    /**
     * initContent runs inside this constructor, so subclass fields with initializers are not yet
     * assigned when it runs. It can rely only on what this class sets above.
     */
    public SharePaneDialog(Context context, int position,
            ShareSuccessListener shareSuccessListener, ShareHelper shareHelper)
    {
        super(context, position, R.style.dialog_pop_anim);
        this.context = context;
        this.successListener = shareSuccessListener;
        this.shareHelper = shareHelper;
        // The dialog listens to its own dismiss and forwards it to the listener set by callers.
        super.setOnDismissListener(this);
        initContent();
    }
    
    /**
     * Wires only the channel and cancel views the layout actually contains, skipping any missing
     * id, so layouts may leave out channels.
     */
    protected void bindClickListeners(View layout)
    {
        View shareCircelView = layout
                .findViewById(com.iflytek.ringdiyclient.R.id.share_circel_view);
        if (null != shareCircelView)
        {
            shareCircelView.setOnClickListener(this);
        }

        View shareWeixinView = layout
                .findViewById(com.iflytek.ringdiyclient.R.id.share_weixin_view);
        if (null != shareWeixinView)
        {
            shareWeixinView.setOnClickListener(this);
        }
        View shareSinaView = layout.findViewById(com.iflytek.ringdiyclient.R.id.share_sina_view);
        if (null != shareSinaView)
        {
            shareSinaView.setOnClickListener(this);
        }
        View cancelBtnView = layout.findViewById(com.iflytek.ringdiyclient.R.id.cancel_btn_view);
        if (null != cancelBtnView)
        {
            cancelBtnView.setOnClickListener(this);
        }
    }
    
    /**
     * Stores the caller's listener instead of replacing the dialog's own one; onDismiss forwards
     * to it.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener)
    {
        dismissListener = listener;
    }
    
    @Override
    public void show()
    {
        super.show();
        // A new receiver is created and registered on every show and stays registered until
        // unregisterShareReceiver is called. Action 301 is reported afterwards.
        shareReceiver = new ShareBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("share_success_broadcast");
        context.registerReceiver(shareReceiver, intentFilter);
        receiverRegistered = true;

        reportShareStat("301");
    }
    
    @Override
    public void onClick(View v)
    {
        // Without an action listener every click is ignored, even clicks that would otherwise
        // dismiss.
        if (actionListener == null)
        {
            return;
        }
        int id = v.getId();
        switch (id)
        {
            // Each channel button reports its action, dismisses, then calls the listener. Cancel
            // reports 15 and leaves dismissing to the listener.
            case com.iflytek.ringdiyclient.R.id.share_weixin_view:
                reportShareStat("303");
                this.dismiss();
                actionListener.shareToWeixin();
                break;
            case com.iflytek.ringdiyclient.R.id.share_sina_view:
                reportShareStat("311");
                this.dismiss();
                actionListener.shareToSina();
                
                break;
            case com.iflytek.ringdiyclient.R.id.share_circel_view:
                reportShareStat("305");
                this.dismiss();
                actionListener.shareToCircle();
                
                break;
            case com.iflytek.ringdiyclient.R.id.cancel_btn_view:
                reportShareStat("15");
                actionListener.cancel();
                break;
            // Title and contact taps are ignored, while any other clicked view without a case
            // dismisses the dialog.
            case com.iflytek.ringdiyclient.R.id.title:
            case com.iflytek.ringdiyclient.R.id.contact:
                break;
            default:
                this.dismiss();
                break;
        }
    }
    
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if (dismissListener != null)
        {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Unregisters at most once; receiverRegistered prevents unregistering a receiver the context
     * does not hold.
     */
    public final void unregisterShareReceiver()
    {
        if (receiverRegistered && shareReceiver != null)
        {
            context.unregisterReceiver(shareReceiver);
            shareReceiver = null;
            receiverRegistered = false;
        }
    }
    
    /**
     * 接收到分享后返回的share id
     * @param shareId
     *------------------------------------------------------------------------------
     */
    protected void onShareIdReceived(String shareId)
    {
        
    }
    
    /**
     * 初始化布局
     *------------------------------------------------------------------------------
     */
    protected abstract void initContent();

    /**
     * Re-encodes the image as JPEG at quality 100 and decodes it again with RGB_565 and the given
     * inSampleSize; for example, 2 halves width and height and so quarters the pixels. Returns
     * null for a null image or when any step throws.
     */
    protected static Bitmap compressBitmap(Bitmap image, int inSampleSize)
    {
        Bitmap bitmap = null;
        if (image != null)
        {
            try
            {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                ByteArrayInputStream isBm = new ByteArrayInputStream(
                        baos.toByteArray());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inTempStorage = new byte[16 * 1024];

                options.inPreferredConfig = Bitmap.Config.RGB_565;

                options.inPurgeable = true;

                options.inInputShareable = true;
                options.inSampleSize = inSampleSize;

                bitmap = BitmapFactory.decodeStream(isBm, null, options);
            }
            catch (Exception e)
            {
            }
        }
        return bitmap;
    }

    /**
     * 分享到QQ
     *------------------------------------------------------------------------------
     */
    public final void shareByQQ(String shareTitle, String shareImgUrl,
            String shareText, String shareJumpUrl)
    {
        DataCollector.collect(context);
        if (shareInvoker == null)
        {
            shareInvoker = new ShareInvoker(context);
        }
        // A null or blank image URL falls back to the logo_url string, and a null jump URL becomes
        // empty.
        if (null == shareImgUrl || "".equalsIgnoreCase(shareImgUrl.trim()))
        {
            shareImgUrl = context.getString(com.iflytek.ringdiyclient.R.string.logo_url);
        }
        if (null == shareJumpUrl)
        {
            shareJumpUrl = "";
        }
        // The app id argument is app_name followed by QQ_APP_ID, and app_name is also passed on
        // its own. On success this reports 308 and share type 6.
        shareInvoker.shareToQQ(shareTitle, shareImgUrl, shareText,
                shareJumpUrl, context.getString(com.iflytek.ringdiyclient.R.string.app_name)
                        + ShareConstants.QQ_APP_ID, context.getString(
                        com.iflytek.ringdiyclient.R.string.app_name), new ShareInvoker.ShareToQQListener()
        {
            @Override
            public void onShareToQQSuccess()
            {
                reportShareStat("308");
                onShareDone(6);
            }
            
            @Override
            public void onShareToQQError()
            {
                onShareError();
            }
        });
        sharing = true;
    }
    
    /**
     * 分享到QQ空间
     */
    public final void shareByQZone(String shareTitle, String shareImgUrl,
            String shareText, String shareJumpUrl)
    {
        DataCollector.collect(context);
        if (shareInvoker == null)
        {
            shareInvoker = new ShareInvoker(context);
        }
        // Uses the same image fallback as shareByQQ, but passes the jump URL on unchanged, even
        // when null. On success it reports 310 with share type 7.
        if (null == shareImgUrl || "".equalsIgnoreCase(shareImgUrl.trim()))
        {
            shareImgUrl = context.getString(com.iflytek.ringdiyclient.R.string.logo_url);
        }
        shareInvoker.shareToQZone(shareTitle, shareImgUrl, shareText, shareJumpUrl, new ShareInvoker.ShareToQQListener()
        {
            @Override
            public void onShareToQQSuccess()
            {
                reportShareStat("310");
                onShareDone(7);
            }
            
            @Override
            public void onShareToQQError()
            {
                onShareError();
            }
        });
        sharing = true;
    }
    
    /**
     * 分享完成
     */
    public void onShareDone(int shareType)
    {
    }
    
    /**
     * 分享出错
     */
    public void onShareError()
    {
    }

    /**
     * Does nothing until setAnalyseParam has supplied a StatInfo.
     */
    protected final void reportShareStat(String actionId)
    {
        if (analyseStat != null)
        {
            StatHelper.getInstance().reportEvent(analyseStat.loc, analyseStat.locId, analyseStat.locName,
                    analyseStat.locType, analyseStat.obj, analyseStat.objtype, actionId,
                    analyseStat.pos, analyseStat.ext);
        }
    }

    /**
     * Keeps the caller's object and appends "|分享框" to its loc, so repeated calls append again.
     */
    @Override
    public void setAnalyseParam(StatInfo param)
    {
        if (param != null)
        {
            this.analyseStat = param;
            analyseStat.loc += "|分享框";
        }
    }
}
