/*
 * Robolectric tests for the home tab: feed loading with retry, the timed reward bubble and its
 * super-double variant, the chest, the draggable gold button, wallet hints, server configs copied
 * into static fields with the daily limit, HomeViewModel loaders, the interest popup and the
 * comment panel. A shared BackendServer is filled directly through http(), which creates accounts,
 * videos, comments and reward claims, and its clock is moved forward to pass cooldowns or
 * midnight. Each test instance subscribes to EventBus and records every posted event in events.
 * view() looks in the home fragment first and falls back to AppHost.find.
 */
package com.garriro.shixiang;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPSdk;
import com.garriro.shixiang.bean.ConfigInfo;
import com.garriro.shixiang.bean.JumpJson;
import com.garriro.shixiang.ui.home.Home1Fragment;
import com.garriro.shixiang.ui.home.HomeViewModel;
import com.garriro.shixiang.ui.home.InterestPopup;
import com.garriro.shixiang.ui.mine.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.AdSwitches;
import app.ads.DramaPreloader;
import app.ads.PangleSdkHolder;
import app.ads2.AdLimitManager;
import app.ads2.AppConfigManager;
import app.channel.data.UserPrefs;
import app.core.main.event.CommentEvent;
import backend.BackendServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    static BackendServer backend;
    static MainActivity main;
    /**
     * Set by startHome() and nulled by prepare(), so view() falls back to AppHost.find until a
     * test opens the home tab.
     */
    static Home1Fragment home;
    /**
     * JUnit creates a new instance for each test, so the list starts empty every time; on() fills
     * it between setUp and tearDown.
     */
    final List<Object> events = new ArrayList<>();

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Before
    public void setUp() {
        prepare();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * A parameter of type Object matches every event class under EventBus's default event
     * inheritance, so every post is recorded.
     */
    @Subscribe
    public void on(Object event) {
        events.add(event);
    }

    /**
     * UserPrefs is nulled before the flags are set, so they land on a fresh instance. Ad switches
     * and advertConfig are cleared so no ad state leaks from an earlier test. The await on
     * isAdOpen waits for the preload to finish, and a super start rate of 0 keeps the bubble out
     * of its super-double form unless a test raises it.
     */
    static void prepare() {
        home = null;
        UserPrefs.mInstance = null;
        AppHost.phoneProfile();
        AdSwitches.setAdShowing(false);
        AdSwitches.setAdLoading(false);
        UserPrefs.getInstance().setPrivacy(true);
        UserPrefs.getInstance().setNewUserPopup(true);
        ShuaApplication.getInstance().initSdks();
        ShuaApplication.advertConfig = null;
        DramaPreloader.getInstance().preload();
        await(() -> UserPrefs.getInstance().isAdOpen());
        superStartRate(0);
    }

    /** The super double's chance in the backend's home config (server-config.json gives 30). */
    static void superStartRate(int percent) {
        // This changes the backend's live config object, so the value stays for later tests until
        // the next prepare() sets it back to 0.
        AppHost.serverConfig("home_config").addProperty("super_start_rate", percent);
    }

    /**
     * kv holds alternating keys and values, and an odd count throws
     * ArrayIndexOutOfBoundsException. Only values are URL-encoded, and a trailing & is left, so
     * ("a", "b c") sends "a=b+c&". setDoOutput makes this a POST. getInputStream throws
     * IOException on an error status, so callers only see parsed success bodies.
     */
    static JsonObject http(String path, String token, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(UTF_8));
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), UTF_8)).getAsJsonObject();
    }

    /**
     * The nanoTime open_id makes each call create a new backend user; the user is not logged in on
     * the device.
     */
    static String account() throws Exception {
        return http("api/login/other", "", "type", "wechat", "open_id", "h" + System.nanoTime())
                .getAsJsonObject("data").get("access_token").getAsString();
    }

    /**
     * Stores the token in UserPrefs, so the app's own requests are made as this fresh user.
     */
    static String login() throws Exception {
        String token = account();
        UserPrefs.getInstance().loginWithData(RuntimeEnvironment.getApplication(), "Bearer", token, null, "", 0);
        return token;
    }

    /** Moves the backend to the next day when the steps ahead would cross its midnight. */
    static void roomToday(long seconds) {
        // The private offset is read by reflection to find the backend's current time, which is
        // the system time plus that offset. For example, with 1000 s left before midnight and
        // seconds = 1600, 1000 < 1660, so the clock jumps 1001 s into the next day; the 60 s is a
        // safety margin.
        long offset = ReflectionHelpers.getField(backend.getState(), "clockOffsetMillis");
        LocalDateTime now = LocalDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis() + offset), ZoneId.systemDefault());
        long left = java.time.Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay()).getSeconds();
        if (left < seconds + 60) {
            backend.getState().advanceTime(left + 1);
        }
    }

    /**
     * Each claim must return code 200, and the backend clock moves cool seconds between claims;
     * J27's 100 claims 15 s apart take 1500 s, which is why roomToday(1600) is called first.
     */
    static void claims(String token, String position, int count, int cool) throws Exception {
        for (int i = 0; i < count; i++) {
            assertEquals(200, http("api/reward/claim", token, "advert_position", position).get("code").getAsInt());
            backend.getState().advanceTime(cool);
        }
    }

    /**
     * Tapping tab_home is needed before homeFragment is captured, because view() searches inside
     * that fragment's view.
     */
    static void startHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(1000);
        main.findViewById(R.id.tab_home).performClick();
        AppHost.idle(1000);
        home = main.homeFragment;
    }

    /**
     * Up to 100 rounds, each sleeping 50 ms of real time so backend threads can answer, then
     * idling the main looper. On timeout it returns quietly, and callers assert afterwards.
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            AppHost.idle(100);
        }
    }

    static boolean shows(String text) {
        return AppHost.texts().contains(text);
    }

    static void see(String text) {
        await(() -> shows(text));
        assertTrue(text + " in " + AppHost.texts(), shows(text));
    }

    /**
     * The id name is resolved inside the home fragment first, but that view is used only if it is
     * shown; otherwise the search goes through AppHost.find, which also covers popups and other
     * fragments.
     */
    static View view(String id) {
        View v = home == null ? null : home.getView().findViewById(
                RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", "com.garriro.shixiang"));
        return v != null && v.isShown() ? v : AppHost.find(id);
    }

    static void click(String id) {
        View v = view(id);
        assertNotNull(id, v);
        v.performClick();
        AppHost.idle(1500);
    }

    /**
     * Returns "" for a missing view, unlike DramaJobsTest.text, which throws.
     */
    static String text(String id) {
        View v = view(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** The next started activity of this class, skipping others. */
    static Intent next(Class<?> cls) {
        // Intents for other classes are consumed while skipping, so a later call cannot see them;
        // returns null once the queue is empty.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    /**
     * Builds the event at (100 + dx, 100) in the view's coordinates with down and event times of
     * 0, so only the x difference between events matters.
     */
    static void touch(View v, int action, float dx) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100 + dx, 100, 0));
    }

    /**
     * With the drama SDK marked as not ready and Pangle marked as started, the feed shows its
     * error view and no titles. Clearing started and calling initIfNeeded() lets the tap on
     * tv_error_video reload the feed.
     */
    @Test
    public void J21_homeFeedWithRetry() {
        ReflectionHelpers.setStaticField(DPSdk.class, "initSuccess", false);
        ReflectionHelpers.setStaticField(PangleSdkHolder.class, "started", true);
        startHome();
        assertFalse(shows("逆风翻盘的她"));
        assertNotNull(AppHost.find("tv_error_video"));
        ReflectionHelpers.setStaticField(PangleSdkHolder.class, "started", false);
        PangleSdkHolder.initIfNeeded(main);
        click("tv_error_video");
        see("逆风翻盘的她");
        assertFalse(shows("视频加载失败，点击重试"));
    }

    /**
     * The bubble appears after 16000 of idle time and offers +0.05元 and +300元宝. After the ad the
     * same amounts are shown, and confirming raises the balance from 0.30 to 0.35 and posts a
     * JumpJson of type balance.
     */
    @Test
    public void J22_bubbleRewardWhenLoggedIn() throws Exception {
        login();
        startHome();
        see("0.30");
        AppHost.idle(16000);
        see("看视频翻倍领取");
        String offer = text("tv_popup_coin") + text("tv_popup_point");
        click("tv_popup_confirm");
        see("开心收下");
        assertEquals("+0.05元+300元宝", text("tv_popup_coin") + text("tv_popup_point"));
        assertEquals(offer, text("tv_popup_coin") + text("tv_popup_point"));
        click("tv_popup_confirm");
        see("0.35");
        assertTrue(events.stream().anyMatch(e -> e instanceof JumpJson && ((JumpJson) e).getType().equals("balance")));
    }

    /**
     * With the rate at 100, the bubble pays double the normal +0.05元/+300元宝 straight away and
     * offers no ad-doubling button.
     */
    @Test
    public void J23_superDoubleBubble() throws Exception {
        login();
        superStartRate(100);
        startHome();
        AppHost.idle(16000);
        see("+0.10元");
        see("+600元宝");
        assertFalse(shows("看视频翻倍领取"));
    }

    @Test
    public void J24_chestClaimThroughAd() throws Exception {
        login();
        startHome();
        see("开宝箱");
        click("ll_chest");
        see("看视频翻倍领取");
        click("tv_popup_confirm");
        see("+0.20元");
        click("tv_popup_confirm");
        await(() -> text("tv_box_txt").matches("09:5\\d"));
        assertTrue(text("tv_box_txt").matches("09:5\\d"));
    }

    /**
     * A 60 px drag followed by release leaves the button away from where it was let go; after
     * idling it sits flush at the left edge or the right edge. The user is logged out, so a plain
     * tap then queues LoginActivity.
     */
    @Test
    public void J25_goldButtonDragSnapAndTap() {
        startHome();
        View gold = home.goldFrame;
        touch(gold, MotionEvent.ACTION_DOWN, 0);
        touch(gold, MotionEvent.ACTION_MOVE, 60);
        touch(gold, MotionEvent.ACTION_UP, 60);
        float released = gold.getX();
        AppHost.idle(1000);
        float x = gold.getX();
        assertTrue(released + " -> " + x, x != released && (x == 0 || x == home.rootLayout.getWidth() - gold.getWidth()));
        touch(gold, MotionEvent.ACTION_DOWN, 0);
        gold.performClick();
        assertNotNull(next(LoginActivity.class));
    }

    /**
     * Withdraw hints for a fresh account; tv_gold_withdraw switches fragments inside MainActivity
     * rather than starting an activity.
     */
    @Test
    public void J26_walletHintsAndWithdraw() throws Exception {
        login();
        startHome();
        see("0.70");
        assertEquals("1.00", text("tv_red_withdraw_money"));
        assertEquals("20000", text("tv_gold_need"));
        assertEquals("5.00", text("tv_gold_withdraw_money"));
        click("tv_gold_withdraw");
        assertTrue(home.isHidden());
        assertFalse(main.withdrawFragment.isHidden());
    }

    /**
     * The config cache and the four static fields are cleared first, so the asserted values can
     * only come from this load. The 100 claims at position 13 are spaced 15 s apart and kept
     * inside one backend day. The home tab then shows the come-back-tomorrow state, and no bubble
     * popup appears even after 20000.
     */
    @Test
    public void J27_configsIntoGlobalsAndBubble() throws Exception {
        ReflectionHelpers.setField(AppConfigManager.getInstance(), "config", null);
        ShuaApplication.zcAwardPoint = ShuaApplication.multipleMax = ShuaApplication.dialogLimit = ShuaApplication.dayCashTimes = 0;
        String token = login();
        roomToday(1600);
        claims(token, "13", 100, 15);
        startHome();
        assertEquals(30000, ShuaApplication.zcAwardPoint);
        assertEquals(5, ShuaApplication.multipleMax);
        assertEquals(2, ShuaApplication.dialogLimit);
        assertEquals(3, ShuaApplication.dayCashTimes);
        assertEquals(300, UserPrefs.getInstance().getIntByName(AdLimitManager.KEY_TOTAL_LIMIT));
        see("明日再来");
        AppHost.idle(20000);
        assertNull(AppHost.find("tv_popup_confirm"));
    }

    /**
     * Publishes a category-28 clip, so loadVideoList(1, 28) has a known first title. Then waits
     * until all four LiveData hold values. When the lucky request is answered inside
     * AppHost.withAnswer(500, "{}", ...), its LiveData drops to null, while the config LiveData
     * keeps its value.
     */
    @Test
    public void J28_viewModelLoads() throws Exception {
        String token = login();
        http("api/video/publish", token, "video_url", "v.mp4", "title", "J28 clip", "category_id", "28");
        HomeViewModel vm = new HomeViewModel();
        vm.bindWechat(1, 0);
        vm.loadVideoList(1, 28);
        vm.loadVideoPoints();
        vm.loadLuckyInfo();
        await(() -> vm.luckyLiveData.getValue() != null && vm.getVideoPointLiveData().getValue() != null
                && vm.getVideoListLiveData().getValue() != null && vm.bindResultLiveData.getValue() != null);
        assertEquals("已绑定微信", vm.bindResultLiveData.getValue().getData());
        assertEquals("J28 clip", ReflectionHelpers.getField(vm.getVideoListLiveData().getValue().getData().get(0), "title"));
        assertEquals(100, (int) ReflectionHelpers.getField(vm.getVideoPointLiveData().getValue().getData(), "point"));
        assertEquals(4, ((List<?>) ReflectionHelpers.getField(vm.luckyLiveData.getValue(), "list")).size());
        vm.getConfigLiveData().setValue(new ConfigInfo());
        AppHost.withAnswer(500, "{}", () -> {
            vm.loadLuckyInfo();
            await(() -> vm.luckyLiveData.getValue() == null);
        });
        assertNull(vm.luckyLiveData.getValue());
        assertNotNull(vm.getConfigLiveData().getValue());
    }

    /**
     * Choosing the author option shows the toast, runs the dislike callback and closes the popup.
     */
    @Test
    public void J29_interestPopup() {
        startHome();
        boolean[] disliked = new boolean[1];
        new XPopup.Builder(main).asCustom(new InterestPopup(main, () -> disliked[0] = true)).show();
        AppHost.idle(500);
        click("interest_author");
        assertEquals("已为你减少该类型的作品", ShadowToast.getTextOfLatestToast());
        assertTrue(disliked[0]);
        assertNull(AppHost.find("interest_author"));
    }

    /**
     * The author is a separate account, and the device starts logged out, so tapping
     * comment_layout first queues LoginActivity. A non-null Glide target tag shows an image
     * request was attached to the header. After login, sending "mine" gives a CommentEvent with
     * count 2 (first! plus mine) and adapter position 3, the value passed to openComment.
     */
    @Test
    public void J30_commentPanel() throws Exception {
        String author = account();
        String video = http("api/video/publish", author, "video_url", "v.mp4", "title", "t")
                .getAsJsonObject("data").get("id").getAsString();
        http("api/comment/post", author, "video_id", video, "content", "first!");
        startHome();
        main.openComment(video, backend.getBaseUrl() + "a.png", 1, 3);
        see("first!");
        await(() -> main.commentFragment.isSheetExpanded());
        assertTrue(main.commentFragment.isSheetExpanded());
        assertNotNull(main.commentFragment.headerView.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        click("comment_layout");
        assertNotNull(next(LoginActivity.class));
        login();
        click("comment_layout");
        ((EditText) AppHost.find("et_comment")).setText("mine");
        click("tv_comment_send");
        see("mine");
        CommentEvent event = (CommentEvent) events.stream().filter(e -> e instanceof CommentEvent).findFirst().get();
        assertEquals(video + "/2/3", event.getVideoId() + "/" + event.getCount() + "/" + event.getAdapterPosition());
    }
}
