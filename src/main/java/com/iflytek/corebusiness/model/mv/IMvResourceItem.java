package com.iflytek.corebusiness.model.mv;

/**
 * MV 列表里的一项资源（MV、栏目 ...）。
 */
public interface IMvResourceItem {
}
