package com.iflytek.ui.helper;

/**
 * OnShareListener under the name the album page uses.
 */
public interface ShareListener extends OnShareListener {
}
