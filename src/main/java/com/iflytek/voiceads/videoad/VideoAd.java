/*
 * Holds one video ad's path and three lists of tracking urls, and sends a GET to each url of a
 * list when the matching report method is called. Start and complete set flags, while click counts
 * up and first fills "{KEY}" placeholders from touchPoints. Each send runs on its own background
 * thread, so the report methods return at once.
 */
package com.iflytek.voiceads.videoad;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One video ad to play: its video path and the tracking urls hit when play starts, ends and when
 * it is clicked. Touch coordinates of a click ("ACTION_DOWN_X"...) are kept in touchPoints and
 * replace the "{KEY}" placeholders of the click urls.
 */
public class VideoAd {

    /**
     * Package-visible so classes of this package can store touch coordinates before reportClick.
     */
    final Map<String, String> touchPoints = new HashMap<String, String>();

    private final String videoPath;
    private final List<String> startUrls = new ArrayList<String>();
    private final List<String> completeUrls = new ArrayList<String>();
    private final List<String> clickUrls = new ArrayList<String>();
    private boolean started;
    private boolean completed;
    private int clicks;

    public VideoAd(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void addStartUrl(String url) { startUrls.add(url); }
    public void addCompleteUrl(String url) { completeUrls.add(url); }
    public void addClickUrl(String url) { clickUrls.add(url); }

    public boolean isStarted() { return started; }
    public boolean isCompleted() { return completed; }
    public int getClicks() { return clicks; }

    /**
     * The flags only record that a report happened; calling again sends the urls again.
     */
    public void reportStart() {
        started = true;
        hit(startUrls);
    }

    public void reportComplete() {
        completed = true;
        hit(completeUrls);
    }

    public void reportClick() {
        clicks++;
        List<String> urls = new ArrayList<String>();
        for (String url : clickUrls) {
            String u = url;
            for (Map.Entry<String, String> e : touchPoints.entrySet()) {
                // Every key is tried on every url, e.g. "c?x={ACTION_DOWN_X}" with ACTION_DOWN_X =
                // "120" becomes "c?x=120"; placeholders with no key stay as written.
                u = u.replace("{" + e.getKey() + "}", e.getValue());
            }
            urls.add(u);
        }
        hit(urls);
    }

    private static void hit(final List<String> urls) {
        if (urls.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(5000);
                        // Reading the response code sends the request; the body is never read, and
                        // any error, including a bad url, is swallowed so the rest of the list is
                        // still tried.
                        conn.getResponseCode();
                        conn.disconnect();
                    } catch (Exception ignored) {
                    }
                }
            }
        }, "ad-track").start();
    }
}
