/*
 * Robolectric tests of MainActivity's gating rules: the login gate on the game, sign and mine
 * tabs, pure mode from the ad config, back-press exit, and emulator detection. They reuse
 * MainJobsTest's helpers and its static ctl and clock through a static import, so each test runs
 * init before and close after, as there.
 */
package com.garriro.shixiang;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.garriro.shixiang.bean.ActiveConfig;
import com.garriro.shixiang.bean.LoginBean;
import com.garriro.shixiang.ui.mine.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import app.channel.data.UserPrefs;

import static com.garriro.shixiang.MainJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {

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

    @Test
    public void loginGateKeepsTabOnGameSignMine() {
        MainActivity m = main(null);
        // Of the three gated clicks only one raises this counter, hence the expected rise of one.
        int clicks = ShuaApplication.mineTabClickCount;
        for (int tab : new int[]{R.id.tab_game, R.id.tab_sign, R.id.tab_mine}) {
            click(m, tab);
            // Each gated tab starts LoginActivity instead of switching, leaving the drama tab
            // selected and shown.
            Intent next = shadowOf(m).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(MainActivity.TAB_DRAMA, m.currentTab);
            assertTrue(m.findViewById(R.id.img_drama).isSelected());
            assertFalse(m.dramaFragment.isHidden());
        }
        assertEquals(clicks + 1, ShuaApplication.mineTabClickCount);
    }

    @Test
    public void pureModeFromAdConfigHasHomeAndMineOnlyWithoutGuideDoubleRewardOrDeviceCheck() {
        MineJobsTest.loadPureMode();
        Intent returning = login(false).putExtra("loginDataBean", new LoginBean.DataBean());
        MainActivity m = main(returning);
        // The state is set to 1 by hand, must still be 1 after two seconds in pure mode, and is
        // then reset to -1 because the field is static.
        ActiveConfig.state = 1;
        AppHost.idle(2000);
        assertEquals(1, ActiveConfig.state);
        ActiveConfig.state = -1;
        for (int tab : new int[]{R.id.tab_drama, R.id.tab_game, R.id.tab_sign}) {
            assertEquals(View.GONE, m.findViewById(tab).getVisibility());
        }
        assertEquals("我的", m.mineText.getText().toString());
        // Pure mode builds no regular home fragment and shows pureHomeFragment in its place.
        assertNull(m.homeFragment);
        assertFalse(m.pureHomeFragment.isHidden());
        assertTrue(m.mineFragment.isHidden());
        assertFalse(has("新人福利"));
        click(m, R.id.tab_mine);
        assertFalse(m.mineFragment.isHidden());
        assertTrue(m.pureHomeFragment.isHidden());
        // Even with ADB on and 90 s passed, pure mode shows no device-check dialog and keeps the
        // activity open.
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        clock.advanceTimeBy(90, TimeUnit.SECONDS);
        AppHost.idle(500);
        assertFalse(has("提醒"));
        assertFalse(m.isFinishing());
    }

    @Test
    public void backClosesCommentPanelElseSecondBackWithin2sExits() {
        MainActivity m = main(null);
        m.openComment("1", "", 0, 0);
        AppHost.idle(1500);
        m.onBackPressed();
        AppHost.idle(1500);
        assertNull(ShadowToast.getLatestToast());
        m.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager old = System.getSecurityManager();
        String[] exit = {null};
        // A manager that allows every permission but turns System.exit into an exception lets the
        // third back press reach exit without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                // The status is recorded before throwing, since the exception may be caught
                // anywhere along the way.
                exit[0] = "exit " + status;
                throw new SecurityException(exit[0]);
            }
        });
        try {
            // The three presses come with no time advanced between the last two, so they fall
            // inside the two-second exit window.
            m.onBackPressed();
        } catch (SecurityException expected) {
        } finally {
            // The previous manager is restored even if the press throws something other than the
            // expected exception.
            System.setSecurityManager(old);
        }
        assertEquals("exit 0", exit[0]);
        assertTrue(m.isFinishing());
        // The exit path logs "kill process" under the MobclickAgent tag along with exiting with
        // status 0.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("kill process")));
    }

    @Test
    public void deviceCheckOnEmulatorShowsFinishDialogAfter90s() {
        // Fingerprint, hardware and product are set to emulator values before the activity starts.
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64:14/UE1A/1:userdebug/dev-keys");
        ShadowBuild.setHardware("ranchu");
        ShadowBuild.setProduct("sdk_gphone64");
        MainActivity m = main(null);
        // After 89 s nothing shows; the extra second makes 90 s and brings the check.
        clock.advanceTimeBy(89, TimeUnit.SECONDS);
        AppHost.idle(500);
        assertFalse(has("你使用的是模拟器，请关闭"));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        AppHost.idle(500);
        assertTrue(has("提醒") && has("你使用的是模拟器，请关闭"));
        // The check also records a device_abnormal event whose reason is the emulator text.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(l -> l.msg.equals("event device_abnormal {reason=模拟器}")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        assertTrue(m.isFinishing());
    }
}
