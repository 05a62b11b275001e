/*
 * Shows a web page inside a screen entity. The constructor fixes up the URL, and createView
 * inflates a layout, builds a WebView into it, loads the URL and pushes the login state into the
 * page. Navigation stays inside the WebView only while the host matches the host of the starting
 * URL. The page calls back through a JSObject registered as "KuYinExt", and the entity calls the
 * page's KuYin.ine functions through javascript: URLs on create, resume, pause and after a DIY
 * result. mWebView is assigned only inside createView, so the key, result and lifecycle methods
 * depend on createView having run first.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.iflytek.deviceinfo.ByteEncoder;
import com.iflytek.config.AppConfig;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.RingDetailActivity;
import com.iflytek.utility.AesUtil;
import com.iflytek.utility.Base64Util;
import com.iflytek.utility.FileNameUtils;
import com.iflytek.utility.StringUtils;

import java.lang.reflect.Field;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class HuoDongViewEntity extends BaseViewEntity
{
    /**
     * Reference page width for scaling: a 720-pixel-wide display gives 720 / 480 = 1.5, which
     * becomes an initial scale of 150.
     */
    private static final float WEB_WIDTH = 480.0f;
    /**
     * Name of the WebView field written by reflection; getField matches it exactly and is
     * case-sensitive.
     */
    private static final String SACLE_PARAM = "mDefaultScale";
    WebView mWebView;
    private WebViewClient mWebClient = null;
    /**
     * onShowCustomView is overridden with an empty body, so custom-view requests from the page are
     * neither shown nor answered through the callback.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient()
    {
        @Override
        public void onShowCustomView(final View view, final WebChromeClient.CustomViewCallback callback)
        {

        }
    };
    
    private RelativeLayout mWebViewLayout;
    private String mUrl;
    private String mTitle;
    /**
     * mActId and mFromType are stored by the constructor but read nowhere in this class.
     */
    private String mActId;
    private String mFromType;
    
    public HuoDongViewEntity(final Context context, final Application application, final AnimationActivity activity, String huodongUrl, final String title, final String actId,
            final String fromType)
    {
        super(context, application, activity);
        if(!huodongUrl.startsWith("http://") && !huodongUrl.startsWith("https://")){
            huodongUrl = "http://" + huodongUrl;
        }
        mUrl = huodongUrl;
        mTitle = title;
        mActId = actId;
        mFromType = fromType;
    }
    
    @Override
    public void onTimeout(final WaitDialog wait, final int timeout)
    {
    }
    
    @Override
    public void onCancel(final DialogInterface dialog)
    {
    }
    
    @Override
    protected View createView()
    {
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.webview, null);
        mWebViewLayout = (RelativeLayout) contentView.findViewById(R.id.webview_layout);
        // buildWebView has to run before loadUrl because it assigns mWebView and installs the
        // client that keeps same-host links inside.
        buildWebView(mWebViewLayout);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(mUrl);
        
        // 初始化js登陆
        notifyJSLogin();
        
        // The login notification is sent right after loadUrl starts; onResume sends it again
        // later.
        return contentView;
    }
    
    /**
     * Builds a plain client and keeps it in mWebClient; buildWebView installs its own anonymous
     * client and does not call this method.
     */
    protected WebViewClient getWebViewClient()
    {
        mWebClient = new WebViewClient();
        return mWebClient;
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void buildWebView(final RelativeLayout parent)
    {
        mWebView = new WebView(mContext);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        parent.addView(mWebView, params);
        
        // Touching requests focus so the focus listener below can run; returning false lets the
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
        // Reapplies the scale every time the WebView gains focus; losing focus changes nothing.
        mWebView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // 通过反射把WebView的默认缩放比例设为屏幕宽度/480
                Class<?> class1 = WebView.class;
                // getDeclaredFields returns only fields declared by WebView itself, not those of
                // its superclasses.
                Field[] declaredFields = class1.getDeclaredFields();
                if (declaredFields != null && declaredFields.length > 0)
                {
                    if (hasFocus)
                    {
                        try
                        {
                            // If the field is absent, getField returns null, nothing is set and no
                            // exception is raised, so the fallback below does not run.
                            Field declaredField = getField(declaredFields, SACLE_PARAM);
                            if (declaredField != null)
                            {
                                declaredField.setAccessible(true);
                                // The display width is an int; dividing it by the float constant
                                // gives a fractional scale such as 1.5.
                                declaredField.setFloat(mWebView, mActivity.getWindowManager().getDefaultDisplay().getWidth() / WEB_WIDTH);
                            }
                            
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
                        catch (Exception e)
                        {
                            // The fallback runs only for exceptions that the three catches above
                            // did not match, such as a NullPointerException.
                            e.printStackTrace();
                            
                            // 缩放比例保存在mZoomManager中的情况
                            try
                            {
                                Field field = getField(declaredFields, "mZoomManager");
                                if (field != null)
                                {
                                    field.setAccessible(true);
                                    Object object = field.get(mWebView);
                                    // Looks up the scale field among the public fields of the
                                    // mZoomManager object's type, then writes the same width-based
                                    // ratio into that object.
                                    Field declaredField2 = getField(field.getType().getFields(), SACLE_PARAM);
                                    // declaredField2 is not null-checked; if the lookup fails, the
                                    // NullPointerException is caught by the final catch below.
                                    declaredField2.setAccessible(true);
                                    declaredField2.setFloat(object, mActivity.getWindowManager().getDefaultDisplay().getWidth() / WEB_WIDTH);
                                }
                                
                            }
                            catch (SecurityException e1)
                            {
                                e1.printStackTrace();
                            }
                            catch (IllegalArgumentException | IllegalAccessException e1)
                            {
                                e.printStackTrace();
                            }
                            catch (Exception e1)
                            {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        
        final WebSettings settings = mWebView.getSettings();
        // LOAD_DEFAULT uses cached content according to the normal HTTP cache rules.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.requestFocus(View.FOCUS_DOWN);
        // 启用javascript
        settings.setJavaScriptEnabled(true);
        // 支持本地文件读取
        settings.setAllowFileAccess(true);
        // 开启数据库存储
        settings.setDatabaseEnabled(true);
        // getDir creates the "database" folder in app-private storage if it is missing and returns
        // its path.
        settings.setDatabasePath(mActivity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        // 开始定位
        settings.setGeolocationEnabled(true);
        
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // Each page start shows the wait dialog and each finish dismisses it, so redirects
                // open and close it repeatedly.
                dismissWaitDialog();
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                showWaitDialog(-1, true, -1);
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning false lets the WebView load same-host URLs itself. Any other URL is
                // sent to an ACTION_VIEW intent, and returning true stops the WebView from loading
                // it. If no app can handle the intent, the exception is printed and the link is
                // dropped.
                if (isSameHost(url))
                {
                    return false;
                }
                try
                {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(mWebChromeClient);
        
        // The initial scale is in percent, so the ratio is multiplied by 100 and truncated: 1.5
        // gives 150.
        float defaultWebScale = MyApplication.getInstance().getDisplayInfo(mActivity).width / WEB_WIDTH;
        defaultWebScale *= 100.0f;
        mWebView.setInitialScale((int) defaultWebScale);
        
        // 将JS对象映射到客户端
        mWebView.addJavascriptInterface(new JSObject(this), "KuYinExt");
        
    }// buildWebView
    
    /**
     * Compares hosts ignoring case. The result is false when url is null or when either URI has no
     * host, as with javascript: or about: URLs, so those links are sent to the external intent.
     */
    private boolean isSameHost(final String url)
    {
        final String host = Uri.parse(mUrl).getHost();
        return url != null && host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }
    
    /**
     * Linear search that returns the first field whose name matches exactly. It returns null for a
     * null or empty array, an empty name, or no match.
     */
    final Field getField(final Field[] declaredFields, final String name)
    {
        Field result = null;
        if (declaredFields != null && declaredFields.length > 0 && !StringUtils.isEmpty((CharSequence) name))
        {
            for (int i = 0; i < declaredFields.length; i++)
            {
                if(declaredFields[i]!=null && name.equals(declaredFields[i].getName())){
                    result = declaredFields[i];
                    break;
                }
            }
        }
        return result;
    }
    

    /**
     * Methods here are called by page script through the "KuYinExt" name; the entity reference
     * supplies the context and activity used to start screens.
     */
    public static class JSObject
    {
        private final HuoDongViewEntity entity;
        
        public JSObject(final HuoDongViewEntity instance)
        {
            entity = instance;
        }
        
        /**
         * The string is passed as the "workid" extra of RingDetailActivity, started with the
         * push-left/push-right animations; a null or empty value does nothing.
         */
        public void setRing(final String ringUrl)
        {
            if (!StringUtils.isEmpty((CharSequence) ringUrl))
            {
                Intent intent = new Intent(entity.mContext, RingDetailActivity.class);
                intent.putExtra("workid", ringUrl);
                entity.mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            }
                
        }
        
        /**
         * Returns the user id while a login is recorded; otherwise the script receives null.
         */
        public String getLogin()
        {
            final ConfigInfo info = AppSession.getInstance().getConfigInfo();
            if (info != null && info.isLogin())
            {
                return info.getUserId();
            }
            else
            {
                return null;
            }
        }
        
        
        public void makeRing(String xml)
        {
        }
        
        public void shareWork(String xml, String type, String duration, String title,
                String content, String url)
        {
            
        }
        
        public void shareWork(String xml, String url)
        {
            
        }
    }
    
    /**
     * Back moves through the WebView's history while it can go back; otherwise it returns false so
     * the caller handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack())
        {
            mWebView.goBack();
            handled = true;
        }
        
        return handled;
    }
    
    @Override
    public CharSequence getTitle()
    {
        return mTitle;
    }
    
    @Override
    public String getMenuTip()
    {
        return null;
    }
    
    /**
     * REQUEST_DIY is the request code matched in onActivityResult, and WORKNO is the extra key for
     * the returned work number.
     */
    private static final int REQUEST_DIY = 1000;
    public static final String WORKNO = "workNO";
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK results that carry data are handled; anything else is ignored.
        if (resultCode == Activity.RESULT_OK && data != null)
        {
            switch (requestCode)
            {
                case REQUEST_DIY:
                    final ConfigInfo info = AppSession.getInstance().getConfigInfo();
                    if (info != null)
                    {
                        // Login is pushed first so the page has it before the result call that
                        // follows.
                        notifyJSLogin();
                        String workNO = data.getStringExtra(WORKNO);
                        String uid = AppSession.getInstance().getConfigInfo().getUserId();
                        try
                        {
                            // uid and workNO are spliced in unquoted, so uid 12 and work number 34
                            // give showMakeResult(1, 12, 34).
                            mWebView.loadUrl("javascript:KuYin.ine.showMakeResult(1, "+ uid +", " + workNO +")");
                        }
                        catch (Exception e1)
                        {
                            e1.printStackTrace();
                        }
                    }
                    
                    break;
                default:
                    break;
            }
            
        }
    }
    

    @Override
    public void onResume()
    {
        super.onResume();
        // Sends the login again on resume so the page sees a login made on another screen.
        notifyJSLogin();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        try
        {
            // Pausing tells the page to stop its audio and video players; failures are printed and
            // ignored.
            mWebView.loadUrl("javascript:KuYin.ine.stopMp3()");
            mWebView.loadUrl("javascript:KuYin.ine.stopMp4()");
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }
    
    /**
     * Does nothing unless a login is recorded. It first sends the client id and user id, then
     * switches the page to client-browser mode. If a caller is present, it sends a second setLogin
     * call carrying the encrypted caller, the timestamp and a signature.
     */
    private void notifyJSLogin()
    {
        final ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info != null && info.isLogin())
        {
            try
            {
                // 设置登录状态
                mWebView.loadUrl("javascript:KuYin.ine.setLogin("+AppConfig.getClientId()+","+info.getUserId()+")");
                mWebView.loadUrl("javascript:KuYin.ine.useClientBrowser()");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
           
            if(info.hasCaller()){
                //加密
                String caller = info.getCaller();
                if(!StringUtils.isEmpty((CharSequence) caller)){
                    // The pattern yields a 17-digit timestamp down to milliseconds, and the page
                    // receives it as an argument.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    String dateTime = sdf.format(new Date(System.currentTimeMillis()));
                    if(!StringUtils.isEmpty((CharSequence) dateTime)){
                        String h5key = mContext.getString(R.string.h5key);
                        String h5id = mContext.getString(R.string.h5_id);
                        
                        // The key is the last 3 characters of h5key plus the last 5 of the
                        // timestamp (2 second digits and 3 millisecond digits), so 8 characters in
                        // all. An h5key shorter than 3 characters throws
                        // StringIndexOutOfBoundsException.
                        String key = h5key.substring(h5key.length() - 3) + dateTime.substring(dateTime.length() - 5);
                        
                        // The caller goes through AES with that key, then ByteEncoder, then
                        // Base64, and the Base64 text is what the page receives.
                        byte[] bs = AesUtil.encrypt(caller.getBytes(), key.getBytes());
                        String encode = ByteEncoder.encode(bs);
                        byte[] bs_ringuser2 = encode.getBytes();
                        String encode_ringuser2 = Base64Util.encode(bs_ringuser2);
                        
                        // The signature hashes h5id, the timestamp and h5key concatenated in that
                        // order.
                        String sign = FileNameUtils.hash(h5id+dateTime+h5key);
                        try
                        {
                            mWebView.loadUrl("javascript:KuYin.ine.setLogin("+AppConfig.getClientId()+","+encode_ringuser2+","+info.getAccountInfo().getRingUser2()+", , "+h5id+","+dateTime+","+sign+")");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
    
    private String codeCaller(String caller){
        String result = null;
        // A null or empty caller returns null without formatting a timestamp.
        if(StringUtils.isNotEmpty((CharSequence)caller)){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssfff");
            String dateTime = sdf.format(new Date(System.currentTimeMillis()));
            if(StringUtils.isNotEmpty((CharSequence)dateTime)){
                String h5key = mContext.getString(R.string.h5key);
                // Builds the key the same way as notifyJSLogin: the last 3 characters of h5key
                // followed by the last 5 characters of the formatted time.
                String key = h5key.substring(h5key.length() - 3);
                String temp = dateTime.substring(dateTime.length() - 5);
                key += temp;
                byte[] bs = AesUtil.encrypt(caller.getBytes(), key.getBytes());
                String encode = ByteEncoder.encode(bs);
                byte[] bs_ringuser2 = encode.getBytes();
                String encode_ringuser2 = Base64Util.encode(bs_ringuser2);
                result = encode_ringuser2;
            }
        }
        return result;
    }
}
