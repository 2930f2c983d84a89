/*
 * Robolectric tests of MainActivity's everyday jobs: tab switching, EventBus jump events, wallet
 * balances, the new-user popup and guide, the audit-mode permission popup, invite links read from
 * the clipboard, the comment panel, the 90-second device check, the idle interstitial, and routing
 * from activity results and new intents. The static helpers and the shared fields ctl and clock
 * are also used by MainRulesTest through a static import. Each test must run init first, then
 * usually login or register, then main. The static close step tears down whatever activity main
 * built and restores the global flags.
 */
package com.garriro.shixiang;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.HomeBubbleReward;
import com.garriro.shixiang.bean.JumpJson;
import com.garriro.shixiang.bean.LoginBean;
import com.garriro.shixiang.bean.OtherLoginBean;
import com.garriro.shixiang.ui.gift.H5Activity;
import com.garriro.shixiang.ui.home.HomeCommentFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.ads.DramaPreloader;
import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;
import app.channel.data.AppConstants;
import app.channel.data.UserPrefs;
import app.common.core.ads.DeviceIdStore;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Holds the controller built by main so close can pause, stop and destroy that activity after
     * each test.
     */
    static ActivityController<MainActivity> ctl;
    /**
     * Replaces RxJava's computation scheduler, so timed jobs on it only run when a test calls
     * advanceTimeBy.
     */
    static TestScheduler clock;

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Before
    public void setUp() {
        init();
    }

    @After
    public void tearDown() {
        close();
    }

    static void init() {
        AppHost.phoneProfile();
        // Clearing the singleton makes the next getInstance build new preferences, so no login or
        // flags carry over from an earlier test.
        UserPrefs.mInstance = null;
        UserPrefs.getInstance().setPrivacy(true);
        ShuaApplication.getInstance().initSdks();
        clock = new TestScheduler();
        // The handler hands back clock for every computation scheduler request. A 90-second
        // interval therefore fires only after clock.advanceTimeBy(90, SECONDS), never from looper
        // idling.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    static void close() {
        // The check covers tests that never reached main, such as one that failed during login.
        if (ctl != null) {
            ctl.pause().stop().destroy();
        }
        ctl = null;
        // The audit flag is static and J15 sets it to true, so it is reset here before the next
        // test.
        AppConstants.isAuditMode = false;
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a fresh WeChat user at the backend; returns its login answer. */
    static OtherLoginBean register(String nick) {
        OtherLoginBean[] got = new OtherLoginBean[1];
        // The random UUID in the second argument gives each call a new WeChat account, so every
        // test registers a user the backend has not seen.
        ApiClient.getInstance().otherLogin("wechat", "main-" + UUID.randomUUID(), nick, "", "1", "", "", "", "", "",
                new ApiCallback<BaseData<OtherLoginBean>>() {
                    @Override
                    public void onSuccess(BaseData<OtherLoginBean> r) {
                        got[0] = r.getData();
                    }
                });
        // The answer arrives asynchronously, so this polls up to 200 rounds. Each round lets 100
        // ms of looper time pass and parks the thread for 50 ms of real time, giving about 10 s of
        // real waiting before it gives up and returns null.
        for (int i = 0; i < 200 && got[0] == null; i++) {
            AppHost.idle(100);
            java.util.concurrent.locks.LockSupport.parkNanos(50_000_000);
        }
        return got[0];
    }

    /** Logs a fresh user in as LoginActivity does; returns the MainActivity intent it starts. */
    static Intent login(boolean withBean) {
        // The nickname is "u" plus the first six characters of a UUID, which keeps names unique
        // between tests.
        OtherLoginBean a = register("u" + UUID.randomUUID().toString().substring(0, 6));
        LoginBean.DataBean bean = new LoginBean.DataBean();
        bean.setIs_new_user(a.isIs_new_user());
        bean.setAlert(a.getAlert());
        // With withBean false the intent carries no login bean, which J14 relies on to tell new
        // users apart; the bean holds the backend's new-user flag and alert.
        UserPrefs.getInstance().loginWithData(app(), a.getToken_type(), a.getAccess_token(), withBean ? bean : null,
                "wechat", a.getLogin_user_id());
        AppHost.idle(1000);
        // getNextStartedActivity removes the intent from the queue, so the same start cannot be
        // returned twice.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts MainActivity as SplashActivity.goToMain (or loginWithData) does. */
    static MainActivity main(Intent intent) {
        // A null intent falls back to a plain MainActivity intent, as for a user who is not logged
        // in; setup runs create, start and resume.
        ctl = Robolectric.buildActivity(MainActivity.class,
                intent != null ? intent : new Intent(app(), MainActivity.class)).setup();
        AppHost.idle(1000);
        return ctl.get();
    }

    static void click(MainActivity m, int id) {
        m.findViewById(id).performClick();
        // The 300 ms idle lets the click's posted work, such as fragment transactions, finish
        // before the test asserts.
        AppHost.idle(300);
    }

    static void post(String type) {
        EventBus.getDefault().post(new JumpJson(type));
        AppHost.idle(300);
    }

    static void h5(MainActivity m, String page, String title) {
        // This consumes the next started activity and checks that it is an H5Activity whose
        // "money" extra is h5BaseUrl followed by page and whose title extra matches.
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), i.getComponent().getClassName());
        assertEquals(AppConstants.h5BaseUrl + page, i.getStringExtra("money"));
        assertEquals(title, i.getStringExtra("title"));
    }

    static boolean has(String text) {
        // Matches only whole texts on screen, not substrings.
        return AppHost.texts().contains(text);
    }

    @Test
    public void J11_tabsSwitchFragmentsAndStatusBar() {
        MainActivity m = main(login(false));
        // Without a jump the app opens on the drama tab.
        assertTrue(m.findViewById(R.id.img_drama).isSelected());
        assertFalse(m.dramaFragment.isHidden());
        click(m, R.id.tab_home);
        assertTrue(m.findViewById(R.id.img_home).isSelected() && m.homeText.isSelected());
        assertFalse(m.findViewById(R.id.img_drama).isSelected());
        assertTrue(m.dramaFragment.isHidden());
        assertFalse(m.homeFragment.isHidden());
        // The home tab sets a white status bar, while the game tab below uses col_bar_main.
        assertEquals(Color.WHITE, m.getWindow().getStatusBarColor());
        click(m, R.id.tab_game);
        assertTrue(m.findViewById(R.id.img_welfare).isSelected() && m.gameText.isSelected());
        assertFalse(m.homeText.isSelected());
        assertFalse(m.taskCenterFragment.isHidden());
        assertTrue(m.homeFragment.isHidden());
        assertEquals(m.getColor(R.color.col_bar_main), m.getWindow().getStatusBarColor());
        click(m, R.id.tab_mine);
        assertEquals(MainActivity.TAB_MINE, m.currentTab);
        assertFalse(m.withdrawFragment.isHidden());
        assertTrue(m.taskCenterFragment.isHidden());
        click(m, R.id.tab_sign);
        assertTrue(m.findViewById(R.id.img_sign).isSelected() && m.signText.isSelected());
        assertFalse(m.signDayFragment.isHidden());
        assertTrue(m.withdrawFragment.isHidden());
    }

    @Test
    public void J12_jumpEventsSwitchTabsAndOpenPages() {
        MainActivity m = main(login(false));
        post("home");
        assertEquals(MainActivity.TAB_HOME, m.currentTab);
        post("welfare");
        assertEquals(MainActivity.TAB_WELFARE, m.currentTab);
        // The sign key routes to the mine tab and the lucky key to the home tab, as the asserts
        // check.
        post(MainActivity.MINE_SIGN_KEY);
        assertEquals(MainActivity.TAB_MINE, m.currentTab);
        post(MainActivity.MINE_LUCKY_KEY);
        assertEquals(MainActivity.TAB_HOME, m.currentTab);
        post("turntable");
        h5(m, "activity_turntable", "幸运大转盘");
        post("jiangchi");
        h5(m, "activity_jiangchi", "瓜分千万元宝");
    }

    @Test
    public void J13_walletFillsBalancesAndReloadsOnBalanceEvent() {
        MainActivity m = main(login(false));
        AppHost.idle(1000);
        // A newly logged-in user starts with 0.30 red and 30000 coins, the same amounts the
        // new-user reward in J14 shows.
        assertEquals("0.30", UserPrefs.getInstance().getWalletBalanceRed());
        assertEquals("30000", UserPrefs.getInstance().getWalletBalanceCoin());
        assertEquals("0.30", m.homeFragment.redBalanceText.getText().toString());
        TextView taskRed = m.taskCenterFragment.getView().findViewById(R.id.tv_task_red);
        assertEquals("0.30", taskRed.getText().toString());
        // A unique id per call keeps the backend from treating this reward as a repeat; the
        // callback body is empty because only the backend state matters.
        ApiClient.getInstance().receiveBubbleReward("r", "t-" + UUID.randomUUID(), "44", true,
                new ApiCallback<BaseData<HomeBubbleReward>>() {
                    @Override
                    public void onSuccess(BaseData<HomeBubbleReward> r) {
                    }
                });
        AppHost.idle(1000);
        post("balance");
        AppHost.idle(1500);
        // The reward adds 0.10 red and 600 coins: 0.30 becomes 0.40 and 30000 becomes 30600, and
        // this shows only after the "balance" event reloads the wallet.
        assertEquals("0.40", taskRed.getText().toString());
        assertEquals("30600", UserPrefs.getInstance().getWalletBalanceCoin());
        assertEquals("0.40", ((TextView) m.dramaFragment.getView().findViewById(R.id.tv_red_balance)).getText().toString());
    }

    @Test
    public void J14_newUserRewardThenNewbieGuideSteps() {
        MainActivity m = main(login(true));
        assertTrue(has("新人福利"));
        AppHost.find("tv_new_user_confirm").performClick();
        AppHost.idle(1000);
        assertTrue(has("+0.30元") && has("+30000元宝"));
        AppHost.find("tv_popup_confirm").performClick();
        AppHost.idle(2000);
        assertEquals(MainActivity.TAB_HOME, m.currentTab);
        assertTrue(has(m.getString(R.string.guide_welfare)));
        ViewGroup decor = (ViewGroup) m.getWindow().getDecorView();
        // The guide overlay is the last child added to the decor view, and clicking it moves the
        // guide on to the welfare step.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        AppHost.idle(1500);
        assertFalse(has(m.getString(R.string.guide_welfare)));
        assertEquals(MainActivity.TAB_WELFARE, m.currentTab);
        assertTrue(has("看视频赚的红包和元宝都在这里"));
    }

    @Test
    public void J15_auditModePermissionPopupOnlyOnce() {
        // Audit mode with no login puts the permission notice ahead of the new-user popup; closing
        // it shows the popup.
        AppConstants.isAuditMode = true;
        MainActivity m = main(null);
        assertTrue(has("权限说明"));
        assertFalse(has("新人福利"));
        AppHost.find("iv_popup_close").performClick();
        AppHost.idle(1000);
        assertFalse(has("权限说明"));
        assertTrue(has("新人福利"));
        assertTrue(UserPrefs.getInstance().isFirstPermissionDialog());
        post("show_update_permission");
        AppHost.idle(1000);
        // The stored first-dialog flag keeps a later show_update_permission event from opening the
        // notice again.
        assertFalse(has("权限说明"));
    }

    @Test
    public void J16_inviteLinkShowsFriendRewardAndInvitePages() {
        OtherLoginBean inviter = register("邀请人" + UUID.randomUUID().toString().substring(0, 4));
        // The invite code is "SX" followed by the inviter's user id, placed in a share link on the
        // clipboard for MainActivity to find at start-up.
        String code = "SX" + inviter.getLogin_user_id();
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "来看剧 " + AppConstants.h5BaseUrl + "share?shareInviteCode=" + code));
        MainActivity m = main(null);
        AppHost.idle(1500);
        TextView name = (TextView) AppHost.find("tv_name");
        assertTrue(name.getText().toString().startsWith("邀请人"));
        AppHost.find("iv_receive").performClick();
        h5(m, "invite_help?shareInviteCode=" + code, "邀新送礼");
        post("friend");
        // peek leaves the intent queued so h5 can still consume it, while the test keeps a copy to
        // check its Refresh extra and launch it.
        Intent i = shadowOf(m).peekNextStartedActivity();
        h5(m, "helpEarn", "邀请好友");
        assertTrue(i.getBooleanExtra("Refresh", false));
        H5Activity page = Robolectric.buildActivity(H5Activity.class, i).setup().get();
        assertEquals("邀请好友", ((TextView) page.findViewById(R.id.tv_h5_title)).getText().toString());
    }

    @Test
    public void J17_commentPanelOpensAndBackClosesItFirst() {
        MainActivity m = main(null);
        m.openComment("1", "", 0, 0);
        AppHost.idle(1500);
        assertTrue(m.hasFragment(HomeCommentFragment.class.getName()));
        assertTrue(m.commentFragment.isSheetExpanded());
        // The first back only closes the comment sheet and shows no toast; only a second back
        // shows the exit hint, and the activity stays open.
        m.onBackPressed();
        AppHost.idle(1500);
        assertFalse(m.hasFragment(HomeCommentFragment.class.getName()));
        assertNull(ShadowToast.getLatestToast());
        m.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
    }

    @Test
    public void J18_deviceCheckEvery90sFinishesOnUsbDebugging() {
        MainActivity m = main(login(false));
        clock.advanceTimeBy(90, TimeUnit.SECONDS);
        AppHost.idle(500);
        // With ADB still off, the first 90-second check finds nothing.
        assertFalse(has("提醒"));
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        clock.advanceTimeBy(90, TimeUnit.SECONDS);
        AppHost.idle(500);
        assertTrue(has("检查到您的手机打开了USB调试，\n请关闭USB调试后继续使用本软件"));
        // Button -1 is AlertDialog.BUTTON_POSITIVE, and because the dialog cannot be cancelled
        // that button is the only way out; it finishes the activity.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        AppHost.idle(100);
        assertTrue(m.isFinishing());
    }

    @Test
    public void J19_idleInterstitialDeviceIdAndPackageReceiver() {
        // A random ANDROID_ID, with the cached DeviceIdStore instance and ad config cleared, makes
        // the device ids get computed again for this test.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        DeviceIdStore.instance = null;
        ShuaApplication.advertConfig = null;
        DramaPreloader.getInstance().preload();
        AppHost.idle(1500);
        MainActivity m = main(null);
        assertEquals(UserPrefs.getInstance().getOaid(), DeviceIdStore.getInstance().getOaid());
        assertNotNull(ShuaApplication.oaid);
        assertTrue(shadowOf(app()).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == m.packageReceiver
                && w.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED) && w.intentFilter.hasDataScheme("package")));
        int asked = UserPrefs.getInstance().getAdvertCountToday();
        touch(m, MotionEvent.ACTION_DOWN);
        // While a finger stays down, even 40 s bring no interstitial.
        AppHost.idle(40_000);
        assertEquals(asked, UserPrefs.getInstance().getAdvertCountToday());
        touch(m, MotionEvent.ACTION_UP);
        AppHost.idle(29_000);
        // The idle timer starts from ACTION_UP: nothing at 29 s and one counted request by 31 s,
        // so the interstitial falls between the two.
        assertEquals(asked, UserPrefs.getInstance().getAdvertCountToday());
        AppHost.idle(2_000);
        assertEquals(asked + 1, UserPrefs.getInstance().getAdvertCountToday());
    }

    static void touch(MainActivity m, int action) {
        long t = SystemClock.uptimeMillis();
        // A single touch at (10, 10) with the same down and event time; the event is recycled
        // after dispatch because obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(t, t, action, 10, 10, 0);
        m.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void J20_activityResultsAndNewIntentRouteTabs() {
        MainActivity m = main(login(false));
        click(m, R.id.tab_mine);
        // Request code 4 with RESULT_OK switches from the mine tab to home.
        m.onActivityResult(4, MainActivity.RESULT_OK, null);
        assertEquals(MainActivity.TAB_HOME, m.currentTab);
        click(m, R.id.tab_game);
        m.onActivityResult(MainActivity.REQUEST_TASK, MainActivity.RESULT_OK, null);
        assertEquals(MainActivity.TAB_HOME, m.currentTab);
        // The same request code with a taskType of "friend" opens the invite-friends H5 page
        // instead of switching tabs.
        m.onActivityResult(MainActivity.REQUEST_TASK, MainActivity.RESULT_OK, new Intent().putExtra("taskType", "friend"));
        h5(m, "helpEarn", "邀请好友");
        // A new intent with action "hot" selects the welfare tab, and one without an action
        // returns to home.
        ctl.newIntent(new Intent(app(), MainActivity.class).putExtra("action", "hot"));
        AppHost.idle(300);
        assertEquals(MainActivity.TAB_WELFARE, m.currentTab);
        ctl.newIntent(new Intent(app(), MainActivity.class));
        AppHost.idle(300);
        assertEquals(MainActivity.TAB_HOME, m.currentTab);
    }
}
