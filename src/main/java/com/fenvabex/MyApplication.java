/*
 * Sets up the app only in its main process. It reads the channel and version from the package
 * manifest, then configures the shared HTTP client, the game modules, and the analytics, ad,
 * promotion and tracking libraries. Finally it loads a feature-switch JSON asset on a background
 * thread. onCreate fixes the order: attributes load first, because the channel decides the English
 * locale and the loaded ApplicationInfo metadata is read by module and library setup. The activity
 * agent is registered with the framework so that listeners, such as the one AppHelper.init
 * returns, receive activity events.
 */
package com.fenvabex;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.fenvabex.ads.manager.AdManager;
import com.fenvabex.channels.Channels;
import com.fenvabex.channels.ChannelsFeature;
import com.fenvabex.libpromo.PromoteSDK;
import com.fenvabex.modules.IModule;
import com.fenvabex.modules.MainModule;
import com.fenvabex.modules.ModuleProvider;
import com.fenvabex.modules.MoreGameModule;
import com.fenvabex.network.http.HttpUtils;
import com.fenvabex.statistics.FenvabexTracking;
import com.fenvabex.utils.AppHelper;
import com.fenvabex.utils.JacksonUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.MiitHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MyApplication extends Application {
    /**
     * Log tag handed to LogUtils in initLibrary, and also used for the feature-switch log line.
     */
    public static final String TAG = "WJUtilsAndroid";
    /**
     * Host names accepted by hostnameVerifier. A TLS connection to any other host fails
     * verification even with a valid certificate.
     */
    private final static String[] VERIFY_HOST_NAME_ARRAY = new String[]{
            "www.studio-intl.example",
            "track.studio-cn.example",
            "mgapi.studio-cn.example",
            "lbpurchase.studio-cn.example",
            "gamepromote.studio-cn.example",
            "iap.studio-cn.example",
            "austatus.studio-cn.example",
            "redeem.studio-intl.example",
            "version-upgrade.studio-cn.example",
            "192.168.0.23",
    };

    /**
     * Manifest meta-data value marking its key as a game module name to install in initGameModule.
     */
    private static final String GAME_MODULE_TAG = "game_module";

    /**
     * Filled with meta-data in initApplicationAttribute. It must be set before initGameModule and
     * initLibrary, which dereference its metaData.
     */
    private ApplicationInfo applicationInfo;
    private ActivityAgent mActivityAgent;
    /**
     * Both channels come from manifest meta-data. They stay null if the key is missing or the
     * lookup failed.
     */
    public String currentChannel;
    public String currentUmengChannel;
    /**
     * On Android P and later this is the long version code; on older releases it is the int
     * versionCode widened to long.
     */
    public long versionCode;
    public String versionName;

    public String getCurrentChannel() {
        return currentChannel;
    }

    public String getCurrentUmengChannel() {
        return currentUmengChannel;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Starts as a default instance and is replaced by the parsed asset when the worker finishes.
     * It is volatile so main-thread readers see the new reference. Readers before that point get
     * the default.
     */
    private volatile ChannelsFeature channelsFeature = new ChannelsFeature();
    private HandlerThread workThread;
    private Handler workHandler;
    private Handler mainHandler;

    public ChannelsFeature getGameFeatureSwitch() {
        return channelsFeature;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before any class in them is loaded, which is why it
        // happens here rather than in onCreate.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Secondary processes of the same app skip all setup, so each library is initialized once,
        // in the main process.
        if (!isMainProcess()) {
            return;
        }

        // Created on the main thread, so it posts to the main looper.
        mainHandler = new Handler();
        ModuleProvider.get().application = this;

        mActivityAgent = new ActivityAgent();
        registerActivityLifecycleCallbacks(mActivityAgent);

        // Must run first: the locale check below and the metadata reads in later steps depend on
        // it.
        initApplicationAttribute();
        if (Channels.isForeignChannel(currentChannel)) {
            MyContextWrapper.setAppLanguage(this, Locale.ENGLISH);
        }
        mActivityAgent.register(AppHelper.init(this));

        initNetworkModule();
        initGameModule();
        initLibrary();

        // Runs last and asynchronously. getGameFeatureSwitch returns the default object until the
        // worker replaces it.
        initGameFeatureSwitch();
    }

    private void initLibrary() {
        // The ad, promotion and tracking debug flags below come from manifest meta-data, where a
        // missing key reads as false. Each flag is set before its library's init call.
        LogUtils.getCONFIG().setLogTag(TAG);

        // 广告标识符
        MiitHelper.init(this);

        // 友盟
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        // 用户超过两分钟允许重新启动
        MobclickAgent.setSessionContinueMillis(120 * 1000);

        // 聚合广告
        AdManager.setDebugModule(applicationInfo.metaData.getBoolean("debug.admanager"));
        AdManager.init();

        // 导量组件
        PromoteSDK.setDebugModule(applicationInfo.metaData.getBoolean("debug.promote"));
        PromoteSDK.init(this);

        // 统计组件
        FenvabexTracking.setDebugModule(applicationInfo.metaData.getBoolean("debug.track"));
        FenvabexTracking.init(this);
    }

    private void initGameFeatureSwitch() {
        // A dedicated looper thread reads and parses the asset, keeping that work off the main
        // thread.
        workThread = new HandlerThread("GameApplication-work");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        workHandler.post(() -> {
            // Try-with-resources closes both streams when the block exits, whether it succeeds or
            // fails.
            try (InputStream inputStream = getAssets().open("game_switch.json");
                 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                // Lines are joined without separators. This does not change the JSON, since
                // newlines are only whitespace between tokens.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                // A single reference write, so readers see either the default or the fully parsed
                // object.
                channelsFeature = JacksonUtils.stringAsBean(stringBuilder.toString(), ChannelsFeature.class);
                Log.d(MyApplication.TAG, "Application init game feature switch success. ");
                // Ends the worker's looper after a successful load.
                workThread.quit();
            } catch (IOException ignored) {
            }
        });
    }

    private void initApplicationAttribute() {
        // 获取FENVABEX_CHANNEL和UMENG_CHANNEL值
        try {
            // Any failure here, including missing meta-data, is swallowed and leaves both channel
            // fields null.
            applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            currentChannel = applicationInfo.metaData.getString("FENVABEX_CHANNEL");
            currentUmengChannel = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
        }

        // 获取版本号
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // getLongVersionCode exists from API 28; older releases only have the int field.
            versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

    }

    private void initGameModule() {
        // The main and more-game modules are requested first, then each module declared in the
        // manifest. After that the provider is sorted and every module gets onApplicationCreate.
        ModuleProvider moduleProvider = ModuleProvider.get();

        // 先安装主模块
        moduleProvider.getGameModule(MainModule.class);
        moduleProvider.getGameModule(MoreGameModule.class);

        // 取出module的meta-data
        Set<String> metaKeys = applicationInfo.metaData.keySet();
        // A key whose string value equals GAME_MODULE_TAG is passed to the provider as a module
        // name. For example, an entry named after a module class with the value game_module is
        // installed. Non-string values and other strings are ignored.
        for (String key : metaKeys) {
            Object value = applicationInfo.metaData.get(key);
            if (value instanceof String) {
                switch ((String) value) {
                    case GAME_MODULE_TAG:
                        moduleProvider.getGameModule(key);
                        break;
                }
            }
        }
        // Sorting runs after all modules are added, so onApplicationCreate follows the provider's
        // sorted order rather than insertion order.
        moduleProvider.sortModulesMap();
        for (IModule module : moduleProvider.getGameModules()) {
            module.onApplicationCreate();
        }
    }

    /**
     * Finds this process's name by pid among the running processes and compares it with the
     * package's declared main process name.
     */
    public boolean isMainProcess() {
        int myPid = android.os.Process.myPid();
        return isPidOfProcessName(myPid, getMainProcessName());
    }

    /**
     * Returns the processName of the manifest's application entry, or null if the package lookup
     * fails.
     */
    public String getMainProcessName() {
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            return applicationInfo.processName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns false when the name is null or the pid is not among the running processes. Otherwise
     * it returns true only for an exact name match.
     */
    public boolean isPidOfProcessName(int pid, String processName) {
        if (processName == null) {
            return false;
        }

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : appProcessInfoList) {
            if (processInfo.pid == pid) {
                return processInfo.processName.equals(processName);
            }
        }
        return false;
    }

    private void initNetworkModule() {
        try {
            // A null KeyStore makes the factory use the platform's default system certificates.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // The client builder takes a single X509TrustManager next to the socket factory, so
            // any other layout aborts. That IllegalStateException is not among the caught types
            // below, so it propagates out of onCreate.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate. A null random source means the default
            // SecureRandom.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            HttpUtils.ClientBuilder clientBuilder = new HttpUtils.ClientBuilder();
            // Certificates are checked against the system store. Host names are checked against
            // the allowlist and then against the certificate.
            clientBuilder.sslSocketFactory(socketFactory, trustManager).hostnameVerifier(hostnameVerifier);
            HttpUtils.initClient(clientBuilder);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    private static HostnameVerifier hostnameVerifier = (hostname, session) -> {
        // Null or empty host names are rejected before the list lookup.
        if (TextUtils.isEmpty(hostname)) {
            return false;
        }
        // The match is exact and case-sensitive, so a subdomain or a differently cased form of a
        // listed host is rejected.
        List<String> hostnames = Arrays.asList(VERIFY_HOST_NAME_ARRAY);
        // 主机名需在白名单内，且证书需与主机名匹配
        return hostnames.contains(hostname)
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    };

}
