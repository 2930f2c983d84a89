/*
 * Tests the account rules against the local backend, with an OkHttp interceptor that can replace
 * any answer. While body is null, requests reach the backend unchanged. Otherwise the interceptor
 * returns the canned answer with code http, or throws IOException when http is negative. The cases
 * cover per-day and per-user counters, the session codes that force a new login or a repair
 * screen, error codes passed to callbacks, and the login preconditions. started() drains the
 * started Intents so each case sees only its own.
 */
package com.garriro.shixiang;

import android.content.Intent;
import android.widget.CheckBox;

import com.garriro.shixiang.bean.Me;
import com.garriro.shixiang.bean.advert.FloatConfig;
import com.garriro.shixiang.ui.mine.LikeVideoFragmVM;
import com.garriro.shixiang.ui.mine.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;
import app.channel.data.UserPrefs;
import app.startup.LoadingDialog;
import base.net.core.HttpClient;

import static com.garriro.shixiang.MineJobsTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineRulesTest {

    /** A canned backend answer: HTTP code (-1 = network down) and body; null passes through. */
    static int http;
    static String body;

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Before
    public void setUp() {
        MineJobsTest.prepare();
        body = null;
        // Added to the app's shared HttpClient on every setUp. Requests made through
        // MineJobsTest.call() bypass it, because that method builds its own client.
        HttpClient.getInstance().addInterceptor(chain -> {
            if (body == null) {
                return chain.proceed(chain.request());
            }
            if (http < 0) {
                throw new IOException("network down");
            }
            return AppHost.canned(chain, http, body);
        });
    }

    @After
    public void tearDown() {
        // Clears the proxy properties set by loginNeedsAgreementAndNoProxy and resets the default
        // time zone to the JVM's original, so neither leaks into other tests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        TimeZone.setDefault(null);
    }

    /**
     * Each entry is the short class name plus the NEW_TASK and CLEAR_TASK bits of its flags. For
     * example, ".ui.mine.LoginActivity:268435456" means only NEW_TASK (0x10000000) is set.
     */
    static List<String> started() {
        List<String> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            out.add(i.getComponent().getShortClassName() + ":" + (i.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)));
        }
        return out;
    }

    @Test
    public void perDayCountersStartAgainOnANewDayAndPerUserAndKeysStayApart() {
        UserPrefs p = UserPrefs.getInstance();
        p.setUserId("u1");
        // Etc/GMT+12 is UTC−12 and Kiritimati is UTC+14. They are 26 hours apart, so their local
        // dates always differ, and the switch below moves "today" forward.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        p.setVoiceCountToday(3);
        p.setAdvertCount(2);
        p.setFlagToday("sign", true);
        p.putIntForKeyToday("k", 5);
        p.putIntByName("n", 7);
        assertEquals(3, p.getVoiceCountToday());
        assertEquals(2, p.getAdvertCountToday());
        assertTrue(p.hasFlag("sign"));
        // Voice count and flags are kept per user, so they read as empty for u2. The "k" key
        // written with putIntForKeyToday still reads 5, so it is shared between users.
        p.setUserId("u2");
        assertEquals(0, p.getVoiceCountToday());
        assertFalse(p.hasFlag("sign"));
        assertEquals(5, p.getIntByKeyToday("k"));
        p.setUserId("u1");
        // Back as u1 but on a later local date, every per-day value reads as zero. putIntByName
        // has no date in its key, so its value of 7 survives.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        assertEquals(0, p.getVoiceCountToday());
        assertEquals(0, p.getAdvertCountToday());
        assertFalse(p.hasFlag("sign"));
        assertEquals(0, p.getIntByKeyToday("k"));
        assertEquals(7, p.getIntByName("n"));
        // A default FloatConfig must give a null super-double value.
        p.setFloatConfig(new FloatConfig());
        assertNull(p.getSuperDouble());
    }

    @Test
    public void likedVideosSessionCodes() {
        String login = "[.ui.mine.LoginActivity:" + Intent.FLAG_ACTIVITY_NEW_TASK + "]";
        String repair = "[.ui.repair.RepairActivity:" + (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK) + "]";
        // Each case holds a response code, the expected started-activity list and the expected
        // login state. Case 402 sends a null body, so the request reaches the real backend with
        // the stale token. 407 opens the repair screen with a cleared task and keeps the session.
        // 401 only logs out.
        String[][] cases = {{"402", login, "false"}, {"406", login, "false"}, {"407", repair, "true"}, {"401", "[]", "false"}};
        for (String[] c : cases) {
            for (int refresh = 0; refresh < 2; refresh++) {
                // The stale token is written both to prefs and to ShuaApplication.channelId,
                // because the request headers may be built from either.
                UserPrefs.getInstance().setToken(ShuaApplication.channelId = "Bearer stale");
                body = c[0].equals("402") ? null : "{\"code\":" + c[0] + ",\"status\":false}";
                http = 200;
                ShadowToast.reset();
                LikeVideoFragmVM vm = new LikeVideoFragmVM();
                if (refresh == 0) {
                    vm.fetchLikeVideos("", 1);
                } else {
                    vm.refreshLikeVideos("", 1);
                }
                // Stops as soon as the session is dropped or an activity is started, since some
                // cases do one and not the other.
                until(() -> !UserPrefs.getInstance().isLoggedIn()
                        || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
                assertEquals(c[0], c[1], started().toString());
                assertEquals(c[0], Boolean.parseBoolean(c[2]), UserPrefs.getInstance().isLoggedIn());
                assertEquals(c[0], c[1].contains("Login") ? "请重新登录" : null, ShadowToast.getTextOfLatestToast());
                assertNull(vm.getLikeVideoResults().getValue());
                assertNull(vm.getLikeVideoUpdates().getValue());
            }
        }
    }

    @Test
    public void failedAnswerReachesOnErrorWithItsCode() {
        int[] got = new int[1];
        // 500 returns a canned error answer, and -1 makes the interceptor throw IOException. In
        // both cases onError must receive the code unchanged, -1 included.
        for (int code : new int[]{500, -1}) {
            http = code;
            body = "{}";
            got[0] = 0;
            ApiClient.getInstance().getUserInfo(new ApiCallback<Me>() {
                @Override
                public void onSuccess(Me result) {
                    got[0] = 200;
                }

                @Override
                public void onError(int c, String message) {
                    got[0] = c;
                }
            });
            until(() -> got[0] != 0);
            assertEquals(code, got[0]);
        }
        // http is still -1 from the loop, so the social login request fails. The loading dialog
        // must be gone, the failure toast shown, and the screen kept open.
        LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) AppHost.find("agreement_check")).setChecked(true);
        AppHost.find("wechat_login").performClick();
        AppHost.idle(3000);
        assertNull(LoadingDialog.getInstance().dialog);
        assertEquals("登录失败,请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserPrefs.getInstance().isLoggedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginNeedsAgreementAndNoProxy() {
        LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (String button : new String[]{"wechat_login", "weibo_login", "qq_login"}) {
            AppHost.find(button).performClick();
            AppHost.idle(1000);
            assertEquals("需先同意视享用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        }
        // The tip stays visible until the agreement box is checked, and disappears right after.
        assertNotNull(AppHost.find("agreement_tip"));
        ((CheckBox) AppHost.find("agreement_check")).setChecked(true);
        assertNull(AppHost.find("agreement_tip"));
        // With proxy properties set, the login must stop at the network error toast, no session
        // must be saved, and the stored open id must stay empty.
        System.setProperty("http.proxyHost", "10.0.0.2");
        System.setProperty("http.proxyPort", "8888");
        AppHost.find("wechat_login").performClick();
        AppHost.idle(2000);
        assertEquals("网络异常，请稍后再试!", ShadowToast.getTextOfLatestToast());
        assertFalse(UserPrefs.getInstance().isLoggedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", UserPrefs.getInstance().getWechatOpenId());
    }
}
