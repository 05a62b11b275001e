/*
 * Configures the parent share pane with a page link, title and description, and swaps a separate
 * text in for the description only while sharing to Sina Weibo.
 */
package com.iflytek.control.dialog;

import android.content.Context;

/**
 * Share pane for a web page (an album, an activity, the app itself): the link, its title, its
 * description and picture. sinaContent, when set, is the text posted to Sina Weibo instead of
 * the description.
 */
public class ShareDialog2 extends ShareDialog {

    public String sinaContent;

    public ShareDialog2(Context context, ShareResultListener listener, String url, String title, String description,
            String imageUrl) {
        super(context, listener, imageUrl);
        this.webUrl = url;
        this.shareTitle = title;
        this.shareText = description;
    }

    @Override
    public void shareToSina() {
        // A null or empty sinaContent falls through to the plain share, so the description is
        // posted.
        if (sinaContent != null && sinaContent.length() > 0) {
            String text = shareText;
            shareText = sinaContent;
            try {
                super.shareToSina();
            } finally {
                // The description is restored in finally, so a throwing share still leaves it in
                // place for the other platforms.
                shareText = text;
            }
        } else {
            super.shareToSina();
        }
    }
}
