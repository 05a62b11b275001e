package com.iflytek.update;

/**
 * 检查新版本的结果
 */
public interface UpdateListener {

    /**
     * @param hasUpdate 有新版本
     * @param force 必须升级
     * @param version 新版本号（没有新版本时为 null）
     * @param description 新版本说明
     */
    void onCheckResult(boolean hasUpdate, boolean force, String version, String description);
}
