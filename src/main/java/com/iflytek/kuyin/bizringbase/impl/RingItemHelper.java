/*
 * Static helpers that draw one ring row from a RingResItem: download button state, title,
 * description, duration and price text, the set-CR button text, and the play button state. They
 * keep no state, and every call rewrites all the views it touches, so they can run again whenever
 * the item or the play state changes.
 */
package com.iflytek.kuyin.bizringbase.impl;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.player.PlayState;
import com.iflytek.kuyin.bizringbase.R;

/**
 * 铃声条目的显示
 */
public class RingItemHelper {

    /**
     * 下载按钮：下载过的显示“已下载”且不能再点，没下载的显示“下载”；onlyIcon为true时不显示文字
     */
    public static void displayDownloadStatus(RingResItem item, View downloadView, ProgressBar downloadPb, TextView downloadTv,
                                             int downloadedColor, int normalColor, Drawable downloadedIcon, Drawable downloadIcon,
                                             boolean onlyIcon) {
        // The download progress bar is hidden and zeroed on every call, so a reused row never
        // shows progress left over from an earlier item.
        downloadPb.setVisibility(View.INVISIBLE);
        downloadPb.setProgress(0);
        // A null item counts as not downloaded.
        boolean downloaded = item != null && item.hasDownloaded();
        if (downloaded) {
            downloadTv.setText(onlyIcon ? "" : downloadTv.getContext().getString(R.string.biz_rb_opt_has_download));
            downloadTv.setTextColor(downloadedColor);
            // setCompoundDrawables draws with each drawable's existing bounds, so the icons passed
            // in must already have setBounds applied or they will not show.
            downloadTv.setCompoundDrawables(null, downloadedIcon, null, null);
        } else {
            downloadTv.setText(onlyIcon ? "" : downloadTv.getContext().getString(R.string.biz_rb_opt_download));
            downloadTv.setTextColor(normalColor);
            downloadTv.setCompoundDrawables(null, downloadIcon, null, null);
        }
        // The frame and the text are both made unclickable once the ring is downloaded, and
        // clickable again otherwise.
        downloadView.setClickable(!downloaded);
        downloadTv.setClickable(!downloaded);
    }

    /**
     * 铃声条目的文字与标记：标题（keyword不空时标出它）、描述（showAWordDesc为true时有一句话描述就用它，否则是歌手）、
     * 时长；收费铃声在fireTv上显示价格。铃声数据里没有热门、新、高品、限免、MV、彩铃的标记，这些图标都不显示
     */
    public static void disPlayItemInfo(RingResItem item, TextView titleTv, TextView descTv, TextView durationTv,
                                       ImageView hotIv, ImageView newIv, ImageView hqIv, ImageView freeIv,
                                       ImageView mvIv, ImageView crIv, TextView fireTv, boolean showAWordDesc,
                                       String keyword) {
        // A null title is shown as empty.
        SpannableString title = new SpannableString(item.title == null ? "" : item.title);
        // Only the first exact, case-sensitive match is colored. For title "Love Me Love" and
        // keyword "Love", start is 0 and the red span covers 0–4. An empty keyword or no match
        // leaves start at -1, and no span is added.
        int start = TextUtils.isEmpty(keyword) ? -1 : title.toString().indexOf(keyword);
        if (start >= 0) {
            title.setSpan(new ForegroundColorSpan(Color.RED), start, start + keyword.length(), 0);
        }
        titleTv.setText(title);
        descTv.setText(showAWordDesc && !TextUtils.isEmpty(item.aWordDesc) ? item.aWordDesc : item.singer);
        // dur is split into minutes and seconds, each padded to two digits: 125 gives "02:05". A
        // value of 6000 or more gives three-digit minutes, such as "100:00".
        durationTv.setText(String.format("%02d:%02d", item.dur / 60, item.dur % 60));
        // All six badge icons are hidden on every call.
        hotIv.setVisibility(View.GONE);
        newIv.setVisibility(View.GONE);
        hqIv.setVisibility(View.GONE);
        freeIv.setVisibility(View.GONE);
        mvIv.setVisibility(View.GONE);
        crIv.setVisibility(View.GONE);
        // Only the string "1" in charge counts as charged; any other value, including null, clears
        // the price text.
        if ("1".equals(item.charge)) {
            fireTv.setText(fireTv.getContext().getString(R.string.biz_rb_charge_ring_price, item.getDecimalPrice()));
        } else {
            fireTv.setText("");
        }
    }

    /**
     * 设彩铃按钮：没买过的收费铃声显示价格，其余显示“设彩铃”
     */
    public static void displayCrBtnInfo(RingResItem item, TextView setCrTv, View menuView) {
        setCrTv.setVisibility(View.VISIBLE);
        // A charged ring the user has already bought shows the plain set-CR label instead of the
        // price.
        if ("1".equals(item.charge) && !item.mBought) {
            setCrTv.setText(setCrTv.getContext().getString(R.string.biz_rb_charge_ring_price, item.getDecimalPrice()));
        } else {
            setCrTv.setText(R.string.biz_rb_opt_setcr);
        }
        menuView.setVisibility(View.VISIBLE);
    }

    /**
     * 播放按钮：这首正在打开时显示加载，正在放时按钮为选中（暂停）并显示进度
     */
    public static void displayPlayStatus(RingResItem item, ProgressBar playPb, ImageView playIv, ProgressBar loadingPb) {
        PlayerController player = PlayerController.getInstance();
        // State comes from the shared player, looked up by the item's url. PREPARE and OPENING
        // both count as loading and hide the play icon.
        PlayState state = player.getPlayState(item.url);
        boolean loading = state == PlayState.PREPARE || state == PlayState.OPENING;
        boolean playing = state == PlayState.PLAYING;
        loadingPb.setVisibility(loading ? View.VISIBLE : View.GONE);
        playIv.setVisibility(loading ? View.GONE : View.VISIBLE);
        playIv.setSelected(playing);
        playPb.setVisibility(playing ? View.VISIBLE : View.GONE);
        int duration = player.getDuration();
        // Progress is the player's position scaled to the bar's max, computed in long so that
        // position × max cannot overflow int. Position 15000, max 100 and duration 60000 give 25.
        // When not playing, or when duration is 0, progress is 0.
        playPb.setProgress(playing && duration > 0 ? (int) ((long) player.getPosition() * playPb.getMax() / duration) : 0);
    }
}
