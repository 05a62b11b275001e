package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmsc.cmmusic.common.data.BizInfo;
import com.cmsc.cmmusic.common.data.ClubUserInfo;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.OrderPolicy;

/**
 * Stand-in for the China Mobile music SDK's OrderView (not served): the base of an order screen
 * shown in CMMusicActivity. It reads the order from the bundle (see CMMusicActivity), lays out a
 * tip, the subclass's rows and the confirm and cancel buttons, then lets the subclass fill them.
 */
public abstract class OrderView extends LinearLayout {

    /** How the order is placed. */
    public enum OrderType {
        net, sms, verifyCode
    }

    protected final CMMusicActivity mCurActivity;
    protected final OrderPolicy policyObj;
    protected final String curMusicID;
    protected final String curSongName;
    protected final String curSingerName;
    protected OrderType orderType = OrderType.net;
    private final TextView userTip;

    public OrderView(Context context, Bundle bundle) {
        super(context);
        mCurActivity = (CMMusicActivity) context;
        setOrientation(VERTICAL);
        Bundle b = bundle != null ? bundle : new Bundle();
        curMusicID = b.getString("musicId");
        curSongName = b.getString("songName");
        curSingerName = b.getString("singerName");
        policyObj = new OrderPolicy();
        policyObj.setMobile(b.getString("mobile"));
        MusicInfo music = new MusicInfo();
        music.setPrice(b.getString("price"));
        music.setCrbtValidity(b.getString("crbtValidity"));
        policyObj.setMusicInfo(music);
        BizInfo biz = new BizInfo();
        biz.setBizCode(b.getString("bizCode"));
        biz.setSalePrice(b.getString("salePrice"));
        policyObj.getBizInfos().add(biz);
        if (b.getString("memLevel") != null) {
            ClubUserInfo member = new ClubUserInfo();
            member.setMemLevel(b.getString("memLevel"));
            policyObj.getClubUserInfos().add(member);
        }
        if (b.getString("orderType") != null) {
            orderType = OrderType.valueOf(b.getString("orderType"));
        }

        userTip = new TextView(context);
        addView(userTip);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        addView(content);
        initContentView(content);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        Button sure = new Button(context);
        sure.setText("确认");
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sureClicked();
            }
        });
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurActivity.closeActivity(null);
            }
        });
        buttons.addView(sure);
        buttons.addView(cancel);
        addView(buttons);
        updateNetView();
    }

    protected void setUserTip(String tip) {
        userTip.setText(tip);
    }

    /** A row with the buyer's phone number. */
    protected View getMemInfoView() {
        TextView view = new TextView(getContext());
        view.setText("手机号码: " + (policyObj.getMobile() == null ? "" : policyObj.getMobile()));
        return view;
    }

    protected abstract void initContentView(LinearLayout parent);

    protected abstract void updateNetView();

    protected abstract void sureClicked();
}
