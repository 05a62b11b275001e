package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the old WeChat SDK's JumpToBizProfile, which the served WeChat open SDK no longer
 * has: a request to open an official account's profile, sent with the open SDK's IWXAPI.
 */
public final class JumpToBizProfile {

    private JumpToBizProfile() {
    }

    public static class Req extends BaseReq {
        public String toUserName;
        public String extMsg;
        public int profileType;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_JUMP_TO_BIZ_PROFILE;
        }

        @Override
        public boolean checkArgs() {
            return toUserName != null && toUserName.length() > 0;
        }

    }
}
