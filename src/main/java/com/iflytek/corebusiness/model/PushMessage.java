/*
 * Holds one push message as received. mt decides its kind, and the two action strings name the
 * broadcasts sent when its notification is clicked or dismissed.
 */
package com.iflytek.corebusiness.model;

import java.io.Serializable;

/**
 * 一条推送消息：编号、类型 mt（1 系统通知、2 系统消息、3 用户消息）、标题、内容和要打开的地址。
 * 通知被点或被划掉时发 ACTION_PUSHMSG_CLICK / ACTION_PUSHMSG_DELETE（附 push_message）。
 */
public class PushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String ACTION_PUSHMSG_CLICK = "com.iflytek.kuyin.pushmsg.click";
    public static final String ACTION_PUSHMSG_DELETE = "com.iflytek.kuyin.pushmsg.delete";

    public String id;
    public String mt;
    public String title;
    public String content;
    public String url;

    /**
     * The checks compare fixed strings against mt, so a null or unknown mt makes all three false.
     */
    public boolean isSystemNotification() {
        return "1".equals(mt);
    }

    public boolean isSystemMessage() {
        return "2".equals(mt);
    }

    public boolean isUserMessage() {
        return "3".equals(mt);
    }
}
