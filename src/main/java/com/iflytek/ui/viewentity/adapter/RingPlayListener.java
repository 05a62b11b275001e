package com.iflytek.ui.viewentity.adapter;

/**
 * Row clicks of the ring lists on the tao-ring tab.
 */
public interface RingPlayListener extends RingItemListener {
}
