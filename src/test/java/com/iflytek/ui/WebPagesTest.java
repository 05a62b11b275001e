package com.iflytek.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iflytek.start.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8, web pages: the web page screen opens the page it is given, under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    public void webActivityOpensTheGivenPage() throws Exception {
        String url = System.getProperty("ringdiyclient.server") + "/help.html";
        Start user = new Start();
        user.start(WebActivity.class, new Intent().putExtra("webview_url", url).putExtra("webview_title", "帮助"));
        WebView web = find(user.top().getWindow().getDecorView());
        assertNotNull(web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertNotNull(user.findText("帮助"));
    }

    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
