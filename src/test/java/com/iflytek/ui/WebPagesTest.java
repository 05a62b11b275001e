/*
 * Robolectric tests that drive the app's web-page screens against a local backend started once for
 * the class. Each test starts an activity through Start, finds the first WebView in its window
 * with find, and checks which URL it last loaded through the Robolectric shadow. The backend's
 * base address comes from the ringdiyclient.server system property. The Cordova test calls the
 * page's JavaScript bridge by reflection, and the sign-in tests call the page's WebViewClient
 * directly to stand in for link taps.
 */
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
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8, web pages: the web page screen opens the page it is given, under its title; settings'
 * 常见问题 opens the FAQ page of the backend; a Cordova page's call reaches the app's plugin; the daily
 * sign-in opens the sign-in page that the backend gives, and a link there to another site opens in
 * the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once before any test, so every test in the class shares one backend.
        server.BackendServer.start();
    }

    @Test
    public void webActivityOpensTheGivenPage() throws Exception {
        String url = System.getProperty("ringdiyclient.server") + "/help.html";
        Start user = new Start();
        // The screen gets its address and title only through the webview_url and webview_title
        // extras.
        user.start(WebActivity.class, new Intent().putExtra("webview_url", url).putExtra("webview_title", "帮助"));
        WebView web = find(user.top().getWindow().getDecorView());
        assertNotNull(web);
        // The shadow records the argument of the last load call, so equality shows the screen
        // loaded the given URL unchanged.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertNotNull(user.findText("帮助"));
    }

    @Test
    public void questionsOpenTheFaqPage() throws Exception {
        Start user = new Start();
        user.start(SettingsActivity.class, new Intent());
        // Tapping check_cr_rule must open ReadColorringRuleActivity; Start.webPages then lists
        // that screen's web pages as "url title" entries, and exactly one FAQ entry is expected.
        user.tap(user.findId("check_cr_rule"));
        assertTrue(user.waitForActivity(ReadColorringRuleActivity.class));
        assertEquals("[" + System.getProperty("ringdiyclient.server") + "/pages/faq.html 常见问题]",
                Start.webPages(user.top().getWindow().getDecorView()).toString());
    }

    @Test
    public void cordovaPageCallIsAnswered() throws Exception {
        String url = System.getProperty("ringdiyclient.server") + "/help.html";
        Start user = new Start();
        user.start(KuRingCordovaActivity.class, new Intent().putExtra(KuRingCordovaActivity.LINK_URL, url));
        WebView web = find(user.top().getWindow().getDecorView());
        // The page reaches native code through the interface registered as _cordovaNative; the
        // test calls its exec the way page script would, with service, action, callback id and
        // JSON arguments.
        Object bridge = shadowOf(web).getJavascriptInterface("_cordovaNative");
        java.lang.reflect.Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
        // setAccessible lets the reflective call go through even if the bridge's class is not
        // public.
        exec.setAccessible(true);
        exec.invoke(bridge, "ModulesPlugin", "cdv_getAllModuleNames", "cb1", "[]");
        // The answer comes back as script loaded into the WebView, so the last loaded URL is
        // polled until it carries a successful callbackFromNative for cb1.
        assertTrue(user.waitUntil(() -> shadowOf(web).getLastLoadedUrl().contains("callbackFromNative(\"cb1\",true")));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("ClientInfoPlugin,UserInfoPlugin"));
    }

    @Test
    public void dailySignInOpensItsPage() throws Exception {
        Start user = new Start();
        user.start(DayRegisterActivity.class, new Intent().putExtra("requestmainurl", true));
        WebView web = find(user.top().getWindow().getDecorView());
        // The wait ends once the screen has loaded any URL; on failure the message shows the
        // screen's texts.
        assertTrue("no sign-in page: " + user.texts(), user.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null));
        String url = shadowOf(web).getLastLoadedUrl();
        // A real HTTP request checks that the address the backend handed out serves a page.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void signInPageLinkToAnotherSiteOpensInTheBrowser() throws Exception {
        Start user = new Start();
        user.start(DayRegisterActivity.class, new Intent().putExtra("requestmainurl", true));
        WebView web = find(user.top().getWindow().getDecorView());
        assertTrue("no sign-in page: " + user.texts(), user.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null));
        String page = shadowOf(web).getLastLoadedUrl();
        // Calling the WebViewClient directly stands in for a link tap: a link to another site must
        // leave the page in place and start an activity whose data is that link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/");
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://www.example.com/", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // the mall's own pages still open in place
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "?day=2");
        assertEquals(page + "?day=2", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search in child order; returns the first WebView found, or null when the tree
     * has none.
     */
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
