/*
 * A holder that cannot be instantiated; its nested ShareListener adds nothing to
 * ShareResultListener, so its methods are all a page implements.
 */
package com.iflytek.control.dialog;

/** Names the share dialogs' result listener as pages implement it. */
public final class ShareHelper {

    private ShareHelper() {
    }

    /** A page's listener for the result of a share dialog. */
    public interface ShareListener extends ShareResultListener {
    }
}
