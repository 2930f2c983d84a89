/*
 * Holds app-wide state in static fields, sets up SDKs once privacy consent is stored, and opens an
 * open-screen ad activity when the user returns from the background. onCreate first sets
 * appContext and instance and registers the lifecycle callbacks, then calls initSdks only if
 * UserPrefs reports consent. The callbacks count started activities. When the count drops to 0,
 * onAppBackground records the time and sets pendingAdShow. The next resumed activity then calls
 * showOpenAdIfNeeded, which clears the flag and starts OpenAdvertActivity only if every guard
 * passes. Several static getters fall back to UserPrefs while their config field is still null.
 */
package com.garriro.shixiang;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.blankj.utilcode.util.AppUtils;
import com.garriro.shixiang.advert.OpenAdvertActivity;
import com.garriro.shixiang.bean.ActiveConfig;
import com.garriro.shixiang.bean.SuperDouble;
import com.garriro.shixiang.bean.UpdateInfo;
import com.garriro.shixiang.bean.WalletInfo;
import com.garriro.shixiang.bean.advert.AdvertConfigList;
import com.garriro.shixiang.bean.advert.DrawConfigBean;
import com.garriro.shixiang.bean.advert.FloatConfig;
import com.garriro.shixiang.bean.advert.HorizontalConfigBean;
import com.garriro.shixiang.bean.advert.OpenConfigBean;
import com.garriro.shixiang.bean.advert.ThirdAdOpen;

import app.events.CurrentActivity;
import app.events.RandomUtils;
import app.channel.ChannelUtil;
import app.ads.AdSwitches;
import app.channel.data.UserPrefs;
import app.ads2.AppInitializer;
import app.ads2.AdLimitManager;

import io.reactivex.plugins.RxJavaPlugins;

public class ShuaApplication extends Application {
    public static int cacheDays = 5;

    public static long timeoutMs = 3000L;

    public static boolean isFirstRun = true;

    public static long forwardUnlockTime;
    public static String sessionId = "";
    public static boolean isNetworkOnline;
    public static Application appContext;
    public static boolean debugMode;
    public static boolean isRefreshing;

    /**
     * Instance field, not static. showOpenAdIfNeeded compares it with the time since
     * lastAdShownTime, and the ad is skipped while that gap is 61000 ms or less.
     */
    public int adBlockWindowMs = 61000; // 广告拦截阈值，单位毫秒

    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so it equals the number of
     * started activities that have not yet stopped.
     */
    public int activityCount;
    public boolean pendingAdShow; // 标记是否有待弹开屏广告
    /**
     * Set when the app goes to the background, so it marks when the app left the foreground.
     */
    public long lastBackgroundTime;
    /**
     * This class only reads it. At its default of 0 the gap to the current time is huge, so the
     * ad-block check in showOpenAdIfNeeded passes.
     */
    public static long lastAdShownTime;
    /**
     * Minimum time in milliseconds the app must stay in the background before an open ad. Example:
     * returning after 15000 ms is skipped, because 15000 ≤ 20000.
     */
    public static int minAdIntervalMs = 20000;
    public static int bannerTimeoutMs = 60000;
    public static int drawTimeoutMs = 80000;
    public static int splashTimeoutMs = 30000;
    public static int pageSize = 2;
    public static int maxConnections = 5;
    public static int cacheLimit = 30;
    public static int advertRate = 4;
    public static boolean isProd;
    public static boolean adEnabled;
    public static int zcAwardPoint = 100;
    public static AdvertConfigList advertConfig;
    public static long backwardUnlockTime;
    public static SuperDouble superDouble;
    public static String lastLocation;
    public static ThirdAdOpen thirdAdOpen;
    public static int h5Version;
    public static int loadErrors;
    public static String userName = "";
    public static int appMode = 1;
    public static boolean isVivoOpen;
    public static int adPosition = 1;
    public static HorizontalConfigBean horizontalConfig;
    public static int crashCount;

    public static String deviceToken = "";
    public static boolean isHuaweiOpen;
    /**
     * With the default of 1, computeRemainingTasks always returns 1, since any count modulo 1 is 0.
     */
    public static long coralTaskNum = 1L;
    public static long windowMinutes = 15L;
    public static boolean hasDeviceAd;
    public static int interstitialTimeoutMs = 40000;
    public static int rewardTimeoutMs = 100000;
    public static int dayCashTimes = 2;
    public static String userAgent = "";

    public static int refreshMinutes = 3;
    public static int dialogLimit = 3;

    public static boolean isPaused;
    public static int fetchFailures;
    public static boolean isXiaomiOpen;
    public static boolean isOppoOpen;
    public static boolean isBaiduOpen;
    public static boolean isCameraOn;
    public static int pollIntervalSec = 5;
    public static String qupaiChannel;
    public static String channelTag;
    public static int sdkVersionCode;
    public static boolean isDarkMode;
    public static boolean isDramaDetailOpen;
    public static boolean isDownloading;
    public static boolean isCrashReportOn = true;
    public static String appKey = "";
    public static UpdateInfo updateInfo;
    public static boolean isUpdating;
    public static int horizontalRate = 3;
    public static boolean isAutoPlay = true;
    public static int loginAttempts;
    public static WalletInfo walletInfo;
    public static String channelId = "";
    public static int multipleMax = 7;
    public static FloatConfig floatConfig;
    public static OpenConfigBean openConfig;
    public static DrawConfigBean drawConfig;
    public static boolean isRegistered;
    public static int imageQuality = 80;
    public static int adRequestTimeout = 15;

    public static boolean isSplashShown;
    public static boolean isDrawAdLoaded;
    public static int splashRetries = 2;
    public static int loads = 5;

    public static int maxAdRetries = 5;
    public static int reloadIntervalMs = 60000;
    public static String imei = "";
    public static String oaid = "";
    public static boolean isNoMoreData;
    public static boolean isAdLoaded;
    public static String deviceModel = "";
    public static String laneId;
    public static boolean isSplashLoaded;
    public static boolean isThirdAdReady;
    /**
     * "0" means not yet checked. getLarkState replaces it with "1" if the package is installed or
     * "2" if not, and caches that result.
     */
    public static String larkState = "0";

    public static String appName = "";
    public static boolean isAppReady;

    public static String serverHost;
    public static boolean gameStatus;
    public static boolean newThreeCashStatus;
    public static boolean isBindWechat;
    public static boolean interstitialBlocked;
    public static int interstitialInterval = 30;
    public static int mineTabClickCount;
    public static boolean loadingEnabled;

    public static WalletInfo getWalletInfo() {

        return walletInfo;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * 距离下一个 coralTaskNum 整倍数还差多少，出错时返回 1
     */
    public static long computeRemainingTasks() {
        try {
            // Example: coralTaskNum 5 and a success count of 12 give remainder 2 and a result of 3.
            // A coralTaskNum of 0 throws ArithmeticException and ends in the catch.
            long remainder = UserPrefs.getInstance().getSuccessCount() % coralTaskNum;
            return coralTaskNum - remainder;
        } catch (Exception e) {
            return 1L;
        }
    }

    /**
     * Set in onCreate, so getInstance returns null until then.
     */
    public static ShuaApplication instance;

    public static UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public static void setUpdateInfo(UpdateInfo updateInfo) {
        ShuaApplication.updateInfo = updateInfo;
    }

    public static void setWalletInfo(WalletInfo walletInfo) {
        ShuaApplication.walletInfo = walletInfo;
    }

    /**
     * 注册生命周期回调
     */
    private void registerActivityCallbacks() {
        // Registered on the Application, so these callbacks see every activity in this process.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The ad check runs before the activity is recorded, and the activity is recorded
                // on every resume whatever the ad check decides.
                if (pendingAdShow) {
                    showOpenAdIfNeeded(activity);
                }
                CurrentActivity.INSTANCE.setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;

                // The check runs after the decrement, so onAppBackground fires when the count lands
                // on 0: the last started activity has stopped and the app is in the background.
                if (activityCount == 0) {
                    onAppBackground(activity);
                }
            }
        });
    }

    /**
     * WebView suffix
     */
    private void setWebViewDataDirectorySuffix() {
        // WebView.setDataDirectorySuffix exists from API 28. Each process other than the one named
        // after the package gets its own WebView data directory, with its process name as the
        // suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = RandomUtils.getProcessName(appContext);
            if (!"com.garriro.shixiang".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * 边仙猫是否开启
     */
    public static boolean isBianxianmaoEnabled() {
        // While thirdAdOpen is null the stored preference decides. Once it is set, only a value of
        // exactly 1 counts as enabled. The next two methods follow the same rule.
        return thirdAdOpen == null
                ? UserPrefs.getInstance().isBxmOpen()
                : thirdAdOpen.getAdvert_bianxianmao_open() == 1;
    }

    /**
     * 华为渠道是否开启
     */
    public static boolean isHuaweiChannelAdEnabled() {
        return thirdAdOpen == null
                ? UserPrefs.getInstance().isHwAdOpen()
                : thirdAdOpen.getAdvert_huaweiqudaoguanggao_open() == 1;
    }

    /**
     * 乐云是否开启
     */
    public static boolean isLejuyunEnabled() {
        return thirdAdOpen == null
                ? UserPrefs.getInstance().isLejuyunOpen()
                : thirdAdOpen.getAdvert_lejuyun_open() == 1;
    }

    /**
     * RxJava 全局错误处理
     */
    private void setRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(e -> {
        });
    }

    /**
     * Called only from initSdks, so without consent these five flags keep their default of false.
     */
    private void loadConfigFlags() {
        UserPrefs p = UserPrefs.getInstance();
        isVivoOpen = p.isVivoOpen();
        isHuaweiOpen = p.isHuaweiOpen();
        isXiaomiOpen = p.isXiaomiOpen();
        isOppoOpen = p.isOppoOpen();
        isBaiduOpen = p.isBaiduOpen();
    }

    public static ShuaApplication getInstance() {
        return instance;
    }

    public static String getLarkState() {
        if ("0".equals(larkState)) {
            // The check runs only while the value is still "0". Later calls return the cached "1"
            // or "2", so an install or uninstall afterwards is not seen.
            larkState = AppUtils.isAppInstalled("com.ss.android.lark") ? "1" : "2";
        }
        return larkState;
    }

    public static FloatConfig getFloatConfig() {
        // The static field takes priority, and UserPrefs is read on every call while it is null.
        return floatConfig != null ? floatConfig : UserPrefs.getInstance().getFloatConfig();
    }

    private void onAppBackground(Activity activity) {
        // Records when the app left the foreground, which showOpenAdIfNeeded compares with
        // minAdIntervalMs, and arms the ad check for the next resumed activity.
        lastBackgroundTime = System.currentTimeMillis();
        pendingAdShow = true;
    }

    /**
     * Call once per process, after privacy consent. The lifecycle callbacks are registered in
     * onCreate, not here, so every activity is counted on every launch.
     */
    public void initSdks() {
        // Reads appContext at several steps, so it must run after onCreate has assigned it. The
        // flags and tokens are copied from UserPrefs before the SDK setup calls.
        loadConfigFlags();
        channelId = UserPrefs.getInstance().getToken();
        sessionId = UserPrefs.getInstance().getAccessToken();
        isRegistered = UserPrefs.getInstance().isNewUser();
        setRxErrorHandler();
        setWebViewDataDirectorySuffix();
        qupaiChannel = ChannelUtil.getChannel(appContext);
        AppInitializer.getInstance().initNetwork(appContext);
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        AppInitializer.getInstance().initSdks(ShuaApplication.this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the extra dex files are loaded before onCreate and anything that
        // uses their classes.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because getContext, getInstance and initSdks read these fields.
        appContext = ShuaApplication.this;
        instance = this;
        // Registered before the consent check: they only count activities, track the current one
        // and show the open ad behind its guards, and the splash must be counted on a first launch.
        registerActivityCallbacks();
        UserPrefs userPrefs = UserPrefs.getInstance();
        // Without privacy consent, initSdks does not run from here, so no SDKs are set up and the
        // flags keep their defaults.
        if (!userPrefs.isPrivacy()) {
            return;
        }
        initSdks();
    }

    private void showOpenAdIfNeeded(Activity activity) {
        // Cleared before any guard, so each return from the background gets at most one attempt,
        // even when a guard rejects it or an exception is thrown.
        pendingAdShow = false;

        if (!adEnabled) return;
        if (activity == null) return;
        try {
            // The limit manager and the showing and loading switches are checked before the time
            // windows, and any one of them stops the attempt.
            if (AdLimitManager.getInstance().isLimitReached()) {
                return;
            }
            if (AdSwitches.isAdShowing()) {
                return;
            }
            if (AdSwitches.isAdLoading()) {
                return;
            }
            // 1. 前后台切换间隔
            if (System.currentTimeMillis() - lastBackgroundTime <= ShuaApplication.minAdIntervalMs) {
                return;
            }
            // 3. 广告拦截期
            if (System.currentTimeMillis() - lastAdShownTime <= adBlockWindowMs) {
                return;
            }
            // Only a state of exactly -1 lets the ad continue.
            if (ActiveConfig.state != -1) return;
            if(ActiveConfig.isSupering) return;// 如果正在转圈圈就不弹窗了。
            // The start is delayed by 400 ms through the resumed activity's decor view, so it runs
            // on the main thread and launches OpenAdvertActivity from that activity.
            activity.getWindow().getDecorView().postDelayed(() -> {
                activity.startActivity(new Intent(activity, OpenAdvertActivity.class));
            }, 400);

        } catch (Exception e) {
        }
    }
}
