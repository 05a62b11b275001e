/*
 * Marks new messages as seen by setting the "entered_editinfo" flag through
 * MemberPrefs.markPhoneTipSeen.
 */
package com.iflytek.config;

/**
 * 个人资料的新消息提示
 */
public final class NewMessageConfig {

    private NewMessageConfig() {
    }

    /** 新消息已看过，以后不再提示 */
    public static void onNewMessagesViewed() {
        MemberPrefs.markPhoneTipSeen();
    }
}
