/*
 * Robolectric tests for the guards around start-up: the voice ad throttle and daily limit, the
 * splash skip countdown, resuming after the ad ends, SIM, network and emulator checks, and the
 * open ad interval rules. The class reuses StartJobsTest's backend, reset and helpers through a
 * static import. It instruments the same classes so their time checks run on the simulated clock.
 * adShown takes a splash through consent, a stored ad config and granted permissions until the ad
 * image is visible. tearDown turns audit mode off again, since the emulator test switches it on.
 */
package com.garriro.shixiang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garriro.shixiang.advert.OpenAdvertActivity;
import com.garriro.shixiang.bean.OtherLoginBean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import app.ads2.VoiceAdManager;
import app.channel.data.AppConstants;
import app.channel.data.UserPrefs;

import static com.garriro.shixiang.StartJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// these time their guards with System.currentTimeMillis: instrumented, they run on the simulated clock
@Config(instrumentedPackages = {"com.garriro.shixiang.ShuaApplication", "com.garriro.shixiang.advert.OpenAdvertActivity",
        "app.ads2.VoiceAdManager"})
public class StartRulesTest {

    // Controller of the splash built by adShown, used to pause and resume it.
    ActivityController<SplashActivity> ctl;

    @BeforeClass
    public static void backend() throws Exception {
        StartJobsTest.backend();
    }

    @Before
    public void setUp() {
        reset();
    }

    @After
    public void tearDown() {
        UserPrefs.mInstance = null;
        AppConstants.isAuditMode = false;
    }

    static boolean logged(String text) {
        // Matches the text inside any captured log message, whatever its tag.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    SplashActivity adShown() {
        consent();
        storeAdConfig();
        ctl = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity s = ctl.get();
        Activity[] req = new Activity[1];
        until(() -> (req[0] = AppHost.followNext(s)) != null);
        AppHost.answerPermissions(req[0], true);
        until(() -> s.findViewById(R.id.ad_image).isShown());
        return s;
    }

    @Test
    public void voiceThrottleDailyLimitAndBackendStatus() throws Exception {
        consent();
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OtherLoginBean user = login(host);
        VoiceAdManager voice = VoiceAdManager.getInstance();
        // With count equal to limit 3, canShowVoiceAd is false and a show only toasts the limit
        // message.
        UserPrefs.getInstance().setVoiceLimit(3);
        UserPrefs.getInstance().setVoiceCountToday(3);
        assertFalse(voice.canShowVoiceAd());
        voice.showVoiceAd(host);
        assertEquals("今日语音红包奖励已达上限", ShadowToast.getTextOfLatestToast());
        // Below the limit again, but an attempt 2 s after the previous one is throttled and
        // creates no popup; 1.1 s later the next attempt is allowed.
        UserPrefs.getInstance().setVoiceCountToday(2);
        AppHost.idle(2000);
        voice.showVoiceAd(host);
        assertNull(voice.loadingPopup);
        AppHost.idle(1100);
        // Five reward posts for this user use up the backend's quota, so the next show opens the
        // popup, then toasts that today's rewards are gone and blocks further shows.
        for (int i = 0; i < 5; i++) {
            post("api/voice/reward", "user_id=" + user.getLogin_user_id() + "&trans_id=t" + i + user.getLogin_user_id());
        }
        voice.showVoiceAd(host);
        assertTrue(voice.loadingPopup.isShow());
        until(() -> !voice.loadingPopup.isShow());
        assertEquals("今日语音红包已领完，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertFalse(voice.canShowVoiceAd());
        AppHost.idle(3000);
        // With every request answered by this success body, showing again must get through to the
        // loading popup.
        AppHost.withAnswer(200, "{\"code\":200,\"status\":true}", () -> {
            voice.showVoiceAd(host);
            assertTrue(voice.loadingPopup.isShow());
            until(() -> !voice.loadingPopup.isShow());
        });
    }

    static void post(String path, String body) throws Exception {
        // Sends the form body with HttpURLConnection and requires HTTP 200, so a rejected post
        // fails the test at once.
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void skipCountdownTextAndSkipClick() {
        SplashActivity s = adShown();
        TextView skip = s.findViewById(R.id.tv_skip);
        // The text ticks from 05 to 04 after 1 s and to 01 after 4 s, then holds at 01 without
        // navigating until skip is clicked.
        assertEquals("跳过 05", skip.getText().toString());
        AppHost.idle(1000);
        assertEquals("跳过 04", skip.getText().toString());
        AppHost.idle(3000);
        assertEquals("跳过 01", skip.getText().toString());
        AppHost.idle(1000);
        assertEquals("跳过 01", skip.getText().toString());
        assertNull(next(s));
        skip.performClick();
        assertEquals(MainActivity.class.getName(), next(s));
    }

    @Test
    public void adEndingWhilePausedGoesToMainOnResume() {
        SplashActivity s = adShown();
        // While paused the end of the ad neither navigates nor finishes; resume then goes to
        // MainActivity.
        ctl.pause();
        AppHost.idle(7000);
        assertNull(next(s));
        assertFalse(s.isFinishing());
        ctl.resume();
        assertEquals(MainActivity.class.getName(), next(s));
    }

    @Test
    public void simAbsentShowsTipsAndNetworkErrorAsksForNetwork() throws Exception {
        // With no SIM the splash shows the SIM tip, logs device_abnormal and starts nothing.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        consent();
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        until(() -> AppHost.texts().contains("未检测到SIM卡，请插入SIM卡后再使用"));
        assertTrue(logged("device_abnormal"));
        assertNull(next(s));

        int port;
        // Binding port 0 picks a free port, which is closed at once, so the base URL points at a
        // port with no listener and the splash must show the network prompt.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        System.setProperty("shixiang.baseUrl", "http://127.0.0.1:" + port + "/");
        try {
            app().initSdks();
            SplashActivity n = Robolectric.buildActivity(SplashActivity.class).setup().get();
            until(() -> AppHost.texts().contains("请检查网络"));
            assertNull(next(n));
        } finally {
            AppHost.startBackend();
            app().initSdks();
        }
        // With every request answered by this bare success body, a new splash also shows the
        // network prompt, making two on screen.
        AppHost.withAnswer(200, "{\"code\":200,\"status\":true}", () -> {
            Robolectric.buildActivity(SplashActivity.class).setup();
            until(() -> Collections.frequency(AppHost.texts(), "请检查网络") == 2);
        });
    }

    @Test
    public void emulatorRefusedUnlessReviewMode() {
        // An emulator fingerprint makes the splash refuse with a message and a device_abnormal
        // log; with audit mode on the check is skipped and the splash starts its next activity.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/test-keys");
        consent();
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.idle(1200);
        assertTrue(AppHost.texts().contains("你使用的是模拟器，请关闭"));
        assertTrue(logged("device_abnormal"));
        assertNull(next(s));
        AppConstants.isAuditMode = true;
        ShadowLog.clear();
        SplashActivity r = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.idle(1200);
        assertFalse(logged("device_abnormal"));
        assertNotNull(next(r));
    }

    @Test
    public void openAdGuardsShortBackgroundAndRecentAd() {
        consent();
        storeAdConfig();
        // 5 s in the background is too short for an open ad, 21 s starts one that finishes within
        // 5.5 s, and a further 21 s right after it is blocked by the recent-ad guard.
        ActivityController<AppCompatActivity> main = Robolectric.buildActivity(AppCompatActivity.class).setup();
        main.pause().stop();
        AppHost.idle(5000);
        main.restart().resume();
        AppHost.idle(500);
        assertNull(next(main.get()));
        main.pause().stop();
        AppHost.idle(21000);
        main.restart().resume();
        AppHost.idle(500);
        Intent ad = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(OpenAdvertActivity.class.getName(), ad.getComponent().getClassName());
        ActivityController<OpenAdvertActivity> open = Robolectric.buildActivity(OpenAdvertActivity.class, ad).setup();
        AppHost.idle(5500);
        assertTrue(open.get().isFinishing());
        open.pause().stop().destroy();
        main.pause().stop();
        AppHost.idle(21000);
        main.restart().resume();
        AppHost.idle(500);
        assertNull(next(main.get()));
    }
}
