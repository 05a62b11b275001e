package com.iflytek.ui.fragment.adapter;

/**
 * Taps in the DIY square's theme grid (DiySquareAdapter).
 */
public interface DiySquareItemClickListener extends DiyItemClickListener {
}
