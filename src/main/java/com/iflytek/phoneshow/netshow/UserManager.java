/*
 * Keeps per-user data in the "userinfo" multiprocess preferences. Each account's SmartCallSysCfg
 * is keyed by KEY_USRE_CFG plus voipNum, and its net show by KEY_NETSHOW plus voipNum. One local
 * show and a set of show ids are stored beside them. setNetShow keeps the net show entry and the
 * config's resource fields in step. saveUserSysCfg feeds a new config's resource through
 * setNetShow and then stores that config.
 */
package com.iflytek.phoneshow.netshow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.ipc.shared.MultiprocessSharedPreferences;
import com.iflytek.phoneshow.module.res.SmartCallSysCfg;
import com.iflytek.utility.FileUtils;
import com.iflytek.utility.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserManager{

    private static UserManager mInstance;
    private SharedPreferences mUserSp;
    private static final String FILENAME = "userinfo";
    private static final String KEY_NETSHOW = "netshow_";
    private static final String KEY_USRE_CFG = "user_cfg";
    public static final String BC_KEY_USER_CFG = "bc_user_cfg";
    public static final String USER_CFG_UPDATE = "user_cg_update";

    private static final String KEY_LOCALSHOW = "local_show";
    private static final String KEY_USER = "Userinfo";
    private static final String KEY_USED_USERID = "key_used_userid";
    private static final String KEY_SHOWIDS = "show_ids";

    public static final String LOGOUT_ACTION = "logout";
    public static final String LOGINSUC_ACTION = "loginsuc";
    private Context mContext;

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static UserManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new UserManager(context);
                }
            }
        }
        return mInstance;
    }

    public UserManager(Context context) {
        mContext = context.getApplicationContext();
        mUserSp = MultiprocessSharedPreferences.getSharedPreferences(context.getApplicationContext(), FILENAME);
    }
    /**
     * Maps the config's resource onto a fresh NetShowBean, or null when there is no resource, so
     * setNetShow removes the stored net show. setNetShow rewrites the config key from the old
     * stored config, so the write at the end must come after it for the passed config to be what
     * remains. A null voipNum skips setNetShow, but the config is still stored under KEY_USRE_CFG
     * + "null".
     */
    public void saveUserSysCfg(SmartCallSysCfg smartCallSysCfg, String voipNum){
        if(smartCallSysCfg != null){
            NetShowBean netShowBean = null;
            if(smartCallSysCfg.resource != null){
                netShowBean = new NetShowBean();
                netShowBean.url = smartCallSysCfg.resource.rsurl;
                netShowBean.name = smartCallSysCfg.resource.name;
                netShowBean.scid = smartCallSysCfg.resource.id;
                netShowBean.poster = smartCallSysCfg.resource.thumbnail;
                netShowBean.createTime = smartCallSysCfg.resource.ctime;
                netShowBean.ringurl = smartCallSysCfg.resource.ringurl;
                netShowBean.resType = smartCallSysCfg.resource.type;
                netShowBean.ressrc = smartCallSysCfg.resource.ressrc;

            }
            setNetShow(netShowBean,voipNum);
            String jsonString = JSONObject.toJSONString(smartCallSysCfg);
            mUserSp.edit().putString(KEY_USRE_CFG + voipNum, jsonString).apply();
        }
    }

    /**
     * A missing or empty entry yields a new default SmartCallSysCfg. Stored JSON that fails to
     * parse throws.
     */
    public SmartCallSysCfg getUserSysCfg(String voipNum){
        if(mUserSp == null){
            mUserSp = MultiprocessSharedPreferences.getSharedPreferences(mContext, FILENAME);
        }
        String jsonString = mUserSp.getString(KEY_USRE_CFG + voipNum,null);
        if(!StringUtils.isEmpty(jsonString)){
            return JSONObject.parseObject(jsonString, SmartCallSysCfg.class);
        }else {
            return new SmartCallSysCfg();
        }
    }
    /**
     * Stores null under the user key, then broadcasts LOGOUT_ACTION.
     */
    public void clearUserInfo() {
        mUserSp.edit().putString(KEY_USER, null).apply();
        sendLogoutBroadcast();
    }


    /**
     * Returns null until a set has been stored.
     */
    public Set getLoginedUserIds() {
        return mUserSp.getStringSet(KEY_USED_USERID, null);
    }



    public Set getShowIds() {
        return mUserSp.getStringSet(KEY_SHOWIDS, null);
    }

    /**
     * Stores the bean as the single local show and adds a non-empty scid to the show id set.
     * Returns true even when scid is empty. A null bean fails at the scid access, after the JSON
     * has already been written, and returns false.
     */
    public boolean setLocalShow(NetShowBean netShowBean) {
        try {
            String jsonString = JSONObject.toJSONString(netShowBean);
            mUserSp.edit().putString(KEY_LOCALSHOW, jsonString).apply();

            Set<String> set = getShowIds();
            if (set == null) {
                set = new HashSet<String>();
            }
            if (StringUtils.isNotEmpty(netShowBean.scid)) {
                set.add(netShowBean.scid);
                mUserSp.edit().putStringSet(KEY_SHOWIDS, set).apply();
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns null when nothing is stored. Unlike NetShowBean.fromJson, malformed JSON throws
     * here.
     */
    public NetShowBean getLocalShow() {
        String localShowString = mUserSp.getString(KEY_LOCALSHOW, null);
        if (!StringUtils.isEmpty(localShowString)) {
            return JSON.parseObject(localShowString, NetShowBean.class);
        }
        return null;
    }
    
    
    /**
     * Stricter than isLocalShowExists: it needs at least one animation file, and all listed files
     * must exist. The poster is not checked.
     */
    public NetShowBean getLocalShowIfExists(){
    	NetShowBean netShowBean = getLocalShow();
    	if (netShowBean != null){
			List<String> filePaths = NetShowBean.splitFileName1(netShowBean.fileName);
			if (CollectionUtils.isEmpty(filePaths) || !FileUtils.allExist(filePaths)){
				netShowBean = null;
			}
		} else{
			netShowBean = null;
		}
    	return netShowBean;
    }

    /**
     * A null voipNum is a no-op. getUserSysCfg never hands back a missing config as null, so the
     * config key is rewritten in both branches. A null bean removes the net show entry and clears
     * the resource fields it mirrors. Otherwise the bean is stored and its fields are copied into
     * the resource. Exceptions are only logged.
     */
    public void setNetShow(NetShowBean netShowBean,String voipNum) {
        try {
            if(voipNum != null) {
                SmartCallSysCfg smartCallSysCfg = getUserSysCfg(voipNum);
                if (netShowBean == null) {
                    mUserSp.edit().remove(KEY_NETSHOW + voipNum).apply();
                    if(smartCallSysCfg != null && smartCallSysCfg.resource != null){
                        smartCallSysCfg.resource.name = null;
                        smartCallSysCfg.resource.rsurl = null;
                        smartCallSysCfg.resource.id = null;
                        smartCallSysCfg.resource.thumbnail = null;
                        smartCallSysCfg.resource.ctime = null;
                        smartCallSysCfg.resource.ringurl = null;
                        smartCallSysCfg.resource.type = null;

                    }
                } else {
                    String jsonString = JSONObject.toJSONString(netShowBean);
                    mUserSp.edit().putString(KEY_NETSHOW + voipNum, jsonString).apply();
                    if(smartCallSysCfg != null && smartCallSysCfg.resource != null){
                        smartCallSysCfg.resource.name = netShowBean.name;
                        smartCallSysCfg.resource.rsurl = netShowBean.url;
                        smartCallSysCfg.resource.id = netShowBean.scid;
                        smartCallSysCfg.resource.thumbnail = netShowBean.poster;
                        smartCallSysCfg.resource.ctime = netShowBean.createTime;
                        smartCallSysCfg.resource.ringurl = netShowBean.ringurl;
                        smartCallSysCfg.resource.type = netShowBean.resType ;
                    }
                }
                String jsonString = JSONObject.toJSONString(smartCallSysCfg);
                mUserSp.edit().putString(KEY_USRE_CFG + voipNum, jsonString).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null voipNum or a missing or empty entry. Malformed JSON throws.
     */
    public NetShowBean getNetShow(String voipNum) {
        NetShowBean netShowBean = null;
        if(voipNum != null) {
            String netShowJsonString = mUserSp.getString(KEY_NETSHOW + voipNum, null);
            if (!StringUtils.isEmpty(netShowJsonString)) {
                netShowBean = JSON.parseObject(netShowJsonString, NetShowBean.class);
            }
        }
        return netShowBean;
    }

    private void sendLoginBroadcast() {
        Intent intent = new Intent();
        intent.setAction(LOGINSUC_ACTION);
        mContext.sendBroadcast(intent);
    }

    /**
     * Sends an implicit broadcast with action "logout" to any receiver registered for it.
     */
    private void sendLogoutBroadcast() {
        Intent intent = new Intent();
        intent.setAction(LOGOUT_ACTION);
        mContext.sendBroadcast(intent);
    }

}
