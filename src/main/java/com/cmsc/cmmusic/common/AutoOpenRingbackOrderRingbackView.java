/*
 * Confirmation view, built on OrderView, for ordering a ringback while opening the ringback
 * function. initContentView must run first, because it creates the TextViews that updateNetView
 * fills from policyObj's music, member and business data. The first club member's level chooses
 * between showing the music price with a notice about opening ringback, and showing the business
 * sale price. On confirm, sureClicked branches on orderType, and only the net path buys, sending
 * the song ID and the first business code and closing the activity with the returned Result.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmsc.cmmusic.common.data.BizInfo;
import com.cmsc.cmmusic.common.data.ClubUserInfo;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.Result;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AutoOpenRingbackOrderRingbackView extends OrderView {
    private static final String LOG_TAG = "AutoOpenRingbackOrderRingbackView";

    /**
     * These views are null until initContentView creates them, and updateNetView writes to them
     * without checks.
     */
    private TextView userLevel;
    private TextView txtInvalidDate;
    private TextView txtPrice;
    private TextView notes;

    public AutoOpenRingbackOrderRingbackView(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected void updateNetView() {
        setUserTip("点击“确认”将该歌曲设置为您的彩铃");
        MusicInfo music = policyObj.getMusicInfo();
        if (music != null) {
            // If the validity string does not parse, getFormatTime gives an empty string and only
            // the label prefix shows.
            txtInvalidDate.setText("彩铃有效期：" + getFormatTime(music));
            BizInfo biz = getBizInfo();

            List<ClubUserInfo> members = policyObj.getClubUserInfos();
            // With no members, user stays null and levelStr becomes null, which never equals "3",
            // so the non-special branch runs.
            ClubUserInfo user = null;
            if (members != null && members.size() > 0) {
                user = members.get(0);
            }
            String levelStr = user != null ? user.getMemLevel() : null;
            // Only level "3" shows the business sale price with the notes hidden. Every other
            // value, null included, shows the music price and makes the notice visible.
            if (!"3".equals(levelStr)) {
                userLevel.setText("\n会员级别: 非特级会员");
                txtPrice.setText("彩铃价格: "
                        + EnablerInterface.getPriceString(music.getPrice()));
                notes.setText("\n提示:\n1、订购彩铃将会开通彩铃功能；\n" +
                        "2、开通彩铃功能价格: 5元/月");
                notes.setVisibility(View.VISIBLE);
            } else {
                userLevel.setText("\n会员级别: 特级会员");
                txtPrice.setText("彩铃价格: "
                        + EnablerInterface.getPriceString(biz.getSalePrice()));
                notes.setText("");
                notes.setVisibility(View.GONE);
            }
        }
        // Logged whether or not music was null, so the price shown here may be left over from
        // before.
        Log.d(LOG_TAG, "get url by net. user : " + policyObj.getMobile()
                + " , price : " + txtPrice.getText());
        Log.d(LOG_TAG, "orderType : " + orderType + " , songName : "
                + curSongName + " , singerName : " + curSingerName);
    }

    /**
     * Assumes the business list is non-empty and its first element is a BizInfo, and always uses
     * that first entry.
     */
    private BizInfo getBizInfo() {
        return (BizInfo) policyObj.getBizInfos().get(0);
    }

    /**
     * Parses the yyyyMMdd validity, then applies yyyy-MM-dd to the same formatter and formats the
     * parsed date. A ParseException is printed and an empty string is returned.
     */
    private String getFormatTime(MusicInfo music) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        String str = "";
        try {
            Date d = sdf.parse(music.getCrbtValidity());
            sdf.applyPattern("yyyy-MM-dd");
            str = sdf.format(d);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return str;
    }

    @Override
    protected void sureClicked() {
        Log.d(LOG_TAG, "sure button clicked");
        // The finally block below hides this bar on every path, including after a caught
        // exception.
        mCurActivity.showProgressBar("请稍候...");
        try {
            switch (orderType) {
                case net:
                    Log.d(LOG_TAG, "buy Ringback");
                    BizInfo biz = getBizInfo();
                    EnablerInterface.buyRingBackByOpenRingBack(mCurActivity,
                            curMusicID, biz.getBizCode(), new CMMusicCallback<Result>() {
                                @Override
                                public void operationResult(Result result) {
                                    mCurActivity.closeActivity(result);
                                }
                            });
                    break;
                case sms:
                    Log.d(LOG_TAG, "Get download url by sms");
                    // The sms path orders nothing and closes the activity with a null result.
                    mCurActivity.closeActivity(null);
                    break;
                case verifyCode:
                    Log.d(LOG_TAG, "Get download url by sign code");
                    // For verifyCode only the log runs, and the activity stays open.
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCurActivity.hideProgressBar();
        }
    }

    @Override
    protected void initContentView(LinearLayout parent) {
        // Views stack in the order added: member info first, then level, validity, price and
        // notes.
        parent.addView(this.getMemInfoView());

        userLevel = new TextView(mCurActivity);
        userLevel.setTextAppearance(mCurActivity,
                android.R.style.TextAppearance_Medium);
        parent.addView(userLevel);

        txtInvalidDate = new TextView(mCurActivity);
        txtInvalidDate.setTextAppearance(mCurActivity,
                android.R.style.TextAppearance_Medium);
        parent.addView(txtInvalidDate);

        txtPrice = new TextView(mCurActivity);
        txtPrice.setTextAppearance(mCurActivity,
                android.R.style.TextAppearance_Medium);
        parent.addView(txtPrice);

        notes = new TextView(mCurActivity);
        notes.setTextAppearance(mCurActivity,
                android.R.style.TextAppearance_Medium);
        parent.addView(notes);
    }

}
