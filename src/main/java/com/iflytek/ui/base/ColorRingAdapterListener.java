package com.iflytek.ui.base;

/**
 * Clicks in a ring list of a page (the base package's name for
 * ui.viewentity.adapter.ColorRingAdapterListener).
 */
public interface ColorRingAdapterListener extends com.iflytek.ui.viewentity.adapter.ColorRingAdapterListener {
}
