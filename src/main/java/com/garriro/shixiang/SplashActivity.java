/*
 * Runs the launch screen: it gates startup on privacy consent, a proxy check and device checks,
 * then requests permissions, starts SDKs and shows one splash ad before moving on to MainActivity.
 * Control runs from onCreate through showPrivacyPopup or a delayed checkNetworkAndStart, then
 * startMainFlow or a SIM status request, then requestPermissions, initSdkAndStats, loadAdConfig
 * and applyOpenConfig. applyOpenConfig picks a self-served image or video ad, a Ks splash or a GM
 * splash. The resumedOnce flag is shared by the lifecycle methods and onAdFinished, so an ad that
 * ends while the screen is paused leads to MainActivity only after the next resume. Failed checks
 * end in a non-cancelable dialog that finishes the activity; failed ad loads go straight to
 * MainActivity.
 */
package com.garriro.shixiang;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lxj.xpopup.XPopup;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.umeng.analytics.MobclickAgent;
import com.garriro.shixiang.bean.AdvertInfo;
import com.garriro.shixiang.bean.AdvertList;
import com.garriro.shixiang.bean.AdvertReport;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.SimStatus;
import com.garriro.shixiang.bean.advert.AdvertConfigBean;
import com.garriro.shixiang.bean.advert.AdvertConfigList;
import com.garriro.shixiang.bean.advert.DrawConfigBean;
import com.garriro.shixiang.bean.advert.HorizontalConfigBean;
import com.garriro.shixiang.bean.advert.OpenConfigBean;
import com.garriro.shixiang.ui.home.PrivacyPopup;

import app.base.widget.dialog.DialogUtils;
import modules.base.common.network.AppStats;
import base.net.core.callback.ResponseCallback;
import app.common.core.util.security.DeviceSecurity;
import modules.app.main.util.privacy.PrivacySdk;
import modules.app.main.router.AdClickHandler;
import app.ads2.EventTracker;
import modules.app.main.ads.AdEventTracker;
import modules.app.main.ads.AdSkipManager;
import app.ads.AdSwitches;
import modules.app.main.ads.AdTracker;
import app.ads.DramaPreloader;
import app.ads.network.AdReporter;
import app.ads.network.SplashAdvertManager;
import app.ads2.AppInitializer;
import modules.app.main.manager.DownloadHandler;
import modules.app.main.manager.EventReporter;
import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;
import app.channel.data.AppConstants;
import app.channel.data.UserPrefs;
import app.events.AdAudioSwitcher;
import app.events.ImageLoader;
import app.events.RandomUtils;
import app.common.core.util.RootDetector;
import app.ui.dialog.ConfirmCloseListener;
import app.channel.ui.widget.ErrorToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

    /**
     * Kept in a field so the listener callbacks can read the show eCPM of the ad being shown. Each
     * loadGmSplash call replaces it.
     */
    public GMSplashAd gmSplashAd;
    /**
     * Hosts the third-party splash views: GM shows into it, and showKsAd adds its view here.
     * Self-served ads hide it and use advertContainer instead.
     */
    public FrameLayout splashContainer;
    /**
     * Load timeout in milliseconds, passed to the GM slot builder.
     */
    public static final int SPLASH_TIMEOUT_MS = 4000;

    /**
     * Placement id of the current load. loadGmSplash and loadKsSplash both overwrite it, and their
     * callbacks read it for reporting, so it always holds the id of the latest load call.
     */
    public String adUnitId = "YOUR_GM_SPLASH_AD_UNIT_ID";
    public TextView skipButton;
    /**
     * Length in seconds used by startCountdown. Video ads replace it with their length plus one,
     * for example a length of 5 gives 6.
     */
    public int countdownSeconds = 5;
    /**
     * Two-signal flag. onResume sets it true and onPause sets it false. onAdFinished navigates
     * only when it is already true and otherwise just sets it. Example: the user opens a clicked
     * ad, so onPause sets false; the countdown ends and sets true; on return onResume sees true
     * and calls onAdFinished, which navigates.
     */
    public boolean resumedOnce = false;
    /**
     * Cancelled in onDestroy so onFinish cannot start MainActivity after the screen is gone.
     */
    public SkipCountDownTimer countDownTimer;
    /**
     * Fresh id for each ad load. It ties together the request, load, show and click reports of
     * that load.
     */
    public String traceId;
    public int loadCount = 0;
    /**
     * Read from AdSkipManager in initView. When true, the skip button is made not clickable.
     */
    public boolean skipDisabled = false;
    public FrameLayout advertContainer;
    public AliPlayer videoPlayer;
    public ImageView adSignImage;
    /**
     * Set on the first privacy confirm so repeated taps do not start initialization twice.
     */
    public boolean privacyAgreeing = false;
    /**
     * Explanation panel shown while a permission request is pending and the system dialog has
     * paused this screen.
     */
    public LinearLayout permissionDesLayout;
    /**
     * True from the start of the permission request until either permission callback runs.
     */
    public boolean permissionRequested = false;
    public boolean adClicked = false;
    public boolean splashShown = false;
    /**
     * Reason for the last failed device check, sent with the device_abnormal event.
     */
    public String errorReason;
    /**
     * Second trace id passed to the Ks show and click events together with traceId.
     */
    public String requestTraceId;
    public int loadTimeoutMs = 2000;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPrivacySdk();
        // A stored first-permission flag marks permissions as handled, so requestPermissions skips
        // the system prompt and goes straight to SDK setup.
        if (UserPrefs.getInstance().isFirstPermissionDialog()) {
            AppConstants.permissionsHandled = true;
        }
        AdAudioSwitcher.init();
        // Without stored consent, the privacy popup runs first and its confirm starts the checks.
        // With consent, the checks start after a one-second delay.
        if (!UserPrefs.getInstance().isPrivacy()) {
            showPrivacyPopup();
        } else {
            new Handler().postDelayed(() -> checkNetworkAndStart(false), 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the skip timer so its onFinish cannot call onAdFinished on a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The player is stopped, released and cleared. Any exception is ignored so teardown always
        // completes.
        try {
            if (videoPlayer != null) {
                videoPlayer.stop();
                videoPlayer.release();
                videoPlayer = null;
            }
        } catch (Exception ignored) {
        }
    }

    // Back and home keys are swallowed while the splash screen is shown.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that an ad finishing while the screen is in the background only arms the flag
        // instead of navigating.
        resumedOnce = false;
        try {
            // The panel is shown behind the system permission dialog only while a request is
            // pending. The try catches the case where initView has not run yet and the layout
            // field is still null.
            if (permissionRequested) {
                permissionDesLayout.setVisibility(View.VISIBLE);
            } else {
                permissionDesLayout.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Already true here only if an ad finished while paused, since onPause cleared it;
        // onAdFinished then sees true and navigates.
        if (resumedOnce) {
            onAdFinished();
        }
        resumedOnce = true;
        try {
            // Hides the permission explanation once the screen is back in the foreground.
            permissionDesLayout.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    private void checkNetworkAndStart(boolean isStart) {
        // The gates run in order: proxy, then device checks, then either the main flow or the SIM
        // check. A proxy ends in a finish dialog plus an event. A failed device check has already
        // shown its own dialog, so only the event is sent here.
        if (AdAudioSwitcher.isProxyEnabled(this)) {
            showFinishDialog("网络异常");
            EventTracker.getInstance().trackEvent("wifi_proxy_open", "启动");
        } else if (!checkDeviceSafety()) {
            Map<String, Object> map = new HashMap<>();
            map.put("reason", this.errorReason);
            EventTracker.getInstance().trackEvent("device_abnormal", map);
        } else {
            // With AdSwitches enabled the SIM status request is skipped. checkDeviceSafety also
            // returns true at once in that case.
            if (AdSwitches.isEnabled()) {
                startMainFlow(false);
            } else {
                setContentView(R.layout.activity_splash);
                UserPrefs userPrefs = UserPrefs.getInstance();
                // Counts launches up to 2 and then stops. Example: 0 becomes 1, 1 becomes 2, and 2
                // stays 2.
                if (userPrefs.getNewUserTpAd() <= 1) {
                    userPrefs.setNewUserTpAd(userPrefs.getNewUserTpAd() + 1);
                }
                initView();
                // Stats setup failure is ignored so that the SIM request still goes out.
                try {
                    AppStats.init();
                } catch (Exception ignored) {
                }
                // Only a true SIM status goes on to permissions and SDK setup. A false status
                // shows the tips text, with a default text if it is empty, and ends with a finish
                // dialog. A network error or an answer without data also ends with one.
                ApiClient.getInstance().getSimStatus(new ApiCallback<BaseData<SimStatus>>() {
                    public void onSuccess(BaseData<SimStatus> response) {
                        if (response != null && response.getData() != null) {
                            if (response.getData().isStatus()) {
                                // On Android M and later, runtime permissions are requested before
                                // SDK setup. Older versions go straight to initSdkAndStats.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions();
                                } else {
                                    initSdkAndStats();
                                }
                            } else {
                                String msg = response.getData().getTips();
                                if (TextUtils.isEmpty(msg)) {
                                    msg = "请检查sim卡";
                                }
                                showDeviceError(msg);
                            }
                        } else {
                            showFinishDialog("请检查网络");
                        }
                    }

                    public void onError(int code, String msg) {
                        showFinishDialog("请检查网络");
                    }
                });
            }
        }
    }

    /**
     * Same view setup and launch counter as the SIM branch of checkNetworkAndStart, but without
     * the SIM request. When isReport is true, AppInitializer starts the SDKs before the views are
     * bound.
     */
    private void startMainFlow(boolean isReport) {
        setContentView(R.layout.activity_splash);
        UserPrefs user = UserPrefs.getInstance();
        if (user.getNewUserTpAd() <= 1) {
            user.setNewUserTpAd(user.getNewUserTpAd() + 1);
        }
        if (isReport) {
            AppInitializer.getInstance().initSdks(this);
        }
        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            initSdkAndStats();
        }
    }

    /**
     * Ticks once a second to update the skip label. When it finishes it hands control to
     * onAdFinished, so the resumedOnce rule still applies.
     */
    public class SkipCountDownTimer extends CountDownTimer {

        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining whole seconds minus one. Example with countdownSeconds 5 and a
            // 6300 ms timer: ticks at about 6300, 5300, 4300, 3300 and 2300 ms show 5, 4, 3, 2 and
            // 1. The tick at 1300 ms gives 0, which is not written, so the label stays at 1 until
            // onFinish.
            int seconds = (int) millisUntilFinished / 1000 - 1;
            if (seconds > 0 && skipButton != null) {
                skipButton.setText("跳过 0" + seconds);
            }
        }

        @Override
        public void onFinish() {
            onAdFinished();
        }
    }

    /**
     * Called from the timer, from the Ks show-end callback and from onResume. It navigates
     * immediately only when the screen is in the foreground.
     */
    private void onAdFinished() {
        if (resumedOnce) {
            goToMain();
        } else {
            resumedOnce = true;
        }
    }

    private void initSdkAndStats() {
        // If any step throws, the catch block sets up networking through AppInitializer and
        // retries the ad SDK and config steps without the MobclickAgent start event. Exceptions
        // thrown inside the catch block are not caught.
        try {
            AppStats.init();
            initAdSdk();
            MobclickAgent.onEvent(this, "start", "启动次数统计");
            loadAdConfig();
        } catch (Exception ignored) {
            AppInitializer.getInstance().initNetwork(this);
            initAdSdk();
            loadAdConfig();
        }
    }

    private void initAdSdk() {
        DramaPreloader.getInstance().preload();
    }

    private void initPrivacySdk() {
        // Data collection and personalization are turned off around init. Any failure is ignored
        // so startup continues.
        try {
            PrivacySdk.instance.setDataCollection(this, false);
            PrivacySdk.instance.init(this);
            PrivacySdk.instance.setPersonalized(this, false);
        } catch (Exception ignored) {
        }
    }

    private void requestPermissions() {
        // When permissions are already handled, setup proceeds with no prompt.
        if (AppConstants.permissionsHandled) {
            initSdkAndStats();
        } else {
            permissionRequested = true;
            // Both callbacks continue to initSdkAndStats, so denying any of the five permissions
            // does not block startup. Both also clear the pending flag and hide the explanation
            // panel.
            PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE",
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").callback(new PermissionUtils.SimpleCallback() {
                public void onGranted() {
                    SplashActivity.this.initSdkAndStats();
                    SplashActivity.this.permissionRequested = false;
                    SplashActivity.this.permissionDesLayout.setVisibility(View.GONE);
                }

                public void onDenied() {
                    SplashActivity.this.initSdkAndStats();
                    SplashActivity.this.permissionRequested = false;
                    SplashActivity.this.permissionDesLayout.setVisibility(View.GONE);
                }
            }).request();
        }
    }

    private void showPermissionDialog() {
        // Non-cancelable, so the user must press the button. The button opens this package's app
        // details settings page and finishes the splash.
        DialogUtils.createAlert(this, "提醒", "为了更好的应用体验,请打开'电话'和'存储'权限!").setCancelable(false).setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }).show();
    }

    private void showPrivacyPopup() {
        // Shortens the popup animation to 10 ms.
        XPopup.setAnimationDuration(10);
        PrivacyPopup popup = new PrivacyPopup(this);
        popup.setPopupListener(new ConfirmCloseListener() {
            @Override
            public void onConfirm() {
                // Ignores any confirm after the first, because the delayed start below would
                // otherwise run once per tap.
                if(privacyAgreeing){
                    return;
                }
                privacyAgreeing = true;
                // Application-level SDKs start only after consent. The checks follow 100 ms later
                // with isStart set to true.
                ShuaApplication.getInstance().initSdks();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        SplashActivity.this.checkNetworkAndStart(true);
                    }
                }, 100);
            }

            @Override
            public void onClose() {
                // Declining the privacy terms closes the app's entry screen.
                SplashActivity.this.finish();
            }
        });
        // Outside taps and the back key cannot dismiss the popup, so it ends only through confirm
        // or close.
        new XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(popup).show();
    }

    private void initView() {
        // Must run after setContentView(R.layout.activity_splash); before that every lookup here
        // returns null.
        permissionDesLayout = findViewById(R.id.ll_permission_des);
        splashContainer = findViewById(R.id.splash_container);
        advertContainer = findViewById(R.id.fl_advert);
        adSignImage = findViewById(R.id.iv_ad_sign);
        skipButton = findViewById(R.id.tv_skip);
        // The manager is initialized before the skip-disabled state is read from it.
        AdSkipManager.getInstance().init();
        skipDisabled = AdSkipManager.getInstance().isSkipDisabled();
        // Skip goes to MainActivity directly, bypassing the countdown and resumedOnce.
        // setOnClickListener makes the view clickable, so setClickable must come after it for
        // skipDisabled to take effect.
        skipButton.setOnClickListener(v -> goToMain());
        skipButton.setClickable(!skipDisabled);
    }


    private void showRootDialog() {
        // Non-cancelable, so the only way out is the button, which finishes the activity.
        DialogUtils.createAlert(this, "提醒", "你的手机已经被Root，不能使用本产品，请关闭Root之后再试").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SplashActivity.this.finish();
            }
        }).show();
    }

    private void startCountdown() {
        // The label starts at the full countdownSeconds value before the first tick.
        skipButton.setText("跳过 0" + countdownSeconds);
        if (skipButton.getVisibility() != View.VISIBLE) {
            skipButton.setVisibility(View.VISIBLE);
        }
        // Runs countdownSeconds plus 1.3 seconds. Example: 5 gives 6300 ms and a video length of
        // 10 gives 11 seconds, so 12300 ms.
        countDownTimer = new SkipCountDownTimer(countdownSeconds * 1000 + 1300, 1000);
        countDownTimer.start();
    }

    private void loadAdConfig() {
        // Cached draw and horizontal configs are published first, whichever ad path follows.
        applyAdvertConfig();
        // With AdSwitches enabled the config comes from the server. Otherwise the cached open list
        // is used, and an empty or missing list means no splash at all.
        if (AdSwitches.isEnabled()) {
            fetchAdvertConfig();
            return;
        }
        List<AdvertConfigBean> list = UserPrefs.getInstance().getAdvertOpen();
        if (list != null && list.size() > 0) {
            applyOpenConfig(list);
        } else {
            goToMain();
        }
    }

    private void applyOpenConfig(List<AdvertConfigBean> list) {
        // The list and the stored index are combined into an OpenConfigBean, which is published on
        // ShuaApplication. getOpenConfig then chooses the entry used here.
        OpenConfigBean openConfig = new OpenConfigBean();
        openConfig.setOpen(list);
        openConfig.setIndexOpen(UserPrefs.getInstance().getIndexOpen());
        ShuaApplication.openConfig = openConfig;
        AdvertConfigBean advertConfig = openConfig.getOpenConfig();
        String adsId = advertConfig.getOrigin_id();
        // Flags are tested in order isSelf, isKlein, isKs, and anything else is treated as GM. The
        // isKlein and isKs branches both load the Ks splash.
        if (advertConfig.isSelf()) {
            fetchSelfAdvert(adsId);
        } else if (advertConfig.isKlein()) {
            loadKsSplash(adsId);
        } else if (advertConfig.isKs()) {
            loadKsSplash(adsId);
        } else {
            loadGmSplash(adsId);
        }
    }

    private void applyAdvertConfig() {
        UserPrefs userPrefs = UserPrefs.getInstance();
        // Copies cached location and coral task count into static fields on ShuaApplication for
        // other screens.
        ShuaApplication.lastLocation = userPrefs.getLastLocation();
        List<AdvertConfigBean> drawList = userPrefs.getAdvertDraw();
        if (drawList != null && drawList.size() > 0) {
            DrawConfigBean drawConfig = new DrawConfigBean();
            drawConfig.setDrawing(drawList);
            // Only filled when no draw config is set yet, so an existing one keeps its index. The
            // stored draw index is applied only at that first fill.
            if (ShuaApplication.drawConfig == null) {
                drawConfig.setIndexDraw(UserPrefs.getInstance().getIndexDraw());
                ShuaApplication.drawConfig = drawConfig;
            }
        }
        ShuaApplication.coralTaskNum = UserPrefs.getInstance().getCoralTaskNum();
        List<AdvertConfigBean> horizontalList = userPrefs.getAdvertHorizontal();
        if (horizontalList != null && horizontalList.size() > 0) {
            HorizontalConfigBean horizontalConfig = new HorizontalConfigBean();
            horizontalConfig.setHorizontal(horizontalList);
            // Same first-fill rule as the draw config, but no index is set for horizontal ads.
            if (ShuaApplication.horizontalConfig == null) {
                ShuaApplication.horizontalConfig = horizontalConfig;
            }
        }
    }

    private void fetchAdvertConfig() {
        ApiClient.getInstance().getAdvertConfigs(new ApiCallback<BaseData<AdvertConfigList>>() {
            @Override
            public void onSuccess(BaseData<AdvertConfigList> data) {
                // The whole response goes to DramaPreloader before the splash choice.
                DramaPreloader.getInstance().load(data);
                // The splash loads only when AdSwitches is off or the open-pre-ad status is set;
                // otherwise the app goes straight to MainActivity. An empty open list falls back
                // to a GM load with the default unit id.
                if (!AdSwitches.isEnabled() || UserPrefs.getInstance().isOpenPreAdStatus()) {
                    List<AdvertConfigBean> list = UserPrefs.getInstance().getAdvertOpen();
                    if (list != null && list.size() > 0) {
                        applyOpenConfig(list);
                    } else {
                        loadGmSplash("");
                    }
                } else {
                    goToMain();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A config fetch error skips the splash entirely.
                goToMain();
            }
        });
    }

    private void goToMain() {
        // finish removes the splash so the back key from MainActivity does not return to it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void loadGmSplash(String adsId) {
        adUnitId = adsId;
        // An empty id falls back to the default unit id from the field initializer.
        if(TextUtils.isEmpty(adsId)){
            adUnitId = "YOUR_GM_SPLASH_AD_UNIT_ID";
        }
        loadCount++;
        // The new trace id and unit id are given to SplashAdvertManager before loading, so its
        // session matches the reports below.
        traceId = RandomUtils.generateTraceId();
        SplashAdvertManager.getInstance().setSessionIds(traceId, adUnitId);
        gmSplashAd = new GMSplashAd(this, adUnitId);
        gmSplashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
                adClicked = true;
                // Clicks and shows send the same report, differing only in the event code
                // argument. When no show eCPM is available, the network fields are sent as empty
                // strings.
                if (gmSplashAd != null && gmSplashAd.getShowEcpm() != null) {
                    GMAdEcpmInfo ecpm = gmSplashAd.getShowEcpm();
                    AdReporter.getInstance().reportEcpm(traceId, 1, adUnitId, "1", "7",
                            ecpm.getAdNetworkRitId(), ecpm.getPreEcpm(),
                            ecpm.getReqBiddingType() + "", ecpm.getAdNetworkPlatformName(),
                            ecpm.getAdNetworkPlatformId() + "");
                } else {
                    AdReporter.getInstance().reportEcpm(traceId, 1, adUnitId, "1", "7", "", "", "", "", "");
                }
            }

            @Override
            public void onAdShow() {
                if (gmSplashAd != null && gmSplashAd.getShowEcpm() != null) {
                    GMAdEcpmInfo ecpm = gmSplashAd.getShowEcpm();
                    AdReporter.getInstance().reportEcpm(traceId, 1, adUnitId, "1", "5",
                            ecpm.getAdNetworkRitId(), ecpm.getPreEcpm(),
                            ecpm.getReqBiddingType() + "", ecpm.getAdNetworkPlatformName(),
                            ecpm.getAdNetworkPlatformId() + "");
                    // The loss notification is sent only when show eCPM info exists.
                    SplashAdvertManager.getInstance().sendLossNotification();
                } else {
                    AdReporter.getInstance().reportEcpm(traceId, 1, adUnitId, "1", "5", "", "", "", "", "");
                }
            }

            @Override
            public void onAdShowFail(@NonNull AdError adError) {
                // The manager session is reset before leaving, as on the load failure paths below.
                SplashAdvertManager.getInstance().reset();
                goToMain();
            }

            @Override
            public void onAdDismiss() {
                goToMain();
            }

            @Override
            public void onAdSkip() {
                goToMain();
            }
        });
        // Requests a full-screen image size from the screen width and height, uses
        // SPLASH_TIMEOUT_MS as the load timeout, and turns on bid notification.
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(UIUtils.getScreenWidth(this), UIUtils.getScreenHeight(this))
                .setTimeOut(SPLASH_TIMEOUT_MS).setSplashButtonType(1).setDownloadType(1)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption()
                        .setDownAPPConfirmPolicy(1).build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption()
                        .setDownloadAppConfirmPolicy(3).build())
                .setBidNotify(true).build();
        GMNetworkRequestInfo requestInfo = SplashAdvertManager.createNetworkRequestInfo();
        gmSplashAd.loadAd(adSlot, requestInfo, new GMSplashAdLoadCallback() {
            @Override
            public void onAdLoadTimeout() {
                reportEventDetail(1, adUnitId, "408", "time out");
                SplashAdvertManager.getInstance().reset();
                goToMainOnUi();
            }

            @Override
            public void onSplashAdLoadFail(@NonNull AdError adError) {
                // A failure report is sent only when an error object is present; the reset and
                // navigation happen either way.
                if (adError != null) {
                    AdReporter.getInstance().reportFailure(traceId, 1, adUnitId,
                            adError.code + "", adError.message, "1");
                }
                SplashAdvertManager.getInstance().reset();
                goToMainOnUi();
            }

            @Override
            public void onSplashAdLoadSuccess() {
                // The loaded report goes out first, then the ad is shown into splashContainer.
                // Show, click, skip and dismiss then arrive on the listener above.
                AdReporter.getInstance().reportLoaded(traceId, 1, adUnitId, "1");
                gmSplashAd.showAd(splashContainer);
            }
        });
        // The request report is sent after loadAd is called, using the same traceId as the
        // callbacks.
        AdReporter.getInstance().reportRequest(traceId, 1, adUnitId, "1");
    }

    private void loadKsSplash(String adsId) {
        // Ks loads carry two trace ids, both passed to the show and click events.
        traceId = RandomUtils.generateTraceId();
        requestTraceId = RandomUtils.generateTraceId();
        adUnitId = AppConstants.defaultKsSlotId;
        if (!TextUtils.isEmpty(adsId)) {
            adUnitId = adsId;
        }
        // The slot id must parse as a long; a non-numeric id throws NumberFormatException here.
        KsScene scene = new KsScene.Builder(Long.parseLong(adUnitId)).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // An error hides the container, shows a toast, reports type 17 with the error code
                // and message, and then leaves.
                splashContainer.setVisibility(View.GONE);
                ErrorToast.show("开屏广告请求失败" + code + msg);
                reportEventDetail(17, adUnitId, code + "", msg);
                goToMain();
            }

            @Override
            public void onRequestResult(int code) {
                // The fill result only produces a toast; it does not change the flow.
                ErrorToast.show("开屏广告广告填充" + code);
            }

            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ad) {
                // Shows the ad before sending the count report of 1 for type 17.
                splashContainer.setVisibility(View.VISIBLE);
                ErrorToast.show("开始数据返回成功");
                showKsAd(ad);
                reportEventWithCount(17, adUnitId, 1);
            }
        });
        // The type 17 request report follows the load call.
        reportEvent(17, adUnitId);
    }

    private void showKsAd(KsSplashScreenAd ad) {
        // A show error or a skip goes to MainActivity at once. The normal end goes through
        // onAdFinished, so it waits for resume if the screen is paused.
        View adView = ad.getView(this, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowError(int code, String extra) {
                ErrorToast.show("开屏广告显示错误 " + code + " extra " + extra);
                goToMain();
            }

            @Override
            public void onAdShowStart() {
                ErrorToast.show("开屏广告显示开始");
                AdEventTracker.getInstance().trackEvent(traceId, requestTraceId,
                        AdvertReport.EventType.ImageShow, "1", "17", adUnitId);
            }

            @Override
            public void onAdShowEnd() {
                ErrorToast.show("开屏广告显示结束");
                onAdFinished();
            }

            @Override
            public void onAdClicked() {
                ErrorToast.show("开屏广告点击");
                AdEventTracker.getInstance().trackEvent(traceId, requestTraceId,
                        AdvertReport.EventType.ImageClick, "1", "17", adUnitId);
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }

            @Override
            public void onSkippedAd() {
                ErrorToast.show("用户跳过开屏广告");
                goToMain();
            }
        });
        // The view is attached only while the activity is not finishing. It replaces any earlier
        // children and fills the container.
        if (!isFinishing()) {
            ViewGroup viewGroup = findViewById(R.id.splash_container);
            viewGroup.removeAllViews();
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            viewGroup.addView(adView);
        }
    }

    private void fetchSelfAdvert(String adsId) {
        // Only the first item of the list is shown, and the list's uuid is copied onto it. A
        // missing response, missing data, an empty list or an error all go to MainActivity.
        ApiClient.getInstance().getAdverts(adsId, new ResponseCallback<BaseData<AdvertList>>() {
            @Override
            public void onSuccess(BaseData<AdvertList> data) {
                if (data != null && data.getData() != null) {
                    AdvertList advertList = data.getData();
                    if (advertList.getItems() != null && advertList.getItems().size() >= 1) {
                        AdvertInfo advertInfo = advertList.getItems().get(0);
                        advertInfo.setUuid(advertList.getUuid());
                        if (advertInfo != null) {
                            if (advertInfo.isVideo()) {
                                showVideoAd(advertInfo);
                            } else {
                                showImageAd(advertInfo);
                            }
                        } else {
                            goToMain();
                        }
                    } else {
                        goToMain();
                    }
                } else {
                    goToMain();
                }
            }

            @Override
            public void onError(int code, String msg) {
                goToMain();
            }
        });
    }

    private void showImageAd(AdvertInfo advertInfo) {
        // Self-served ads swap the third-party container for advertContainer and show the ad sign.
        splashContainer.setVisibility(View.GONE);
        advertContainer.setVisibility(View.VISIBLE);
        adSignImage.setVisibility(View.VISIBLE);
        ImageView adImageView = findViewById(R.id.ad_image);
        adImageView.setVisibility(View.VISIBLE);
        // The show event is tracked before the image is loaded.
        AdTracker.getInstance().trackEvent(advertInfo, AdvertReport.EventType.ImageShow, "1");
        ImageLoader.load(this, advertInfo.thumbnail, adImageView);
        // Download-type ads start a download through DownloadHandler; others open click_url
        // through AdClickHandler. The screen stays open and the countdown keeps running.
        adImageView.setOnClickListener(v -> {
            adClicked = true;
            AdTracker.getInstance().trackEvent(advertInfo, AdvertReport.EventType.ImageClick, "1");
            if (advertInfo.isDownloadType()) {
                DownloadHandler.getInstance().startDownload(this, advertInfo.click_url);
            } else {
                AdClickHandler.getInstance().openUrl(this, advertInfo.click_url);
            }
        });
        // Image ads count down from countdownSeconds as it stands, 5 unless changed.
        startCountdown();
    }

    private void showVideoAd(AdvertInfo advertInfo) {
        splashContainer.setVisibility(View.GONE);
        advertContainer.setVisibility(View.VISIBLE);
        // A new player per video ad; onDestroy stops and releases it.
        videoPlayer = AliPlayerFactory.createAliPlayer(this);
        SurfaceView surfaceView = findViewById(R.id.surface_view);
        surfaceView.setVisibility(View.VISIBLE);
        surfaceView.setOnClickListener(v -> {
            adClicked = true;
            AdTracker.getInstance().trackEvent(advertInfo, AdvertReport.EventType.VideoClick, "1");
            if (advertInfo.isDownloadType()) {
                DownloadHandler.getInstance().startDownload(this, advertInfo.click_url);
            } else {
                AdClickHandler.getInstance().openUrl(this, advertInfo.click_url);
            }
        });
        // The surface attaches and detaches the player's display as it is created and destroyed.
        // Each callback checks for null because onDestroy clears the player field.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (videoPlayer != null) videoPlayer.redraw();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (videoPlayer != null) videoPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (videoPlayer != null) videoPlayer.setDisplay(null);
            }
        });
        UrlSource source = new UrlSource();
        source.setUri(advertInfo.origin_url);
        videoPlayer.setDataSource(source);
        // Completion only tracks VideoEnd; leaving the screen is driven by the countdown.
        videoPlayer.setOnCompletionListener(() ->
                AdTracker.getInstance().trackEvent(advertInfo, AdvertReport.EventType.VideoEnd, "1"));
        // A playback error goes straight to MainActivity.
        videoPlayer.setOnErrorListener(errorInfo -> goToMain());
        videoPlayer.setOnPreparedListener(() -> {});
        // The countdown starts at the first rendered frame, so buffering time is not counted. A
        // length of 10 sets countdownSeconds to 11; a length of 0 or less keeps the current value.
        videoPlayer.setOnRenderingStartListener(() -> {
            adSignImage.setVisibility(View.VISIBLE);
            AdTracker.getInstance().trackEvent(advertInfo, AdvertReport.EventType.VideoStart, "1");
            int length = advertInfo.length;
            if (length > 0) {
                countdownSeconds = length + 1;
            }
            startCountdown();
        });
        videoPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        // Prepares the source set above and then starts playback.
        videoPlayer.prepare();
        videoPlayer.start();
    }

    private void updateSkipText(int seconds) {
        // Only positive values are written, matching the timer's label rule.
        if (seconds > 0) {
            skipButton.setText("跳过 0" + seconds);
        }
    }

    // Refuses to run on emulators, rooted, hooked or debug-enabled devices.
    private boolean checkDeviceSafety() {
        try {
            // With AdSwitches enabled all checks are skipped. Otherwise each check sets
            // errorReason and shows its own dialog before returning false; the first failing check
            // wins.
            if (AdSwitches.isEnabled()) return true;
            if (EmulatorDetectUtil.isEmulator() || DeviceUtils.isEmulator()) {
                errorReason = "模拟器";
                showFinishDialog("你使用的是模拟器，请关闭");
                return false;
            }
            if (RootDetector.isRooted()) {
                errorReason = "root";
                showRootDialog();
                return false;
            }
            if (DeviceSecurity.instance.isXposedDevice()) {
                errorReason = "xPose";
                showFinishDialog("你使用的是Xposed设备，请关闭");
                return false;
            }
            // Any running accessibility service fails the check, and its name becomes the reported
            // reason.
            String accessService = DeviceSecurity.instance.getAccessibilityServiceName(this);
            if (!TextUtils.isEmpty(accessService)) {
                errorReason = accessService;
                showFinishDialog("请关闭所有无障碍辅助功能");
                return false;
            }
            if (DeviceSecurity.instance.isUsbDebugEnabled(this)) {
                errorReason = "USB调试";
                showFinishDialog("检查到您的手机打开了USB调试，\n请关闭USB调试后继续使用本软件");
                return false;
            }
            String model = RandomUtils.getDeviceModel();
            // The device model is compared against a single exact string.
            if (!"Unsupported MI Cancro".equals(model)) return true;
            errorReason = "不支持的设备机型：" + model;
            showFinishDialog("该设备不支持");
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    private void showDeviceError(String reason) {
        // An empty reason falls back to a default message. The same text is shown in the dialog
        // and sent with the device_abnormal event.
        if (TextUtils.isEmpty(reason)) {
            reason = "设备异常";
        }
        errorReason = reason;
        showFinishDialog(reason);
        Map<String, Object> map = new HashMap<>();
        map.put("reason", errorReason);
        EventTracker.getInstance().trackEvent("device_abnormal", map);
    }

    private void showFinishDialog(String message) {
        // Non-cancelable, and the button finishes the activity, so startup stops here.
        DialogUtils.createAlert(this, "提醒", message)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    SplashActivity.this.finish();
                }).show();
    }

    private void goToMainOnUi() {
        // Used by the GM load callbacks so navigation happens on the UI thread.
        runOnUiThread(() -> goToMain());
    }

    private void reportEvent(int type, String adsId) {
        // Every report sends 1 as the second argument and "1" as the last. Type 17 is used for Ks
        // loads and type 1 for GM timeouts.
        EventReporter.getInstance().report(type, 1, adsId, 1, "1");
    }

    private void reportEventWithCount(int type, String adsId, int count) {
        EventReporter.getInstance().reportCount(type, 1, adsId, count, "1");
    }

    private void reportEventDetail(int type, String adsId, String reason, String msg) {
        // Detail reports carry an error code and message; the count argument is fixed at 1.
        EventReporter.getInstance().reportDetail(type, 1, adsId, 1, reason, msg, "1");
    }
}
