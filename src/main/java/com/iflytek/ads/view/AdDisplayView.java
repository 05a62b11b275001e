/*
 * Binds one AdInfo to a host view. The constructor installs a click handler and then starts an
 * AsyncTask that downloads and decodes the image off the main thread and sets it back on the main
 * thread. Every callback checks the closed flag and the nullable listener, so after close() no
 * tap, skip or late download result reaches the listener. A missing or empty address fails
 * synchronously inside the constructor, before the caller holds the object.
 */
package com.iflytek.ads.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.ads.AdInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Draws one ad into a host view: the ad image (AdInfo.imageUrl, else AdInfo.url) is fetched and
 * set on the view when it is an ImageView; a tap reports onClick. A fetch failure reports onError.
 */
public class AdDisplayView {

    public interface AdDisplayListener {
        void onClick();

        void onSkip();

        void onClose();

        void onError();
    }

    private final Activity activity;
    private final View hostView;
    private final AdInfo info;
    /**
     * Not final because close() sets it to null to cut off callbacks.
     */
    private AdDisplayListener listener;
    /**
     * Set only by close() and never cleared. The click handler and onPostExecute both run on the
     * main thread.
     */
    private boolean closed;

    public AdDisplayView(Activity activity, View hostView, AdInfo info, AdDisplayListener listener) {
        this.activity = activity;
        this.hostView = hostView;
        this.info = info;
        this.listener = listener;
        if (hostView != null) {
            hostView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!closed && AdDisplayView.this.listener != null) {
                        AdDisplayView.this.listener.onClick();
                    }
                }
            });
        }
        load();
    }

    public AdInfo getInfo() {
        return info;
    }

    private void load() {
        // The address is null when info is null or both urls are null. An empty imageUrl is not
        // passed over in favour of url: address becomes "" and fails just below.
        final String address = info == null ? null
                : (info.imageUrl != null ? info.imageUrl : info.url);
        if (address == null || address.length() == 0) {
            fail();
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(address).openConnection();
                    // Five-second connect and read limits bound how long an unresponsive server
                    // can hold the background thread.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    InputStream in = conn.getInputStream();
                    try {
                        // decodeStream returns null for bytes that are not a decodable image, and
                        // onPostExecute treats that the same as a network failure.
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    // Any failure becomes a null bitmap, including a malformed URL or an HTTP
                    // error status thrown by getInputStream.
                    return null;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Drops the result if the ad was closed or the activity began finishing during the
                // download, so neither the view nor the listener is touched.
                if (closed || activity.isFinishing()) {
                    return;
                }
                if (bitmap == null) {
                    fail();
                } else if (hostView instanceof ImageView) {
                    ((ImageView) hostView).setImageBitmap(bitmap);
                }
            }
        }.execute();
    }

    private void fail() {
        if (!closed && listener != null) {
            listener.onError();
        }
    }

    /** The user skipped the ad. */
    public void skip() {
        if (!closed && listener != null) {
            listener.onSkip();
        }
    }

    /** Takes the ad down; no more callbacks are made. */
    public void close() {
        closed = true;
        if (hostView != null) {
            hostView.setOnClickListener(null);
        }
        listener = null;
    }
}
