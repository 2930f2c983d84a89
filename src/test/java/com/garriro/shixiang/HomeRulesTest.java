/*
 * Robolectric tests of home-screen rules against a running backend: a stale session leads to
 * login, a body code of 407 leads to the repair screen, the chest counts down and then greys out
 * at its daily limit, and the login bubble only counts time while the home tab is shown. Setup,
 * polling, clicks and text lookups come from HomeJobsTest through a static import, and each test
 * begins with its prepare step.
 */
package com.garriro.shixiang;

import android.content.Intent;
import android.os.Looper;

import com.garriro.shixiang.ui.home.HomeViewModel;
import com.garriro.shixiang.ui.mine.LoginActivity;
import com.garriro.shixiang.ui.repair.RepairActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.channel.data.UserPrefs;
import base.net.core.HttpClient;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static com.garriro.shixiang.HomeJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @BeforeClass
    public static void backend() throws Exception {
        // The helpers imported from HomeJobsTest read this static field, so it must be set before
        // any test runs; the chest test also moves its clock.
        HomeJobsTest.backend = AppHost.startBackend();
    }

    @Before
    public void setUp() {
        prepare();
    }

    static Intent awaitStart(Class<?> cls) {
        Intent[] out = new Intent[1];
        // A one-slot array carries the intent out of the lambda while await keeps calling next
        // until it yields a start of cls; the assertion names the class if none arrives.
        await(() -> (out[0] = next(cls)) != null);
        assertNotNull(cls.getName(), out[0]);
        return out[0];
    }

    @Test
    public void videoListStaleSessionGoesToLoginAndMaintenanceToRepair() {
        UserPrefs.getInstance().loginWithData(RuntimeEnvironment.getApplication(), "Bearer", "stale", null, "", 0);
        HomeViewModel vm = new HomeViewModel();
        vm.loadVideoList(1, 0);
        // Only the NEW_TASK bit is required here, whereas the repair start below must carry
        // exactly NEW_TASK plus CLEAR_TASK.
        assertTrue((awaitStart(LoginActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // the backend stand-in has no maintenance mode: the network answers 407 for it
        boolean[] down = {true};
        // Each request still succeeds with HTTP 200, so only the JSON code 407 selects the repair
        // route. The interceptor stays on the shared client, which is why the finally block turns
        // it into a pass-through for later tests.
        HttpClient.getInstance().addInterceptor(chain -> !down[0] ? chain.proceed(chain.request())
                : new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":407,\"message\":\"维护中\"}")).build());
        try {
            vm.loadVideoList(1, 0);
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, awaitStart(RepairActivity.class).getFlags());
            assertNull(vm.getVideoListLiveData().getValue());
        } finally {
            down[0] = false;
        }
    }

    @Test
    public void chestCoolsDownThenGreysAtDailyLimit() throws Exception {
        String token = login();
        roomToday(5400);
        claims(token, "71", 1, 0);
        startHome();
        // Waits for a countdown label of the form 09:5x.
        await(() -> text("tv_box_txt").matches("09:5\\d"));
        click("ll_chest");
        assertFalse(shows("看视频翻倍领取"));
        main.findViewById(R.id.tab_drama).performClick();
        backend.getState().advanceTime(600);
        // Backend and main-looper time both move by ten minutes while the home tab is hidden, the
        // looper one second more so the countdown passes zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        main.findViewById(R.id.tab_home).performClick();
        await(() -> text("tv_box_txt").equals("开宝箱"));
        click("ll_chest");
        see("看视频翻倍领取");
        click("iv_popup_close");
        claims(token, "71", 7, 600);
        home.viewModel.loadTaskCenter();
        await(() -> text("tv_box_txt").equals("明日再来"));
        // At the daily limit the chest is shown at 80% of its size.
        assertEquals(0.8f, home.chestLayout.getScaleX(), 0.001f);
        click("ll_chest");
        assertFalse(shows("看视频翻倍领取"));
    }

    @Test
    public void bubblePausesOffTabAndWhenLoggedOutAsksLoginOnceThenHints() {
        startHome();
        AppHost.idle(10000);
        main.findViewById(R.id.tab_drama).performClick();
        // Thirty seconds off the home tab must not bring the login prompt, yet sixteen more
        // seconds back on it, after the first ten, do.
        AppHost.idle(30000);
        assertFalse(shows("立即登录"));
        main.findViewById(R.id.tab_home).performClick();
        AppHost.idle(16000);
        see("立即登录");
        click("tv_popup_confirm");
        awaitStart(LoginActivity.class);
        AppHost.idle(16000);
        assertFalse(shows("立即登录"));
        assertEquals("登录后观看视频即可获得元宝哦", ShadowToast.getTextOfLatestToast());
    }
}
