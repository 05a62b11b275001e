package com.iflytek.http.apache;

/**
 * 连接是否走代理的策略。
 */
public interface HttpProxyStrategy {
}
