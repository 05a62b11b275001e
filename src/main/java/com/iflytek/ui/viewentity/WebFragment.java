/*
 * Hosts a web page inside a fragment. getInstance packs the URL, title and a location tag into
 * arguments, and onCreate reads them back. createView builds a WebView into the layout, loads the
 * URL and, when a title exists, reports a usage statistic. The page is scaled against a 480-pixel
 * reference width, both through setInitialScale and through reflection on focus. onKeyDown walks
 * the page history on Back, and onDestroy detaches and destroys the WebView.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.iflytek.control.WaitDialog;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.utility.StringUtils;

import java.lang.reflect.Field;

public class WebFragment extends BaseFragment
{
    /**
     * The name of a private scale field that is written by reflection, either on WebView itself or
     * on its mZoomManager object.
     */
    private static final String SACLE_PARAM = "mDefaultScale";
    /**
     * The reference page width. Scale is screen width divided by this, so a 1080-pixel screen
     * gives 2.25.
     */
    private static final float WEB_WIDTH = 480.0f;
    private String mUrl;
    private String mTitle;

    private WebView mWebView;
    private RelativeLayout mWebViewLayout;
    private WebViewClient mWebClient = null;

    /**
     * The keys written here, "url", "key_title" and "tag_loc", are the ones onCreate reads.
     */
    public static WebFragment getInstance(String url, String title, String loc)
    {
        WebFragment myFragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("key_title", title);
        args.putString("tag_loc", loc);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The arguments are assumed to exist, as they do for any fragment built through
        // getInstance.
        Bundle args = getArguments();
        mUrl = args.getString("url");
        mTitle = args.getString("key_title");
        // mLoc, built as "<tag_loc>|<title>", and mLocName are set only when there is a title.
        // createView uses the same condition before reporting the statistic.
        if (StringUtils.isNotEmpty(mTitle))
        {
            mLoc = args.getString("tag_loc") + "|" + mTitle;
            mLocName = mTitle;
        }
    }

    @Override
    public void onTimeout(WaitDialog dlg, int action)
    {
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The WebView must be built and added to the layout before loadUrl, because mWebView is
        // created inside buildWebView.
        View view = inflater.inflate(R.layout.webview, null);
        mWebViewLayout = (RelativeLayout) view.findViewById(R.id.webview_layout);
        buildWebView(mWebViewLayout);

        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(mUrl);

        if (StringUtils.isNotEmpty(mTitle))
        {
            analyseUserOptStat(mLoc, mLocName, "", "1", 0, null);
        }
        return view;
    }

    /**
     * Creates a new plain client on every call and keeps it in mWebClient. buildWebView installs
     * its own client directly instead of calling this.
     */
    protected WebViewClient getWebViewClient()
    {
        mWebClient = new WebViewClient();
        return mWebClient;
    }

    /**
     * Relies on createView having run, because mWebViewLayout is dereferenced without a check. The
     * WebView is detached from its parent before it is destroyed.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mWebViewLayout.removeAllViews();
        if (mWebView != null)
        {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void buildWebView(RelativeLayout layout)
    {
        // The WebView is created in code with the activity as its context, rather than declared in
        // the layout.
        mWebView = new WebView(mActivity);
        RelativeLayout.LayoutParams layoutPara = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(mWebView, layoutPara);
        // A touch requests focus, which fires the focus listener below. Returning false lets the
        // WebView still handle the touch itself.
        mWebView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                mWebView.requestFocus();
                return false;
            }
        });
        mWebView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // On each gain of focus, this writes screenWidth/480 into the private
                // default-scale field. The first attempt targets WebView directly; if that field
                // is missing, it falls back to the field of the same name inside the mZoomManager
                // object. Every reflection failure is only printed.
                if (hasFocus)
                {
                    try
                    {
                        Field f2 = WebView.class.getDeclaredField(SACLE_PARAM);
                        f2.setAccessible(true);
                        f2.setFloat(mWebView, (float) mActivity.getWindowManager().getDefaultDisplay().getWidth()
                                / WEB_WIDTH);
                    }
                    catch (SecurityException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IllegalArgumentException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IllegalAccessException e)
                    {
                        e.printStackTrace();
                    }
                    catch (NoSuchFieldException e)
                    {
                        e.printStackTrace();
                        try
                        {
                            // This fallback reads the zoom manager instance, then looks up the
                            // scale field on that field's declared type.
                            Field f = WebView.class.getDeclaredField("mZoomManager");
                            f.setAccessible(true);
                            Object mZoomManager = f.get(mWebView);
                            Field f2 = f.getType().getDeclaredField(SACLE_PARAM);
                            f2.setAccessible(true);
                            f2.setFloat(mZoomManager, (float) mActivity.getWindowManager().getDefaultDisplay().getWidth()
                                    / WEB_WIDTH);
                        }
                        catch (SecurityException e1)
                        {
                            e1.printStackTrace();
                        }
                        catch (IllegalArgumentException e1)
                        {
                            e.printStackTrace();
                        }
                        catch (IllegalAccessException e1)
                        {
                            e.printStackTrace();
                        }
                        catch (NoSuchFieldException e1)
                        {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        // Web database files go in the app-private directory named "database".
        webSettings.setDatabasePath(mActivity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationEnabled(true);
        mWebView.requestFocus(View.FOCUS_DOWN);

        // Plain default clients are installed here, so page navigation stays inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());

        //需要设置为百分比  
        float scaleRatio = MyApplication.getInstance().getScreenInfo(mActivity).width / WEB_WIDTH;
        // setInitialScale takes a percentage, so the ratio is multiplied by 100 and truncated. For
        // example, a 720-pixel width gives 1.5, which becomes 150.
        int ratio = (int) (100 * scaleRatio);
        mWebView.setInitialScale(ratio);
    }

    /**
     * Back is consumed only while the page has history to go back to. Any other case returns
     * false, so the caller handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack())
        {
            mWebView.goBack();
        }
        else
        {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
}
