/*
 * Robolectric tests of the app's start jobs: SDK init gated on privacy consent, the privacy popup,
 * proxy and permission handling on the splash, the splash ad countdown and the open ad on return
 * from background. Further tests cover the voice ad, the loading dialogs and Umeng setup. The
 * static helpers here are shared with StartRulesTest through a static import. reset drops
 * singletons and pushes throttle timestamps far into the past, so each test starts like a fresh
 * install. setUp also registers the instance on EventBus, so JumpJson events land in events until
 * tearDown unregisters it. Waits go through until, which advances the simulated clock 100 ms at a
 * time and fails after 150 tries.
 */
package com.garriro.shixiang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.Utils;
import com.garriro.shixiang.advert.OpenAdvertActivity;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.JumpJson;
import com.garriro.shixiang.bean.OtherLoginBean;
import com.garriro.shixiang.bean.advert.AdvertConfigList;
import com.garriro.shixiang.ui.gift.H5Activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.ads.DramaPreloader;
import app.ads2.VoiceAdManager;
import app.channel.ChannelUtil;
import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;
import app.channel.data.UserPrefs;
import app.events.CurrentActivity;
import app.startup.LoadingDialog;
import app.startup.UmengHelper;
import base.net.core.HttpClient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// these time their guards with System.currentTimeMillis: instrumented, they run on the simulated clock
@Config(instrumentedPackages = {"com.garriro.shixiang.ShuaApplication", "com.garriro.shixiang.advert.OpenAdvertActivity",
        "app.ads2.VoiceAdManager"})
public class StartJobsTest {

    // Class name of the activity the blankj library starts to ask for runtime permissions, formed
    // by swapping Utils in that library's own class name.
    static final String PERMISSION_REQUEST = Utils.class.getName().replace("Utils", "UtilsTransActivity");
    // Backend address, set once per class; J1 and StartRulesTest.post build request URLs from it.
    static String baseUrl;
    // Types of the JumpJson events received during the current test.
    final List<String> events = new ArrayList<>();
    // Controller of the splash most recently built by splash(); tests pause, resume or destroy it.
    ActivityController<SplashActivity> ctl;

    @BeforeClass
    public static void backend() throws Exception {
        baseUrl = AppHost.startBackend().getBaseUrl();
    }

    @Before
    public void setUp() {
        reset();
        EventBus.getDefault().register(this);
    }

    static void reset() {
        // Clearing the cached prefs instance keeps preference state from a previous test out of
        // this one.
        UserPrefs.mInstance = null;
        AppHost.phoneProfile();
        // Same for the voice ad manager, so its loading popup and counters start empty.
        VoiceAdManager.instance = null;
        // the sandbox clock starts near 0: "never" lies far back
        VoiceAdManager.lastRequestTime = -100_000;
        // Likewise for the last open ad time, so the recent-ad guard cannot block the first open
        // ad of a test.
        ShuaApplication.lastAdShownTime = -100_000;
        Utils.init(app()); // blankj keeps the first test's app; PermissionUtils starts its request there
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        UserPrefs.mInstance = null;
    }

    @Subscribe
    public void onJump(JumpJson e) {
        events.add(e.getType());
    }

    static ShuaApplication app() {
        return (ShuaApplication) RuntimeEnvironment.getApplication();
    }

    static void consent() {
        // Stores consent before initSdks, as the app does once the user agrees; tests that need
        // the network SDKs call this first.
        UserPrefs.getInstance().setPrivacy(true);
        app().initSdks();
    }

    static void until(BooleanSupplier done) {
        // Returns without idling when the condition already holds; otherwise checks up to 150
        // times with 100 ms of simulated time between checks, about 15 s in all, and then fails.
        for (int i = 0; i < 150; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            AppHost.idle(100);
        }
        fail("timed out");
    }

    static boolean seen(String text) {
        return AppHost.texts().contains(text);
    }

    static String next(Activity from) {
        // Pops the next started intent from the shadow, so each call consumes one; returns null
        // when none is queued or the intent has no component.
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    /** The ad config a previous launch stored (as DramaPreloader does with the backend's answer). */
    static void storeAdConfig() {
        // Fetches the ad configs from the test backend and hands them to DramaPreloader, then
        // waits until the open ad setting has been stored.
        ApiClient.getInstance().getAdvertConfigs(new ApiCallback<BaseData<AdvertConfigList>>() {
            @Override
            public void onSuccess(BaseData<AdvertConfigList> r) {
                DramaPreloader.getInstance().load(r);
            }
        });
        until(() -> UserPrefs.getInstance().getAdvertOpen() != null);
    }

    static OtherLoginBean login(Context host) {
        OtherLoginBean[] got = new OtherLoginBean[1];
        // The id carries a random UUID, so repeated calls never log in with the same id.
        ApiClient.getInstance().otherLogin("wechat", "start-" + UUID.randomUUID(), "启动", "", "1", "", "", "", "", "",
                new ApiCallback<BaseData<OtherLoginBean>>() {
                    @Override
                    public void onSuccess(BaseData<OtherLoginBean> r) {
                        got[0] = r.getData();
                    }
                });
        until(() -> got[0] != null);
        // Stores the returned token type, token and user id as the session, then idles so work the
        // login triggers can finish.
        UserPrefs.getInstance().loginWithData(host, got[0].getToken_type(), got[0].getAccess_token(), null,
                "wechat", got[0].getLogin_user_id());
        AppHost.idle(500);
        return got[0];
    }

    SplashActivity splash() {
        // setup runs create, start and resume; the controller is kept in ctl for later lifecycle
        // steps.
        ctl = Robolectric.buildActivity(SplashActivity.class).setup();
        return ctl.get();
    }

    /** Splash up to its runtime permission request, answered; returns the splash. */
    SplashActivity throughPermissions(boolean grant) {
        SplashActivity s = splash();
        Activity[] req = new Activity[1];
        // Advances until the splash has started an activity that AppHost follows, which is the
        // permission request screen.
        until(() -> (req[0] = AppHost.followNext(s)) != null);
        AppHost.answerPermissions(req[0], grant);
        AppHost.idle(300);
        return s;
    }

    @Test
    public void J1_appStartInitsSdksOnlyWithConsent() throws Exception {
        String url = "http://127.0.0.1:9/j1/";
        // Base URL override; the asserts below compare the client's base URL against it.
        System.setProperty("shixiang.baseUrl", url);
        try {
            UserPrefs.getInstance().setToken("Bearer j1");
            ShuaApplication.channelId = "";
            // Without consent onCreate must leave channelId empty and keep the default base URL.
            app().onCreate();
            assertEquals("", ShuaApplication.channelId);
            assertNotEquals(url, HttpClient.getInstance().getBaseUrl());
            UserPrefs.getInstance().setPrivacy(true);
            // After consent a second onCreate applies the override and sets channelId.
            app().onCreate();
            assertEquals("Bearer j1", ShuaApplication.channelId);
            assertEquals(url, HttpClient.getInstance().getBaseUrl());
            // Runs a call through the app's own OkHttp client against the real backend; request()
            // on the response returns the request after the client's interceptors, which carries
            // the version and User-Agent headers.
            okhttp3.Request sent = ((okhttp3.OkHttpClient) HttpClient.getInstance().getRetrofit().callFactory())
                    .newCall(new okhttp3.Request.Builder().url(baseUrl + "api/app/config").build()).execute().request();
            assertEquals("1.0.0", sent.header("version"));
            assertTrue(sent.header("User-Agent").startsWith("Shixiang/1.0.0 (Linux; Android "));
            Activity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // The current-activity tracker must report the activity just resumed.
            assertSame(a, CurrentActivity.INSTANCE.getActivity());
            // Both device ids arrive asynchronously, so the test waits until neither is empty.
            until(() -> !UserPrefs.getInstance().getOaid().isEmpty() && !UserPrefs.getInstance().getCnOaid().isEmpty());
        } finally {
            // Restores channelId, the backend URL and the SDK state so later tests reach the test
            // server.
            ShuaApplication.channelId = "";
            AppHost.startBackend();
            app().initSdks();
        }
    }

    @Test
    public void J2_privacyPopupAgreeGoesOnCloseFinishes() {
        SplashActivity first = splash();
        assertTrue(seen("同意"));
        // Disagreeing finishes the first splash and leaves privacy unset.
        AppHost.find("tv_privacy_disagree").performClick();
        assertTrue(first.isFinishing());
        assertFalse(UserPrefs.getInstance().isPrivacy());
        SplashActivity s = splash();
        // Agreeing on a new splash stores consent, closes the popup and leads on to the permission
        // request.
        AppHost.find("tv_popup_confirm").performClick();
        assertTrue(UserPrefs.getInstance().isPrivacy());
        AppHost.idle(100);
        assertFalse(seen("同意"));
        until(() -> PERMISSION_REQUEST.equals(next(s)));
    }

    @Test
    public void J3_wifiProxyShowsFinishDialog() {
        consent();
        // A system proxy setting must make the splash show the network dialog, whose positive
        // button finishes the splash; the properties are cleared in finally so other tests do not
        // see a proxy.
        System.setProperty("http.proxyHost", "192.168.1.8");
        System.setProperty("http.proxyPort", "8888");
        try {
            SplashActivity s = splash();
            AppHost.idle(1200);
            assertTrue(seen("网络异常"));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppHost.idle(100);
            assertTrue(s.isFinishing());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void J4_simPresentGoesOnToPermissions() {
        consent();
        SplashActivity s = splash();
        // With the default SIM state no SIM tip appears and the splash goes straight to the
        // permission request.
        until(() -> PERMISSION_REQUEST.equals(next(s)));
        assertFalse(seen("提醒"));
    }

    @Test
    public void J5_permissionExplanationOnlyWhileRequestOpen() {
        consent();
        SplashActivity s = splash();
        Activity[] req = new Activity[1];
        until(() -> (req[0] = AppHost.followNext(s)) != null);
        // Pausing while the request is open shows the explanation panel; after a denial and resume
        // it hides again, and the splash still moves on to MainActivity.
        ctl.pause();
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_permission_des).getVisibility());
        AppHost.answerPermissions(req[0], false);
        ctl.resume();
        assertEquals(View.GONE, s.findViewById(R.id.ll_permission_des).getVisibility());
        until(() -> MainActivity.class.getName().equals(next(s)));
    }

    @Test
    public void J6_splashAdCountsDownThenMain() {
        consent();
        // The stored config gives the splash an ad to show once permissions are granted.
        storeAdConfig();
        SplashActivity s = throughPermissions(true);
        until(() -> s.findViewById(R.id.ad_image).isShown());
        TextView skip = s.findViewById(R.id.tv_skip);
        // The countdown starts at five; clicking the ad opens H5Activity, and after 7 s the
        // countdown has run out, so the splash starts MainActivity and finishes.
        assertEquals("跳过 05", skip.getText().toString());
        s.findViewById(R.id.ad_image).performClick();
        assertEquals(H5Activity.class.getName(), next(s));
        AppHost.idle(7000);
        assertEquals(MainActivity.class.getName(), next(s));
        assertTrue(s.isFinishing());
    }

    @Test
    public void J7_openAdOnlyOnReturnFromBackgroundFromFirstLaunch() {
        // Pre-granted permissions let the splash go straight to MainActivity once the popup is
        // accepted.
        shadowOf(app()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        SplashActivity s = splash();
        AppHost.find("tv_popup_confirm").performClick();
        until(() -> MainActivity.class.getName().equals(next(s)));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ctl.pause().stop().destroy();
        AppHost.idle(25000);
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        main.pause().stop();
        AppHost.idle(1000);
        // The page was resumed before main stopped, so the app never left the foreground and no
        // open ad may be started.
        for (String started; (started = next(page.get())) != null; ) {
            assertNotEquals(OpenAdvertActivity.class.getName(), started);
        }
        // A real 25 s in the background followed by a return must start the open ad, which shows
        // its ad text and finishes within 5 s.
        page.pause().stop();
        AppHost.idle(25000);
        page.restart().resume();
        AppHost.idle(500);
        Activity open = AppHost.followNext(page.get());
        assertTrue(open instanceof OpenAdvertActivity);
        AppHost.idle(500);
        assertTrue(seen("广告"));
        AppHost.idle(5000);
        assertTrue(open.isFinishing());
    }

    @Test
    public void J8_voiceAdRefreshesBalanceAfterClose() {
        consent();
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        login(host);
        assertTrue(VoiceAdManager.getInstance().canShowVoiceAd());
        VoiceAdManager.getInstance().showVoiceAd(host);
        // The loading popup closes when the ad is done; the balance refresh event must come only
        // about 2 s later.
        until(() -> !VoiceAdManager.getInstance().loadingPopup.isShow());
        assertFalse(events.contains("balance"));
        AppHost.idle(2100);
        assertTrue(events.contains("balance"));
    }

    @Test
    public void J9_loadingDialogs() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoadingDialog.getInstance().show(host);
        android.app.Dialog first = LoadingDialog.getInstance().dialog;
        // A second show replaces the first dialog and closes it; back does not cancel the second,
        // only dismiss does.
        LoadingDialog.getInstance().show(host);
        assertFalse(first.isShowing());
        android.app.Dialog second = LoadingDialog.getInstance().dialog;
        second.onBackPressed();
        assertTrue(second.isShowing());
        LoadingDialog.getInstance().dismiss();
        assertFalse(second.isShowing());

        app.ui.dialog.LoadingDialog progress = new app.ui.dialog.LoadingDialog(host);
        progress.show();
        // The progress dialog creeps up: between 5 and 20 after 1.5 s, held at 95 after 20 s; back
        // does not close it, and dismiss sets 100 before closing.
        AppHost.idle(1500);
        assertTrue(progress.progressBar.getProgress() > 5 && progress.progressBar.getProgress() < 20);
        AppHost.idle(20000);
        assertEquals(95, progress.progressBar.getProgress());
        progress.onBackPressed();
        assertTrue(progress.isShowing());
        progress.dismiss();
        assertEquals(100, progress.progressBar.getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void J10_umengWithChannelAndDeviceIds() {
        splash();
        String channel = ChannelUtil.getChannel(app());
        // preInit runs when the splash is created, before consent, with the app key and channel;
        // full init is logged only after the popup is accepted.
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").stream().anyMatch(l -> l.msg.equals("preInit YOUR_UMENG_APP_KEY " + channel)));
        AppHost.find("tv_popup_confirm").performClick();
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").stream().anyMatch(l -> l.msg.equals("init YOUR_UMENG_APP_KEY " + channel)));
        // getDeviceIds must return two ids, the Android id first and a non-null second id.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "aid-10");
        String[] ids = UmengHelper.getDeviceIds(app());
        assertEquals(2, ids.length);
        assertEquals("aid-10", ids[0]);
        assertNotNull(ids[1]);
    }
}
