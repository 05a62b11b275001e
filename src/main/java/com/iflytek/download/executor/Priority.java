package com.iflytek.download.executor;

/**
 * 优先级 数值分配
 */
public enum Priority
{
    /** 用户触发下载的任务 */
    UI_TOP,
    /**
     * Constants are declared from highest to lowest priority within each group; reordering them
     * changes their ordinal values.
     */
    UI_NORMAL,
    UI_LOW,
    
    
    /** 自动下载的任务 */
    DEFAULT,
    
    
    /** 后台数据下载，精致的、省电的、缓存的 */
    BG_TOP,
    BG_NORMAL,
    BG_LOW,
    
}
