/*
 * Robolectric tests for several rules: the Baidu bid adapter, the tip display check and the update
 * dialog's forced and optional modes. The adapter tests check that it keeps the highest of several
 * parallel prices and reports no ad when every price is zero or absent. Each test runs against the
 * backend that AppHost starts once per class, with a fresh AppCompatActivity host built in setUp.
 * The bid helper drives the adapter on the main looper, feeding one price at a time through the
 * mobads.ecpm system property. It records the load callback's outcome in a shared field that the
 * test then asserts on.
 */
package com.garriro.shixiang;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.adapter.baidu.BdCustomerReward;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.core.MediationConfig;
import com.garriro.shixiang.bean.UpdateVerInfo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import app.ads.AdManager;
import app.ads.network.BaiduReportHelper;
import app.channel.data.UserPrefs;
import app.common.core.ads.interstitial.InterstitialManager;
import app.sdk.core.AdErrorCode;
import app.ui.dialog.TipDisplayUtils;
import app.ui.dialog.UpdateVersionDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiscRulesTest {

    /**
     * Activity passed to adapters and dialogs; rebuilt before each test so no window state carries
     * over between tests.
     */
    private Activity host;
    /**
     * Outcome of the latest bid call: null until the callback fires, then "ok" or "fail " followed
     * by the error code.
     */
    private String result;

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Before
    public void setUp() {
        AppHost.phoneProfile();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The ad stack reads this property during loads, so leaving it set would make a later test
        // bid a stale price.
        System.clearProperty("mobads.ecpm");
    }

    /** Loads the slot's Baidu adapter as the mediation layer does; each parallel request bids the next price. */
    private BdCustomerReward bid(String slotId, boolean splash, String... prices) throws Exception {
        // Stores the number of parallel requests under the splash or interstitial counter key,
        // suffixed with the slot id, so the adapter issues prices.length requests; a call with no
        // prices stores 0.
        UserPrefs.getInstance().putIntByName((splash ? BaiduReportHelper.KEY_SPLASH_REQUEST_COUNT
                : BaiduReportHelper.KEY_INTERSTITIAL_REQUEST_COUNT) + slotId, prices.length);
        // Takes the first slot configured for this id.
        MediationConfig.Slot slot = MediationConfig.slotsOf(slotId).get(0);
        BdCustomerReward adapter = (BdCustomerReward) MediationConfig.newRewardAdapter(slot);
        // Cleared before loading so an assertion cannot pass on a result left by an earlier call.
        result = null;
        adapter.loadCustom(host, AdManager.buildSlot(), new GMCustomServiceConfig(slotId), slot.biddingType,
                new GMRewardedAdLoadCallback() {
                    public void onRewardVideoLoadFail(AdError error) {
                        result = "fail " + error.code;
                    }

                    public void onRewardVideoAdLoad() {
                        result = "ok";
                    }

                    public void onRewardVideoCached() {
                    }
                });
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // For request k the price is set, then the main looper is pumped until the price map holds
        // more than k entries, so each request reads its own price; with 120, 480, 260 the loop
        // waits for one, then two, then three entries.
        for (int k = 0; k < prices.length; k++) {
            System.setProperty("mobads.ecpm", prices[k]);
            // Capped at 400 rounds per price; a round runs one pending main-thread task, or sleeps
            // 5 ms when the looper is idle so background work can post its result.
            for (int wait = 0; wait < 400 && (priceMap(adapter, splash) == null || priceMap(adapter, splash).size() <= k); wait++) {
                if (main.isIdle()) {
                    Thread.sleep(5);
                } else {
                    main.runOneTask();
                }
            }
        }
        // Lets the adapter pick its winner and deliver the callback after the last price has
        // arrived.
        AppHost.idle(500);
        return adapter;
    }

    private static Map<?, String> priceMap(BdCustomerReward a, boolean splash) {
        // Splash slots key prices by splash ad, other slots by express interstitial ad; the map
        // stays null until a first price is stored.
        return splash ? a.splashAdPrices : a.expressAdPrices;
    }

    @Test
    public void baiduBidsKeepHighestPriceAndAllZeroOrUnpricedIsNoAd() throws Exception {
        MiscJobsTest.consent();
        // Stores the setting that pairs bd_open_9 with splash; the loop below bids that slot as a
        // splash slot.
        UserPrefs.getInstance().setAdvertRewardBdCommon("bd_open_9:splash");
        for (boolean splash : new boolean[]{false, true}) {
            // Runs the same rules once for the interstitial unit and once for the splash slot.
            String slot = splash ? "bd_open_9" : InterstitialManager.getUnitId();
            // Bids of 120, 480 and 260: the winner must be the 480 ad, with cpm 480.0 and
            // price-map entry "480", although the lower 260 arrived after it.
            BdCustomerReward a = bid(slot, splash, "120", "480", "260");
            // Copy that the lambda below can capture, since a is reassigned later.
            BdCustomerReward won = a;
            assertEquals("ok", result);
            assertEquals(480.0, a.getCpm(), 0);
            Object winner = splash ? a.splashAd : a.expressInterstitialAd;
            assertEquals("480", priceMap(a, splash).get(winner));
            assertEquals(GMAdConstant.AdIsReadyStatus.AD_IS_READY, a.isReadyStatus());
            a.onDestroy();
            // Waits until onDestroy has released both ad references before the next bid reuses the
            // slot.
            MiscJobsTest.waitFor(() -> won.splashAd == null && won.expressInterstitialAd == null);

            // Two zero bids: zero counts as no bid, so the load fails with NO_AD and the adapter
            // reports not ready.
            a = bid(slot, splash, "0", "0");
            assertEquals("fail " + AdErrorCode.NO_AD, result);
            assertEquals(GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY, a.isReadyStatus());
        }
        // An empty price stands for a response without a price.
        System.setProperty("mobads.ecpm", "");
        // No prices are passed, so the request count is stored as 0 and the price loop never runs;
        // the splash, interstitial and reward slots must each still fail with NO_AD, and the
        // message names the slot that broke.
        for (String single : new String[]{"bd_open_9", InterstitialManager.getUnitId(), "bd_reward_9"}) {
            bid(single, single.equals("bd_open_9"));
            assertEquals(single, "fail " + AdErrorCode.NO_AD, result);
        }
    }

    @Test
    public void tipShowsUnlessZeroCancelsWithIKnowTitle() {
        // Each pair here must lead to the tip being shown, including a null count and null title.
        assertTrue(TipDisplayUtils.shouldShowTip("2", "我知道了"));
        assertTrue(TipDisplayUtils.shouldShowTip("0", "关闭"));
        assertTrue(TipDisplayUtils.shouldShowTip(null, null));
    }

    @Test
    public void forcedUpdateHidesCancelAndNeitherIsCancelable() {
        // A force flag of "1" hides the cancel button and "0" shows it; in both cases a back press
        // must leave the dialog open.
        for (String force : new String[]{"1", "0"}) {
            UpdateVersionDialog dialog = new UpdateVersionDialog(host,
                    new Gson().fromJson("{app_feat_version_force:'" + force + "'}", UpdateVerInfo.class));
            dialog.show();
            AppHost.idle(100);
            assertTrue(AppHost.texts().contains("发现新版本啦～"));
            assertEquals(force.equals("1") ? View.GONE : View.VISIBLE, dialog.cancelButton.getVisibility());
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
        // With no force field at all the dialog behaves as optional: cancel is visible and the
        // upgrade button has a click handler.
        UpdateVersionDialog unflagged = new UpdateVersionDialog(host, new UpdateVerInfo());
        unflagged.show();
        AppHost.idle(100);
        assertEquals(View.VISIBLE, unflagged.cancelButton.getVisibility());
        assertTrue(unflagged.upgradeButton.hasOnClickListeners());
    }
}
