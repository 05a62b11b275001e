/*
 * Posted to run later; if the chat page is finishing by then, the scroll is skipped so a closing
 * page is not touched.
 */
package com.iflytek.ui;

/**
 * Scrolls the feedback chat to its newest message once the list is laid out.
 */
class ScrollToBottomTask implements Runnable {

    private final FeedbackChatActivity activity;

    ScrollToBottomTask(FeedbackChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.scrollToBottom();
        }
    }
}
