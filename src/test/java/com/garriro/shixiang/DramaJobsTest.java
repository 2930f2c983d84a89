/*
 * Robolectric tests that drive the drama tab of MainActivity and the DramaDetailActivity player by
 * clicking views found by id name, then check the grid, resume position, history, balances, reward
 * chest and episode unlocking. A backend is started once for the class, and reset() runs before
 * each test to rebuild singletons and zero the static unlock timestamps. The helpers chain
 * together: main() builds the host, openGrid() clicks a cell, next() builds whatever activity that
 * click queued, swipe() advances an episode, and close() finishes the player and hands its result
 * back to main. The static started intent links next() to close(), so close() must follow the
 * next() call that built the same player.
 */
package com.garriro.shixiang;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.garriro.shixiang.ui.home.DramaDetailActivity;
import com.garriro.shixiang.ui.home.DramaHistoryActivity;
import com.garriro.shixiang.ui.mine.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.ads.DramaPreloader;
import app.ads.PangleSdkHolder;
import app.ads2.DramaRepository;
import app.channel.data.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DramaJobsTest {

    /**
     * Request intent recorded by the latest next() call; close() passes it to receiveResult, so it
     * only matches the player built by that call.
     */
    static Intent started;

    @BeforeClass
    public static void backend() throws Exception {
        // Static @BeforeClass, so every test in the class shares one backend and its stored
        // accounts and history.
        AppHost.startBackend();
    }

    @Before
    public void setUp() {
        reset();
    }

    /**
     * Order matters: both singletons are nulled before getInstance() is called, so the privacy and
     * new-user flags are written to a fresh UserPrefs before initSdks() runs. Zeroing both unlock
     * timestamps clears any cooldown left by an earlier test; DramaRulesTest shows these stamps
     * drive the cooldown toasts.
     */
    static void reset() {
        AppHost.phoneProfile();
        UserPrefs.mInstance = null;
        DramaPreloader.instance = null;
        ShuaApplication.advertConfig = null;
        ShuaApplication.forwardUnlockTime = 0;
        ShuaApplication.backwardUnlockTime = 0;
        UserPrefs.getInstance().setPrivacy(true);
        UserPrefs.getInstance().setNewUserPopup(true);
        ShuaApplication.getInstance().initSdks();
        AppHost.idle(500);
    }

    /**
     * Uses StartJobsTest's login flow, so the user is known to the backend and later balance
     * checks can read real account data.
     */
    static void login() {
        StartJobsTest.login(RuntimeEnvironment.getApplication());
        AppHost.idle(500);
    }

    /**
     * setup() takes the activity through create, start and resume; the long idle comes before
     * callers read child views of rv_drama.
     */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(3000);
        return main;
    }

    /**
     * A missing id makes AppHost.find return null, so this fails with NullPointerException rather
     * than an assertion message.
     */
    static void click(String id) {
        AppHost.find(id).performClick();
        AppHost.idle(1000);
    }

    /**
     * The id must name a TextView or a subclass of it; a missing view throws NullPointerException.
     */
    static String text(String id) {
        return ((TextView) AppHost.find(id)).getText().toString();
    }

    static RecyclerView list(String id) {
        return (RecyclerView) AppHost.find(id);
    }

    /**
     * getNextStartedActivity consumes the queued intent, so each started activity can be taken
     * once. The activity is built from that same intent so its extras, such as drama_info, reach
     * it.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        started = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, started).setup().get();
        AppHost.idle(1000);
        return a;
    }

    /**
     * pos is a child index among the views laid out in the grid, not an adapter position; with the
     * grid unscrolled, child 0 is the first catalogue drama.
     */
    static DramaDetailActivity openGrid(MainActivity main, int pos) {
        list("rv_drama").getChildAt(pos).performClick();
        return next(main, DramaDetailActivity.class);
    }

    /**
     * The tests use a click on the fragment's root view to move to the next episode: J32 goes from
     * episode 2 to 3, and J36 uses it to reach the unlock popup.
     */
    static void swipe(DramaDetailActivity d) {
        d.dramaWidget.getFragment().getView().performClick();
        AppHost.idle(2000);
    }

    /**
     * Child 1 of the fragment's root view is the close control. The result is then passed to main
     * by hand through receiveResult, because separately built Robolectric activities do not
     * exchange results on their own.
     */
    static void close(MainActivity main, DramaDetailActivity d) {
        ((android.view.ViewGroup) d.dramaWidget.getFragment().getView()).getChildAt(1).performClick();
        assertTrue(d.isFinishing());
        // started must still be the intent that built d, since receiveResult matches it against
        // main's pending request.
        shadowOf(main).receiveResult(started, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        AppHost.idle(1500);
    }

    /**
     * With the drama SDK marked as not initialised, the tab shows only the loading bar and an
     * empty grid, and checkSdkInit() swaps in tv_error. After a real DPSdk.init, tapping tv_error
     * retries and fills a three-column grid with six dramas. A forced pull-to-refresh then stops
     * the spinner and leaves the count at six, so a refresh does not append a second copy.
     */
    @Test
    public void J31_dramaGridShowsCatalogue() {
        ReflectionHelpers.setStaticField(DPSdk.class, "initSuccess", false);
        ReflectionHelpers.setStaticField(PangleSdkHolder.class, "started", true);
        MainActivity main = main();
        assertNotNull(AppHost.find("pro_loading"));
        assertEquals(0, list("rv_drama").getChildCount());
        main.dramaFragment.checkSdkInit();
        assertNotNull(AppHost.find("tv_error"));
        // Empty app id and a no-op listener; the only aim is to make the following tap on tv_error
        // find the SDK initialised.
        DPSdk.init(main, "", new DPSdkConfig.Builder().initListener(ok -> { }).build());
        AppHost.idle(1000);
        click("tv_error");
        RecyclerView grid = list("rv_drama");
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(6, grid.getAdapter().getItemCount());
        assertTrue(AppHost.texts().containsAll(List.of(
                "逆风翻盘的她", "已完结共80集", "闪婚老公是首富", "未完结共100集")));
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.img_cover)).getDrawable());
        assertTrue(AppHost.find("tv_error") == null && AppHost.find("pro_loading") == null);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) AppHost.find("swipe_refresh");
        swipe.setRefreshing(true);
        // setRefreshing(true) never fires the listener, so the private mListener is read and
        // onRefresh() is called directly to run the reload.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        AppHost.idle(1000);
        assertFalse(swipe.isRefreshing());
        assertEquals(6, grid.getAdapter().getItemCount());
    }

    /**
     * Before login, tapping a cell queues LoginActivity instead of the player. After login, with
     * index 2 saved for 7001, the player resumes at episode 2, and one swipe moves to episode 3.
     * The saved index becomes 3, which shows the index is the 1-based episode number shown in
     * tv_number. Closing returns RESULT_OK with the drama in drama_info, and main shows
     * rl_floating, which is gone after a further 7000.
     */
    @Test
    public void J32_openDramaResumesAndSavesHistory() {
        MainActivity main = main();
        list("rv_drama").getChildAt(0).performClick();
        // Reading this intent also consumes it, so the later next() inside openGrid sees the
        // player's intent and not the login one.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        login();
        DramaRepository.saveIndex(7001, 2);
        DramaDetailActivity d = openGrid(main, 0);
        assertEquals("第2集", text("tv_number"));
        assertEquals("逆风翻盘的她·共80集", text("tv_title"));
        swipe(d);
        assertEquals("第3集", text("tv_number"));
        assertEquals(3, DramaRepository.getSavedIndex(7001));
        assertEquals(7001, DramaRepository.getHistory().get(0).id);
        close(main, d);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals(7001, ((DPDrama) shadowOf(d).getResultIntent().getSerializableExtra("drama_info")).id);
        assertNotNull(AppHost.find("rl_floating"));
        AppHost.idle(7000);
        assertNull(AppHost.find("rl_floating"));
    }

    /**
     * The history strip is absent until a drama has been opened and closed. Grid item 2 has no
     * saved index, so its history row reports episode 1 of 100. The floating card opens the player
     * again and hides itself. tv_more_his opens the full history, where tapping a row queues the
     * player and img_back finishes the screen.
     */
    @Test
    public void J33_watchHistoryStripScreenAndCard() {
        login();
        MainActivity main = main();
        assertNull(AppHost.find("ll_history"));
        close(main, openGrid(main, 2));
        assertNotNull(AppHost.find("ll_history"));
        assertEquals(1, list("rv_history").getAdapter().getItemCount());
        assertTrue(AppHost.texts().containsAll(List.of("全100集", "观看到第1集")));
        assertNotNull(AppHost.find("rl_floating"));
        click("rl_floating");
        assertNull(AppHost.find("rl_floating"));
        DramaDetailActivity again = next(main, DramaDetailActivity.class);
        assertEquals("闪婚老公是首富·共100集", text("tv_title"));
        // Finished without a result, so main receives nothing from this player.
        again.finish();
        click("tv_more_his");
        DramaHistoryActivity h = next(main, DramaHistoryActivity.class);
        assertEquals(1, list("rv_history").getAdapter().getItemCount());
        list("rv_history").getChildAt(0).performClick();
        assertEquals(DramaDetailActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        click("img_back");
        assertTrue(h.isFinishing());
    }

    /**
     * The logged-in account starts with 0.30 red balance and 30000 coins. Withdrawing switches
     * fragments inside MainActivity by hiding the drama tab and showing withdrawFragment, rather
     * than starting an activity.
     */
    @Test
    public void J34_dramaTabBalancesAndWithdraw() {
        login();
        MainActivity main = main();
        assertEquals("0.30", text("tv_red_balance"));
        assertEquals("30000", text("tv_coin_balance"));
        click("tv_red_withdraw");
        assertTrue(main.dramaFragment.isHidden());
        assertFalse(main.withdrawFragment.isHidden());
    }

    /**
     * Chest flow: the first popup offers +0.20元 and +1000元宝, the confirm plays an ad lasting
     * SplashAd.SHOW_MILLIS, and the second popup shows the same amounts. Confirming credits them:
     * 0.30 + 0.20 = 0.50 and 30000 + 1000 = 31000. The chest label then counts down from just
     * under ten minutes (09:50 to 09:59), and during that countdown a tap opens no popup.
     */
    @Test
    public void J35_dramaTabRewardChest() {
        login();
        MainActivity main = main();
        assertEquals("开宝箱", text("tv_box_txt"));
        click("ll_chest");
        assertTrue(AppHost.texts().containsAll(List.of("+0.20元", "+1000元宝")));
        click("tv_popup_confirm");
        AppHost.idle(SplashAd.SHOW_MILLIS);
        assertTrue(AppHost.texts().containsAll(List.of("开心收下", "+0.20元", "+1000元宝")));
        click("tv_popup_confirm");
        AppHost.idle(1500);
        assertEquals("0.50", text("tv_red_balance"));
        assertEquals("31000", text("tv_coin_balance"));
        assertTrue(text("tv_box_txt").matches("09:5\\d"));
        AppHost.find("ll_chest").performClick();
        assertNull(AppHost.find("tv_popup_confirm"));
    }

    /**
     * Starting at episode 3, a swipe asks to unlock episode 4, and closing the popup keeps episode
     * 3. A second swipe offers +0.05元, and after the ad and the second confirm the player is on
     * episode 4. The unlock covers a batch of three episodes, 4 to 6, while 7 stays locked. Both
     * swipes count, the dismissed one included, so the slip count ends at 2.
     */
    @Test
    public void J36_unlockLockedEpisodeOnSwipe() {
        login();
        MainActivity main = main();
        DramaRepository.saveIndex(7001, 3);
        DramaDetailActivity d = openGrid(main, 0);
        swipe(d);
        assertTrue(AppHost.texts().contains("解锁第4集"));
        click("iv_popup_close");
        assertEquals("第3集", text("tv_number"));
        swipe(d);
        assertTrue(AppHost.texts().contains("+0.05元"));
        click("tv_popup_confirm");
        AppHost.idle(SplashAd.SHOW_MILLIS);
        assertTrue(AppHost.texts().containsAll(List.of("开心收下", "+0.05元")));
        click("tv_popup_confirm");
        assertEquals("第4集", text("tv_number"));
        assertTrue(DramaRepository.isUnlocked(7001, 6));
        assertFalse(DramaRepository.isUnlocked(7001, 7));
        assertEquals(2, UserPrefs.getInstance().getDramaSlipCount());
    }

    /**
     * Drama 7003 has 100 episodes, so the picker shows four chips, with the first chip selected
     * because the saved index is 2. That chip's grid holds 30 numbers in three columns, and child
     * 1 (episode 2) is marked. Child 2 jumps straight to episode 3 and raises the click count to
     * 1. On the fourth chip (91 to 100), child 4 is 91 + 4 = 95; tapping it plays an ad and then
     * opens 95, unlocking only 95 and leaving the click count at 2.
     */
    @Test
    public void J37_episodePickerJumpsOrUnlocks() {
        login();
        MainActivity main = main();
        DramaRepository.saveIndex(7003, 2);
        DramaDetailActivity d = openGrid(main, 2);
        click("rl_drama_number");
        LinearLayout chips = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_number_label);
        assertEquals(4, chips.getChildCount());
        assertTrue(chips.getChildAt(0).isSelected());
        assertEquals("未完结共100集", text("tv_number_total"));
        RecyclerView grid = list("rv_number");
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(30, grid.getAdapter().getItemCount());
        assertTrue(grid.getChildAt(1).isSelected());
        grid.getChildAt(2).performClick();
        AppHost.idle(1000);
        assertEquals("第3集", text("tv_number"));
        assertEquals(1, UserPrefs.getInstance().getDramaClickCount());
        AppHost.idle(1000);
        click("rl_drama_number");
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_number_label)).getChildAt(3).performClick();
        AppHost.idle(500);
        assertEquals("95", ((TextView) list("rv_number").getChildAt(4)).getText().toString());
        list("rv_number").getChildAt(4).performClick();
        AppHost.idle(2000 + SplashAd.SHOW_MILLIS);
        assertEquals("第95集", text("tv_number"));
        assertTrue(DramaRepository.isUnlocked(7003, 95));
        assertFalse(DramaRepository.isUnlocked(7003, 96));
        assertEquals(2, UserPrefs.getInstance().getDramaClickCount());
    }
}
