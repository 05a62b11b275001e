/*
 * Holds wake-up tip configuration: a generic launch and mv pair, call-in and call-out pairs, a
 * times array and a final tip. The two shuffle methods turn each pair's msgs arrays into lists of
 * single-message WakeUpTip objects. Server text is topped up with, or replaced by, defaults from
 * the app's string-array resources, and the lists are then shuffled. Those methods also append the
 * default wake-up times. The derived lists and resource defaults are marked serialize = false, so
 * only the server-facing fields are written.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WakeUpInfo implements Serializable{
    public static final String KEY_CALLIN_LAUNCH = "key_callin_launch";
    public static final String KEY_CALLIN_MV = "key_callin_mv";
    public static final String KEY_CALLOUT_LAUNCH = "key_callout_launch";
    public static final String KEY_CALLOUT_MV = "key_callout_mv";
    public static final String KEY_LAUNCH = "key_launch";
    public static final String KEY_MV = "key_mv";
    
    public WakeUpTip launch;
    public WakeUpTip mv;
    
    public WakeUpTip callinlaunch;
    public WakeUpTip callinmv;
    public WakeUpTip calloutlaunch;
    public WakeUpTip calloutmv;
    
    public Long[] tis;
    @JSONField(name="final")
    public WakeUpFinalTip finaltip;
    
    /**
     * The derived lists start empty and are filled only by the shuffle methods, never from JSON.
     */
    @JSONField(serialize = false)
    public List<WakeUpTip> notificationTips = new ArrayList<WakeUpTip>();
    @JSONField(serialize = false)
    public List<WakeUpTip> callinTips = new ArrayList<WakeUpTip>();
    @JSONField(serialize = false)
    public List<WakeUpTip> calloutTips = new ArrayList<WakeUpTip>();
    
    @JSONField(serialize = false)
    public List<Long> wakeUpTimeDef = new ArrayList<Long>();
    
    /**
     * These static defaults load when the class is initialized, so MyApplication.getInstance()
     * must already return the running application before WakeUpInfo is first touched.
     */
    @JSONField(serialize = false)
    public static String[] mWakeUpTimeDef = MyApplication.getInstance().getResources().getStringArray(R.array.wake_up_time);
    
    @JSONField(serialize = false)
    public static String[] mWakeUpMvDef = MyApplication.getInstance().getResources().getStringArray(R.array.wake_up_tip_mv);
    @JSONField(serialize = false)
    public static String[] mWakeUpLaunchDef = MyApplication.getInstance().getResources().getStringArray(R.array.wake_up_tip_launch);
    
    @JSONField(serialize = false)
    public static String[] mWakeUpCallinLaunchDef = MyApplication.getInstance().getResources().getStringArray(R.array.wake_up_tip_callin_launch);
    @JSONField(serialize = false)
    public static String[] mWakeUpCallinMvDef = MyApplication.getInstance().getResources().getStringArray(R.array.wake_up_tip_callin_mv);
    @JSONField(serialize = false)
    public static String[] mWakeUpCalloutLaunchDef = MyApplication.getInstance().getResources().getStringArray(R.array.wake_up_tip_callout_launch);
    @JSONField(serialize = false)
    public static String[] mWakeUpCalloutMvDef = MyApplication.getInstance().getResources().getStringArray(R.array.wake_up_tip_callout_mv);
    @JSONField(serialize = false)
    public static String mWakeUpFinalDef = MyApplication.getInstance().getResources().getString(R.string.wake_up_tip_final);

    /**
     * 服务端下发无法解析或者没有下发，设置默认的
     */
    @JSONField(serialize = false)
    public void shuffleLocalTips() {
        // Only the generic launch and mv pair feeds notificationTips; the call-in and call-out
        // pairs are handled by shuffleSceneTips.
        notificationTips = resetTips(launch, mv, Arrays.asList(mWakeUpLaunchDef),
                Arrays.asList(mWakeUpMvDef));
        Collections.shuffle(notificationTips);
        // Every wake_up_time entry must be a decimal long, or Long.parseLong throws
        // NumberFormatException. Each call appends to wakeUpTimeDef without clearing it, so every
        // shuffle call adds another copy of the times.
        for(int i = 0; i < mWakeUpTimeDef.length; i++){
            wakeUpTimeDef.add(Long.parseLong(mWakeUpTimeDef[i]));
        }
    }
    
    /**
     * Builds the call-in and call-out lists independently, each from its own server pair and its
     * own resource defaults, then shuffles each list.
     */
    @JSONField(serialize = false)
    public void shuffleSceneTips() {
        callinTips = resetTips(callinlaunch, callinmv, Arrays.asList(mWakeUpCallinLaunchDef),
                Arrays.asList(mWakeUpCallinMvDef));
        calloutTips = resetTips(calloutlaunch, calloutmv, Arrays.asList(mWakeUpCalloutLaunchDef),
                Arrays.asList(mWakeUpCalloutMvDef));
        Collections.shuffle(callinTips);
        Collections.shuffle(calloutTips);
        for(int i = 0; i < mWakeUpTimeDef.length; i++){
            wakeUpTimeDef.add(Long.parseLong(mWakeUpTimeDef[i]));
        }
    }

    /**
     * 初始化默认的文案
     */
    @JSONField(serialize = false)
    private List<WakeUpTip> resetTips(WakeUpTip launch, WakeUpTip mv,
            List<String> launchList, List<String> mvList) {
        // Launch messages become type 0 and mv messages type 1. Null or empty server messages are
        // dropped, and before any shuffle the launch entries come first, then the mv entries.
        List<WakeUpTip> wakeup_tips = new ArrayList<WakeUpTip>();
        if (launch != null && CollectionUtils.isNotEmpty(launch.msgs)) {
            for (String msg : launch.msgs) {
                if (StringUtils.isNotEmpty((CharSequence) msg)) {
                    wakeup_tips.add(new WakeUpTip(0, msg));
                }
            }
        }
        if (mv != null && CollectionUtils.isNotEmpty(mv.msgs)) {
            for (String msg : mv.msgs) {
                if (StringUtils.isNotEmpty((CharSequence) msg)) {
                    wakeup_tips.add(new WakeUpTip(1, msg));
                }
            }
        }
        // When the server supplied at least one usable message, defaults are appended only while
        // the list holds fewer than three entries. Launch defaults are tried before mv defaults.
        if (!CollectionUtils.isEmpty(wakeup_tips)) {
            // 如果服务器返回的不到3条的话补齐
            for (String launc : launchList) {
                if (wakeup_tips.size() >= 3) {
                    break;
                }
                // A default is skipped only if every tip collected so far has exactly its text.
                // Example: with server tip A and launch defaults B and C, A differs from B so B is
                // added. A differs from C so C is added, and at size 3 the mv loop stops at once.
                boolean equals = true;
                for (WakeUpTip tip : wakeup_tips) {
                    if (!StringUtils.isEqual(launc, tip.msg)) {
                        equals = false;
                        break;
                    }
                }
                if (!equals) {
                    wakeup_tips.add(new WakeUpTip(0, launc));
                }
            }
            for (String mv_tip : mvList) {
                if (wakeup_tips.size() < 3) {
                    boolean equals = true;
                    for (WakeUpTip tip : wakeup_tips) {
                        if (!StringUtils.isEqual(mv_tip, tip.msg)) {
                            equals = false;
                            break;
                        }
                    }
                    if (!equals) {
                        wakeup_tips.add(new WakeUpTip(1, mv_tip));
                    }
                } else {
                    break;
                }
            }
        } else {
            //如果服务器返回全部解析出错，则给出默认的
            for(String msg: launchList){
                wakeup_tips.add(new WakeUpTip(0, msg));
            }
            for(String msg: mvList){
                wakeup_tips.add(new WakeUpTip(1, msg));
            }
        }
        return wakeup_tips;
    }
}
