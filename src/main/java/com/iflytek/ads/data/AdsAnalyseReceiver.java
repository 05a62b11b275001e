/*
 * Turns ad analytics broadcasts into statistics records. For the action "kyls.action_analyse_data"
 * it reads the location, object id, platform and event name from intent extras. For each
 * recognised event it then writes one record through StatHelper and one named event through
 * FlowerCollector, and an unrecognised event name records nothing.
 */
package com.iflytek.ads.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.stat.NewStat;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.LogUtil;

import java.util.HashMap;

public class AdsAnalyseReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.log("AdsAnalyseReceiver", "action:"+intent.getAction());
        // Any other action is only logged.
        if("kyls.action_analyse_data".equals(intent.getAction())){
            String from = intent.getStringExtra("ext_analyse_loc");
            // Every record gets an empty time string and the same ads location and object type.
            String time = "";
            String type = NewStat.LOCTYPE_ADS;
            String oid = intent.getStringExtra("ext_analyse_obj");
            String oname = NewStat.OBJTYPE_ADS;

            // ext carries the platform for every event; ret is set only in the success ("1") and
            // fail ("0") branches.
            AdsExt ext = new AdsExt();
            String platform = intent.getStringExtra("ext_analyse_type");
            ext.platform = platform;

            String evt = intent.getStringExtra("ext_analyse_evt");
            // The same platform and object id map accompanies every FlowerCollector event.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ad_platform", intent.getStringExtra("ext_analyse_type"));
            map.put("ad_obj", intent.getStringExtra("ext_analyse_obj"));

            if("evt_analyse_request".equals(evt)){
                StatHelper.getInstance().recordEvent(from, time, "广告", type, oid, oname, "76", 0, ext);
                FlowerCollector.onEvent(context, "ad_load", map);
            }else if("evt_analyse_success".equals(evt)){
                // Success and fail both use record code "77", so ext.ret is what tells them apart.
                ext.ret = "1";
                StatHelper.getInstance().recordEvent(from, time, "广告", type, oid, oname, "77", 0, ext);
                FlowerCollector.onEvent(context, "ad_success", map);
            }else if("evt_analyse_fail".equals(evt)){
                ext.ret = "0";
                StatHelper.getInstance().recordEvent(from, time, "广告", type, oid, oname, "77", 0, ext);
                FlowerCollector.onEvent(context, "ad_fail", map);
            }else if("evt_analyse_exposure".equals(evt)){
                // Exposure, click and close each map to their own record code and FlowerCollector
                // event name.
                StatHelper.getInstance().recordEvent(from, time, "广告", type, oid, oname, "33", 0, ext);
                FlowerCollector.onEvent(context, "ad_exposure", map);
            }else if("evt_analyse_click".equals(evt)){
                StatHelper.getInstance().recordEvent(from, time, "广告", type, oid, oname, "501", 0, ext);
                FlowerCollector.onEvent(context, "ad_click", map);
            }else if("evt_analyse_close".equals(evt)){
                StatHelper.getInstance().recordEvent(from, time, "广告", type, oid, oname, "32", 0, ext);
                FlowerCollector.onEvent(context, "ad_close", map);
            }
        }
    }
}
