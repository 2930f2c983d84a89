/*
 * Covers smaller app pieces: the update dialog and its download, three reward popups, the ad
 * adapter's parallel bids, sticky events, activity tracking and channel lookup. Each test builds a
 * plain AppCompatActivity as host and registers itself on EventBus. JumpJson types and Event
 * objects posted during a test are collected in events. Popup listener callbacks are recorded in
 * said as "name:confirm" or "name:close", so the order of user actions can be asserted.
 */
package com.garriro.shixiang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.adapter.baidu.BdCustomerReward;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.garriro.shixiang.bean.JumpJson;
import com.garriro.shixiang.bean.UpdateVerInfo;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.AdSwitches;
import app.ads.DramaPreloader;
import app.channel.ChannelKt;
import app.channel.data.UserPrefs;
import app.common.core.ads.interstitial.InterstitialManager;
import app.events.CurrentActivity;
import app.events.Event;
import app.events.StickyEvents;
import app.ui.dialog.ConfirmCloseListener;
import app.ui.dialog.FriendRewardDialog;
import app.ui.dialog.LocationPopupDialog;
import app.ui.dialog.NoticePopupDialog;
import app.ui.dialog.TipDisplayUtils;
import app.ui.dialog.UpdateVersionDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    private static String baseUrl;
    /**
     * Holds JumpJson type strings and whole Event objects in the order EventBus delivered them. It
     * is cleared by JUnit creating a new instance for each test.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Filled by recorder() listeners. It shows which popup button fired which callback, in order.
     */
    private final List<String> said = new ArrayList<>();
    private Activity host;

    @BeforeClass
    public static void backend() throws Exception {
        baseUrl = AppHost.startBackend().getBaseUrl();
    }

    @Before
    public void setUp() {
        AppHost.phoneProfile();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Registering in setUp and unregistering in tearDown limits collection to the running
        // test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onJump(JumpJson e) {
        events.add(e.getType());
    }

    @Subscribe
    public void onEvent(Event e) {
        events.add(e);
    }

    static void consent() {
        UserPrefs.getInstance().setPrivacy(true);
        ShuaApplication.getInstance().initSdks();
    }

    /**
     * Unlike MineJobsTest.until, this waits for up to 300 idle rounds and then asserts, so a
     * timeout fails right here.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            AppHost.idle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    static UpdateVerInfo info(String force, String url) {
        return new Gson().fromJson("{app_feat_version_force:'" + force + "',app_feat_version_title:'视享2.0',"
                + "app_feat_version_content:'修复问题',app_feat_version_version:'2.0',app_feat_version_url:'" + url + "'}",
                UpdateVerInfo.class);
    }

    private ConfirmCloseListener recorder(String name) {
        return new ConfirmCloseListener() {
            public void onConfirm() {
                said.add(name + ":confirm");
            }

            public void onClose() {
                said.add(name + ":close");
            }
        };
    }

    private void click(String id) {
        AppHost.find(id).performClick();
        AppHost.idle(600);
    }

    @Test
    public void J45_updateDialogDownloadsOrAsksAgain() {
        // Force flag "0" with a backend URL as download source. The dialog saves the body as
        // app_2.0.apk under the app's external Download directory.
        UpdateVersionDialog dialog = new UpdateVersionDialog(host, info("0", baseUrl + "api/app/config"));
        dialog.show();
        assertTrue(AppHost.texts().containsAll(List.of("视享2.0", "修复问题")));
        click("tv_upgrade");
        // The upgrade tap opens a permission request screen. Denying it must leave a toast
        // pointing to the settings, and tapping again asks anew.
        AppHost.answerPermissions(AppHost.followNext(host), false);
        AppHost.idle(600);
        assertEquals("请在设置中开启存储卡权限之后继续操作", ShadowToast.getTextOfLatestToast());
        click("tv_upgrade");
        AppHost.answerPermissions(AppHost.followNext(host), true);
        File apk = new File(host.getExternalFilesDir("Download"), "app_2.0.apk");
        // The download counts as done only when the file is non-empty and the progress bar reads
        // 100.
        waitFor(() -> apk.length() > 0 && dialog.progressBar.getProgress() == 100);
        assertEquals(View.VISIBLE, dialog.upgradeButton.getVisibility());
        click("tv_cancel");
        assertFalse(dialog.isShowing());
        // The dialog also posts a JumpJson of type "show_update_permission", collected by onJump.
        assertTrue(events.contains("show_update_permission"));
    }

    @Test
    public void J46_friendLocationNoticePopups() {
        FriendRewardDialog friend = new FriendRewardDialog(host, "", "小明");
        friend.setListener(recorder("friend"));
        friend.show();
        assertTrue(AppHost.texts().contains("小明"));
        click("iv_receive");
        LocationPopupDialog location = new LocationPopupDialog(host);
        location.setListener(recorder("location"));
        location.show();
        click("iv_close");
        NoticePopupDialog notice = new NoticePopupDialog(host);
        notice.setListener(recorder("notice"));
        notice.show();
        click("tv_top_reward");
        // Receive on the friend popup confirms, the close icon on the location popup closes, and
        // the top reward on the notice popup confirms. Each popup dismisses itself afterwards.
        assertEquals(List.of("friend:confirm", "location:close", "notice:confirm"), said);
        assertFalse(friend.isShowing() || location.isShowing() || notice.isShowing());
        assertFalse(TipDisplayUtils.shouldShowTip("0", "我知道了"));
    }

    @Test
    public void J47_baiduAdapterBidsInParallelFromAdConfig() {
        consent();
        AdSwitches.setAdLoading(false);
        AdSwitches.setAdShowing(false);
        // preload() fetches the ad config. isAdOpen() turning true shows the config is stored and
        // the unit ids below come from it.
        DramaPreloader.getInstance().preload();
        waitFor(() -> UserPrefs.getInstance().isAdOpen());
        assertEquals("887000001", AdManager.getRewardUnitId());
        // Both the reward and the interstitial unit are loaded as reward ads, and each must go
        // through the same adapter.
        for (String unit : new String[]{AdManager.getRewardUnitId(), InterstitialManager.getUnitId()}) {
            GMRewardAd ad = new GMRewardAd(host, unit);
            boolean[] loaded = new boolean[1];
            ad.loadAd(AdManager.buildSlot(), new GMRewardedAdLoadCallback() {
                public void onRewardVideoAdLoad() {
                    loaded[0] = true;
                }

                public void onRewardVideoCached() {
                }

                public void onRewardVideoLoadFail(AdError adError) {
                }
            });
            waitFor(() -> loaded[0]);
            BdCustomerReward baidu = ReflectionHelpers.getField(ad, "adapter");
            // The adapter keeps its bids in a different map for each unit: expressAdPrices for the
            // interstitial unit, splashAdPrices otherwise. Three entries mean three bids ran.
            Map<?, String> bids = ReflectionHelpers.getField(baidu,
                    unit.equals(InterstitialManager.getUnitId()) ? "expressAdPrices" : "splashAdPrices");
            assertEquals(unit, 3, bids.size());
            // The reported CPM must equal the highest bid. For example, bids of "1.5", "3" and "2"
            // give 3.0.
            assertEquals(bids.values().stream().mapToDouble(Double::parseDouble).max().getAsDouble(), baidu.getCpm(), 0);
        }
        List<String> got = new ArrayList<>();
        // Showing the loaded reward ad must call onReward once and never onVideoError.
        AdManager.getInstance().showRewardAd(host, "test", "", new AdCallback() {
            public void onReward(String rewardId, String transId) {
                got.add("reward");
            }

            public void onAdClick() {
            }

            public void onVideoComplete() {
            }

            public void onVideoError() {
                got.add("error");
            }
        });
        waitFor(() -> !got.isEmpty());
        assertEquals(List.of("reward"), got);
    }

    @Test
    public void J48_eventsCurrentActivityAndChannel() throws Exception {
        StickyEvents.INSTANCE.getSuperDoubleRefresh().post("x");
        assertEquals(1, events.size());
        Event e = (Event) events.get(0);
        assertEquals("superDoubleRefresh", e.getMessage());
        assertEquals("x", e.getData());
        // Two calls return different objects, so this getter builds a new event each time.
        assertNotSame(StickyEvents.INSTANCE.getRecommendApplySuccess(), StickyEvents.INSTANCE.getRecommendApplySuccess());
        consent();
        Activity resumed = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertSame(resumed, CurrentActivity.INSTANCE.getActivity());
        // Without the channel metadata entry the channel is "official". After the entry is put
        // into the app's package info, getChannel returns its value.
        assertEquals("official", ChannelKt.getChannel(host));
        Bundle meta = new Bundle();
        meta.putString("UMENG_CHANNEL", "huawei");
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("huawei", ChannelKt.getChannel(host));
    }
}
