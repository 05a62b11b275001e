/*
 * Parses the upload-avatar response. createResult supplies the UploadUserIconResult that parseTag
 * then fills. A userinfo element fills its user info, an accountinfo element fills its account
 * info, and any other tag is ignored.
 */
package com.iflytek.http.protocol.uploadusericon;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.loadconfig.UserInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 上传头像（uploadusericon）的返回包：用户信息 userinfo 和账号信息 accountinfo。
 */
public class UploadUserIconParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new UploadUserIconResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws IOException, XmlPullParserException {
        // The cast works only on the object that createResult made. Tags match case-insensitively,
        // so "UserInfo" is handled the same as "userinfo".
        UploadUserIconResult r = (UploadUserIconResult) result;
        if ("userinfo".equalsIgnoreCase(tag)) {
            r.setUserInfo(UserInfo.parseUserInfo(parser));
        } else if ("accountinfo".equalsIgnoreCase(tag)) {
            r.setAccountInfo(AccountInfo.parse(parser, tag));
        }
    }
}
