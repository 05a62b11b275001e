package com.iflytek.utility;

/**
 * The result callbacks of the background request pool, under the name the ring tab uses.
 */
public interface BackgroundRequestListener extends BackgroundPoolListener {
}
