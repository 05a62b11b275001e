/*
 * Gives a second class name for the same constants; it inherits them and cannot be created.
 */
package com.iflytek.http.releaseringshow;

/**
 * 发布铃声秀的广播（同 ReleaseRingShowAction）。
 */
public final class ReleaseRingShowActions extends ReleaseRingShowAction {

    private ReleaseRingShowActions() {
    }
}
