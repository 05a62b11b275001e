/*
 * Holds process-wide client settings in one lazily created instance. The constructor fills in what
 * needs no Context: the user agent, the OS id and the URL fields. init(Context, ...) then adds the
 * package name, a fresh session id, the phone identifiers and the device id. Login values come
 * through the DataProvider and the network type through the NetworkTypeProvider, so before init
 * they read as null or fall back. Static fields hold app-wide identifiers and switches.
 */
package com.iflytek.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.iflytek.deviceinfo.ApnUtil;

import java.util.UUID;

/**
 * 客户端配置：应用标识、渠道、设备信息、会话信息，以及服务器地址
 *
 * 服务器地址是一个设置：系统属性 ringdiyclient.server（如 http://127.0.0.1:8123）设置时，
 * 所有请求地址的协议、主机和端口都换成它的，路径不变。
 */
public class AppConfig {

    /** 服务器地址设置的系统属性名 */
    public static final String SERVER_PROPERTY = "ringdiyclient.server";

    /** 客户端协议服务的默认地址 */
    public static final String DEFAULT_BASE_URL = "http://ringproxy.example/DiyRing31ClientProxyService/";

    /** kuyin JSON 接口的默认地址 */
    public static final String DEFAULT_API_URL = "http://client.service.example/";

    public static String appId = "ringdiyclient";
    public static String channel = "10000";
    public static String clientId = "ringdiyclient_android";
    /** 非 Wifi 网络下载前是否提示 */
    public static boolean promptMobileData = true;
    /** 统计事件是否上传 */
    private static boolean statEnabled = true;

    private static AppConfig instance;

    /** 登录后才有的信息，由配置管理提供 */
    public interface DataProvider {
        String getUid();

        String getCaller();

        String getUserId();

        String getToken();
    }

    public interface NetworkTypeProvider {
        String getNetworkType();
    }

    private Context context;
    private DataProvider dataProvider;
    private NetworkTypeProvider networkTypeProvider;
    private boolean inited;

    public String appCode = "ringdiyclient";
    public String imei;
    public String imsi;
    public String osId = "Android";
    public String userAgent;
    public String sessionId;
    public String packageName;
    public String latitude;
    public String longitude;
    public String city;
    /** 设备标识，上报数据时用 */
    public String identify;
    /** 各广播 action 的后缀 */
    public String appKey = appId;
    /**
     * These fields copy appId and channel when the instance is built, so later assignments to the
     * static fields do not change them.
     */
    public String appTag = appId;
    public String actionSuffix = appId;
    public String pkgnameAppId = appId;
    public String channelId = channel;
    /** kuyin JSON 接口地址 */
    public String postUrl = serverAddress(DEFAULT_API_URL);
    /**
     * These URL fields are resolved once, at construction, so the server property must be set
     * before the first getInstance call. Later changes reach only getDefaultBaseUrl.
     */
    public String apiUrl = serverAddress(DEFAULT_API_URL);
    public String bulletScreenUrl = serverAddress(DEFAULT_API_URL);

    protected AppConfig() {
        userAgent = buildUserAgent();
        // Any model whose lowercased name starts with oms reports osId oms; all others keep
        // Android.
        if (Build.MODEL != null && Build.MODEL.toLowerCase().startsWith("oms")) {
            osId = "oms";
        }
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            // Created lazily under the class lock, so concurrent first calls share one instance.
            instance = new AppConfig();
        }
        return instance;
    }

    /** 不依赖 Context 的设备信息（UA、机型）准备好 */
    public static void init() {
        getInstance();
    }

    /**
     * 用应用的 Context 和配置管理初始化；已初始化时只有 force 为 true 才重来
     */
    public void init(Context context, DataProvider dataProvider, NetworkTypeProvider networkTypeProvider,
            boolean force) {
        // A null context is ignored, and a second call without force keeps the first context and
        // providers.
        if (context == null || (inited && !force)) {
            return;
        }
        // Only the application context is kept, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
        this.dataProvider = dataProvider;
        this.networkTypeProvider = networkTypeProvider;
        packageName = context.getPackageName();
        // Each init makes a new session id, so a forced re-init starts a new session.
        sessionId = UUID.randomUUID().toString();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
            imei = tm.getDeviceId();
        } catch (Exception e) {
            // 没有读电话状态的权限
            imsi = null;
            imei = null;
        }
        // Runs after the context is stored, because getCuid returns null without one.
        identify = getCuid();
        inited = true;
    }

    private static String buildUserAgent() {
        // The fields are separated by a vertical bar, and the last field joins ANDROID and the
        // release string with no separator.
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.PRODUCT + "|ANDROID" + Build.VERSION.RELEASE;
    }

    /**
     * 按服务器地址设置改写一个请求地址：设置了 ringdiyclient.server 时，协议、主机、端口换成设置里的，
     * 路径、参数不变；没有设置或地址不是绝对地址时原样返回
     */
    public static String serverAddress(String address) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (address == null || server == null || server.trim().length() == 0) {
            return address;
        }
        // An address without :// is relative and is returned unchanged.
        int schemeEnd = address.indexOf("://");
        if (schemeEnd < 0) {
            return address;
        }
        int pathStart = address.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = address.indexOf(c, schemeEnd + 3);
            if (i >= 0 && i < pathStart) {
                pathStart = i;
            }
        }
        server = server.trim();
        int serverScheme = server.indexOf("://");
        int serverEnd = server.length();
        // The setting is cut at its first slash after the scheme, so any path in the setting is
        // dropped. A setting without :// is searched from its start and used without a scheme.
        int slash = server.indexOf('/', serverScheme < 0 ? 0 : serverScheme + 3);
        if (slash >= 0) {
            serverEnd = slash;
        }
        return server.substring(0, serverEnd) + address.substring(pathStart);
    }

    /** 客户端协议服务地址（经服务器地址设置） */
    public static String getDefaultBaseUrl() {
        // Reads the property on every call, unlike the URL fields that are fixed at construction.
        return serverAddress(DEFAULT_BASE_URL);
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getClientId() {
        return clientId;
    }

    /** 上传接口用的应用标识 */
    public static String getUserKey() {
        return appId;
    }

    public static boolean isEnabled() {
        return statEnabled;
    }

    /** 本机型号 */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public String getUid() {
        // Asks the provider on every call rather than storing the value; the result is null until
        // init supplies a provider.
        return dataProvider == null ? null : dataProvider.getUid();
    }

    public String getCaller() {
        return dataProvider == null ? null : dataProvider.getCaller();
    }

    public String getUserId() {
        return dataProvider == null ? null : dataProvider.getUserId();
    }

    public String getToken() {
        return dataProvider == null ? null : dataProvider.getToken();
    }

    public String getImsi() {
        return imsi;
    }

    public String getApn() {
        return context == null ? null : ApnUtil.getApn(context);
    }

    /** "wifi"、"mobile"，无网络为 "none" */
    public String getNetworkType() {
        // A non-null provider answer wins. A null answer falls back to ApnUtil, and without a
        // context the result is none.
        if (networkTypeProvider != null) {
            String type = networkTypeProvider.getNetworkType();
            if (type != null) {
                return type;
            }
        }
        return context == null ? "none" : ApnUtil.getNetworkType(context);
    }

    public String getNetType() {
        return getNetworkType();
    }

    public String getProtocolVersion() {
        // Before init there is no context, so the fixed 3.0 is returned instead of the resource.
        return context == null ? "3.0" : context.getString(
                com.iflytek.ringdiyclient.ringbooks.R.string.protocol_version);
    }

    public String getVersionName() {
        if (context == null) {
            return null;
        }
        try {
            // Flag 0 asks for no extra package details, and a failed lookup yields null.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public String getVersion() {
        return getVersionName();
    }

    public String getAppVersion() {
        return getVersionName();
    }

    /** 设备唯一标识：ANDROID_ID，没有时生成一个并保存 */
    public String getCuid() {
        if (context == null) {
            return null;
        }
        String id = null;
        try {
            // ANDROID_ID may be missing or the read may fail; either way the code falls through to
            // the stored id.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            id = null;
        }
        if (id == null || id.length() == 0) {
            SharedPreferences sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
            id = sp.getString("cuid", null);
            if (id == null) {
                // The generated id is 32 hex characters (a UUID without dashes). It is saved under
                // cuid in app_config so later calls return the same id.
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("cuid", id).apply();
            }
        }
        return id;
    }
}
