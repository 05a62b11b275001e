/*
 * A collected-ring list row that reuses the RingItem base layout but always hides the author info,
 * the MV link and the share button. refreshView draws either a collapsed row or an expanded row
 * with a menu; in the expanded row, mSetMode 1 shows the CR button, and any other mode shows the
 * download button, labelled by setDownloadText. onClick sends clicks to the page presenter; for an
 * unsafe resource the set buttons and the row only show a tip. The download callbacks move a
 * progress bar over the download button, and on completion the presenter sets the ring, the file
 * is cached and it is added to the media store.
 */
package com.iflytek.ringres.changeringlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.download.DownloadRingCacheInfo;
import com.iflytek.kuyin.bizringbase.download.DownloadRingResCache;
import com.iflytek.kuyin.bizringbase.impl.RingItem;
import com.iflytek.kuyin.bizringbase.impl.RingItemHelper;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.MediaHelper;

import java.io.File;

/**
 * 我收藏列表
 *
 */
public class ChangeRingByCollectItem extends RingItem
{
    /**
     * Row mode: 1 gives the CR layout; 2 and 6 label the download button for phone, 3 for SMS, 4
     * for alarm and 5 for notification; any other value leaves the label as the layout had it.
     */
    private int mSetMode = 0;

    public ChangeRingByCollectItem(View root, IPlayStatusChange playStatusChange, int setMode)
    {
        super(root,playStatusChange);
        mAuthorInfoView.setVisibility(View.GONE);
        mAuthorDividerView.setVisibility(View.GONE);
        mSetMode = setMode;
        // The cast requires the progress bar's parent to be a FrameLayout, otherwise it throws
        // ClassCastException; the bar is widened to 60dp to cover the download button.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDownloadPb.getLayoutParams();
        params.width = DisplayUtil.dip2px(60, mContext);
        mDownloadPb.setLayoutParams(params);
    }

    @Override
    public void refreshView(Object data, int position, int curOptPos)
    {
        // The caller must pass a RingResItem, or this cast throws.
        mData = (RingResItem) data;
        mPos = position;

        RingItemHelper.disPlayItemInfo(mData, mTitleTv, mDescTv, mDurationTv, mHotIv, mNewIv, mHqIv, mFreeIv, mRelativeMvIv, mCrIv, mFireTv, true,null);
        // These are hidden after disPlayItemInfo so that helper cannot make them visible again in
        // this list.
        mRelativeMvIv.setVisibility(View.INVISIBLE);
        mLinkMvTv.setVisibility(View.GONE);
        mShareTv.setVisibility(View.GONE);
        // Only the value 1 shows the marker; any other value hides it.
        if(mData.visible == 1)
        {
            mVisibleIV.setVisibility(View.VISIBLE);
        }
        else
        {
            mVisibleIV.setVisibility(View.GONE);
        }
        if (mData.mExpandStatus)
        {
            // Progress is cleared on every bind so a row never keeps progress from an earlier
            // bind; onDownloadProgress shows it again.
            mDownloadPb.setProgress(0);
            mDownloadPb.setVisibility(View.INVISIBLE);

            mRingMenuView.setVisibility(View.VISIBLE);
            mMenuDividerView.setVisibility(View.GONE);//隐藏菜单下面的分割线
            mMenuAuthorRlyt.setVisibility(View.VISIBLE);
            mBottomLineView.setVisibility(View.VISIBLE);//展开显示底部分割线
            mFireTv.setVisibility(View.GONE);
            mDurMvLLyt.setVisibility(View.GONE);
            mPlayRlyt.setVisibility(View.VISIBLE);
            // Only mode 1 gets the CR button; the local-setting, download and more buttons are all
            // hidden.
            if (mSetMode == 1)// CR炫铃设置
            {
                mSetLocalView.setVisibility(View.GONE);
                mDownloadView.setVisibility(View.GONE);
                mShowMoreView.setVisibility(View.GONE);

                RingItemHelper.displayCrBtnInfo(mData, mSetCRView, mRingMenuView);
                // An unsafe resource gets grey text and a grey CR icon and loses the play area, so
                // it cannot be played from here.
                if(!mData.isSafeRes()) {
                    mTitleTv.setTextColor(mUnsafeColor);
                    mDescTv.setTextColor(mUnsafeColor);
                    mSetCRView.setTextColor(mUnsafeColor);
                    mPlayRlyt.setVisibility(View.GONE);
                    mSetCRView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.biz_rb_opt_setcr_gray, 0, 0);
                }else{
                    mTitleTv.setTextColor(mTitleColor);
                    mDescTv.setTextColor(mDesColor);
                    mSetCRView.setTextColor(mUnDownloadColor);
                    mSetCRView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.biz_rb_opt_setcr, 0, 0);
                    RingItemHelper.displayPlayStatus(mData, mPlayPb, mPlayIv, mPlayLoadingPb);
                }
            }
            else// 本地炫铃设置
            {
                // In every mode other than 1 the download button stays as the only action, and
                // setDownloadText picks its label and icon.
                mSetCRView.setVisibility(View.GONE);
                mSetLocalView.setVisibility(View.GONE);
                mShowMoreView.setVisibility(View.GONE);

                setDownloadText();
                if(!mData.isSafeRes()) {
                    mTitleTv.setTextColor(mUnsafeColor);
                    mDescTv.setTextColor(mUnsafeColor);
                    mDownloadTv.setTextColor(mUnsafeColor);
                    mPlayRlyt.setVisibility(View.GONE);
                }else{
                    mTitleTv.setTextColor(mTitleColor);
                    mDescTv.setTextColor(mDesColor);
                    mDownloadTv.setTextColor(mUnDownloadColor);
                    RingItemHelper.displayPlayStatus(mData, mPlayPb, mPlayIv, mPlayLoadingPb);
                }
            }
        }
        else
        {
            // Collapsed rows show the hot count and the duration/MV area, and hide the menu and
            // the play controls.
            mDownloadPb.setProgress(0);
            mDownloadPb.setVisibility(View.INVISIBLE);

            mRingMenuView.setVisibility(View.GONE);
            mMenuDividerView.setVisibility(View.VISIBLE);
            mMenuAuthorRlyt.setVisibility(View.GONE);
            mBottomLineView.setVisibility(View.GONE);//收缩隐藏底部分割线
            mFireTv.setVisibility(View.VISIBLE);
            mDurMvLLyt.setVisibility(View.VISIBLE);
            mPlayRlyt.setVisibility(View.GONE);
            mPlayPb.setVisibility(View.GONE);
            // Even when collapsed, an unsafe resource shows grey text and a grey MV icon.
            if(!mData.isSafeRes()) {
                mTitleTv.setTextColor(mUnsafeColor);
                mDescTv.setTextColor(mUnsafeColor);
                mRelativeMvIv.setImageResource(R.mipmap.biz_rb_icon_mv_gray);
            }else{
                mTitleTv.setTextColor(mTitleColor);
                mDescTv.setTextColor(mDesColor);
                mRelativeMvIv.setImageResource(R.mipmap.biz_rb_icon_mv);
            }
        }
    }

    /**
     * Sets the download button's text and top icon from mSetMode, using the grey icon for unsafe
     * resources; other modes change nothing, so the button keeps its earlier label.
     */
    private void setDownloadText()
    {
        if (mSetMode == 2 || mSetMode == 6)
        {
            mDownloadTv.setText(com.iflytek.ringres.R.string.biz_rb_opt_setphone);
            if(!mData.isSafeRes())
                mDownloadTv.setCompoundDrawablesWithIntrinsicBounds(0, com.iflytek.ringres.R.mipmap.biz_ring_changering_phone_gray, 0, 0);
            else
                mDownloadTv.setCompoundDrawablesWithIntrinsicBounds(0, com.iflytek.ringres.R.mipmap.biz_ring_changering_phone, 0, 0);
        }
        else if (mSetMode == 3)
        {
            mDownloadTv.setText(com.iflytek.ringres.R.string.biz_rb_opt_setsms);
            if(!mData.isSafeRes())
                mDownloadTv.setCompoundDrawablesWithIntrinsicBounds(0, com.iflytek.ringres.R.mipmap.biz_ring_changering_sms_gray, 0, 0);
            else
                mDownloadTv.setCompoundDrawablesWithIntrinsicBounds(0, com.iflytek.ringres.R.mipmap.biz_ring_changering_sms, 0, 0);
        }
        else if (mSetMode == 4)
        {
            mDownloadTv.setText(com.iflytek.ringres.R.string.biz_rb_opt_setalarm);
            if(!mData.isSafeRes())
                mDownloadTv.setCompoundDrawablesWithIntrinsicBounds(0, com.iflytek.ringres.R.mipmap.biz_ring_changering_alarm_gray, 0, 0);
            else
                mDownloadTv.setCompoundDrawablesWithIntrinsicBounds(0, com.iflytek.ringres.R.mipmap.biz_ring_changering_alarm, 0, 0);
        }
        else if (mSetMode == 5)
        {
            mDownloadTv.setText(com.iflytek.ringres.R.string.biz_rb_opt_setnoti);
            if(!mData.isSafeRes())
                mDownloadTv.setCompoundDrawablesWithIntrinsicBounds(0, com.iflytek.ringres.R.mipmap.biz_ring_changering_noti_gray, 0, 0);
            else
                mDownloadTv.setCompoundDrawablesWithIntrinsicBounds(0, com.iflytek.ringres.R.mipmap.biz_ring_changering_noti, 0, 0);
        }
    }

    @Override
    public void onClick(View v)
    {
        // For an unsafe resource the set buttons only show the tip, and the row shows the tip and
        // expands without playing; other views fall back to RingItem's handling.
        if(!mData.isSafeRes()) {
            if (v == mDownloadTv || v == mSetCRView) {
                mPagePresenter.clickUnsafeResTip();
            } else if(v == mRingView){
                mPagePresenter.clickUnsafeResTip();
                mPagePresenter.clickViewItemOnlyExpand(mData, mPos, mPlayStatusChange);
            }else{//收缩icon,作者区域点击
                super.onClick(v);
            }
        }else {
            // Safe resources: the download button hands this row to the list presenter, which
            // expects mPagePresenter to be a ChangeRingListPresenter.
            if (v == mDownloadTv) {
                ((ChangeRingListPresenter) mPagePresenter).clickSetLocalRing(mData,mPos,this);//本地设置
            } else if (v == mRingView) {
                mPagePresenter.clickViewItem(mData, mPos, mPlayStatusChange);
            } else if (v == mSetCRView)
            {
                mPagePresenter.clickSetCr(mData, mPos);
            } else if(v == mPlayRlyt){
                mPagePresenter.clickPlay(mData, mPos, mPlayStatusChange);
            } else if (v == mShareTv)
            {
                mPagePresenter.clickShare(mData, mPos);
            }
        }
    }

    @Override
    public void onDownloadComplete(String id, IDownloadItem... data)
    {
        // Only the first download item is read, so at least one must be passed.
        File savePath = new File(data[0].getDestFileSavePath(), data[0].getDestFileSaveName());
        String dstPath = savePath.getAbsolutePath();
        ((ChangeRingListPresenter) mPagePresenter).doSetLocalRing(mData, mPos);
        DownloadRingResCache ringResCache = new DownloadRingResCache();
        DownloadRingCacheInfo info = new DownloadRingCacheInfo(mData.id, mData.usid, mData.title, mData.singer, mData.aWordDesc, mData.url, dstPath);
        ringResCache.saveCacheInfo(info);

        // Registering the path with the media store lets the system find the new audio file.
        MediaHelper.updateToMediaStore(mContext, new String[]{dstPath});
    }

    @Override
    public void onDownloadError(String id, int errcode, IDownloadItem... data)
    {
        // The instanceof test is also false for null, so one check covers both cases.
        if (mData == null || !(mData instanceof RingResItem))
        {
            return;
        }
        // The row is restored only for its own item, but the toast below is shown for any failed
        // download.
        if (TextUtils.equals(id, mData.getId()))// 只处理当前条目的下载
        {
            setDownloadText();
            mDownloadPb.setVisibility(View.INVISIBLE);
        }
        int errorResId = R.string.biz_rb_download_failed;
        // Error code -2 switches the toast to the network-retry message.
        if (errcode == -2)// 网络异常
        {
            errorResId = R.string.lib_view_network_exception_retry_later;
        }
        Toast.makeText(mContext, errorResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloadProgress(String id, long curSize, long total, long perSecSpeed, IDownloadItem... data)
    {
        if (TextUtils.equals(id, mData.getId()))// 只处理当前条目的下载
        {
            mDownloadPb.setVisibility(View.VISIBLE);
            mDownloadPb.bringToFront();
            mDownloadTv.setText("");
            // A total that is zero or negative becomes 1 to avoid dividing by zero; with curSize
            // 512, total 1024 and max 100, progress = 512*100/1024 = 50.
            total = (total <= 0) ? 1 : total;
            int progress = (int) (curSize * mDownloadPb.getMax() / total);
            mDownloadPb.setProgress(progress);
        }
        else
        {
            // Progress for another item restores this row's button, so a recycled row does not
            // show someone else's download.
            mDownloadPb.setVisibility(View.INVISIBLE);
            setDownloadText();
            mDownloadView.setClickable(true);
        }
    }
}
