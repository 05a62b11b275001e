/*
 * Builds the setlocalringbyid request from a user id, work id and work type, a dynamic avatar id,
 * a set type and an audio URL, plus a charge flag that defaults to true. getPostContent packs all
 * of these as string parameters with packRequest.
 */
package com.iflytek.phoneshow.player.http;

import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.BusinessLogicalProtocol;
import com.iflytek.phoneshow.player.ProtocolParams;

public class SetLocalRingByIDRequest extends BaseRequest {

    /**
     * 0 电话
     */
    public static final String SETYPE_PHONE = "0";

    /**
     * 1 ,闹铃
     */
    public static final String SETYPE_ALARM = "1";

    /**
     * 2 , 短信
     */
    public static final String SETYPE_SMS = "2";

    /**
     * 3 ,分享
     */
    public static final String SETTYPE_SHARE = "3";
    
    /**
     * Sends the same value, 3, as SETTYPE_SHARE.
     */
    public static final String SETTYPE_CONTACT = "3";

    /**
     * 4 , 下载
     */
    public static final String SETTYPE_DOWNLOAD = "4";

    /**
     * 5 , 通知铃音
     */
    public static final String SETTYPE_NOTIFI = "5";

    /**
     * userid
     */
    private String mUserId;

    /**
     * 作品ID
     */
    private String mWorkId;

    /**
     * 作品ID的类型
     */
    private String mWorkType;

    /**
     * 动态avatar的Id
     */
    private String mDymId;

    /**
     * 设置铃音的类型，取值见 SETYPE_* / SETTYPE_* 常量
     */
    private String mSetType;

    /**
     * 铃音的http路径
     */
    private String mAudioUrl;
    
    /**
     * 是否在设置铃声时扣费，默认为是
     */
    private boolean mIsAddMoney = true;

    /**
     * Parameters map one to one onto fields. The set type is a SETYPE_* or SETTYPE_* value, and
     * the charge flag keeps its default until setIsAddMoney is called.
     */
    public SetLocalRingByIDRequest(String userid, String workid, String worktype, String settype, String audioUrl,
            String dym_id) {
        _requestName = "setlocalringbyid";

        _requestTypeId = 0x00000087;

        mUserId = userid;
        mWorkId = workid;
        mWorkType = worktype;
        mSetType = settype;
        mAudioUrl = audioUrl;
        mDymId = dym_id;
    }
    
    /**
     * Only takes effect if called before getPostContent, since the flag is read only when the body
     * is built.
     */
    public void setIsAddMoney(boolean isAddMoney) {
        mIsAddMoney = isAddMoney;
    }

    @Override
    public BaseRequestHandler getRequestHandler() {
        BaseRequestHandler requestHandler = null;

        return requestHandler;
    }

    @Override
    public String getPostContent() {
        ProtocolParams params = new ProtocolParams();
        params.addStringParam("userid", mUserId);
        params.addStringParam("id", mWorkId);
        params.addStringParam("type", mWorkType);
        params.addStringParam("dymid", mDymId);
        params.addStringParam("settype", mSetType);
        params.addStringParam("audiourl", mAudioUrl);
        // The charge flag is sent as 1 or 0, so a request left at the default sends 1.
        String isAddMoney = "0";
        if (mIsAddMoney) {
            isAddMoney = "1";
        }
        params.addStringParam("isaddmoney", isAddMoney);

        BusinessLogicalProtocol datap = new BusinessLogicalProtocol();
        // Uses packRequest rather than the packJsonRequest call made by S_set_chk_request.
        String strJson = datap.packRequest(params);

        return strJson;
    }
}
