/*
 * Unchecked exception for a stream whose input protocol does not match, so callers need not
 * declare it.
 */
package com.iflytek.player.streamplayer;

/**
 * 定义播放流输入协议不匹配时抛出该异常
 * 
 */
public class ProtocolNotSupportedException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * 缺省构造函数
     */
    public ProtocolNotSupportedException()
    {
    }

    /**
     * 构造函数
     * 
     * @param detailMessage 错误信息
     */
    public ProtocolNotSupportedException(String detailMessage)
    {
        // Hands the text to RuntimeException, which getMessage returns.
        super(detailMessage);
    }
}
