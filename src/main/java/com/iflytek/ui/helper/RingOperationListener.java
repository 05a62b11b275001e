package com.iflytek.ui.helper;

/**
 * A page whose rings the user can play, set and download: the pages name themselves so; no call
 * goes through it.
 */
public interface RingOperationListener {
}
