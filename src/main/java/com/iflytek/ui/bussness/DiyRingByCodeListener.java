package com.iflytek.ui.bussness;

/**
 * Result of opening the DIY ring with a code (the search pages' name for OnOpenDiyRingListener).
 */
public interface DiyRingByCodeListener extends OnOpenDiyRingListener {
}
