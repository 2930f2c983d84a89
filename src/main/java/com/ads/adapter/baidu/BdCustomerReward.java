/*
 * Serves Baidu ads through the mediation SDK's reward slot in one of three formats, chosen per
 * slot id in load: a rewarded video, a splash ad or an express interstitial. load sets the
 * rewardVideoMode and splashMode flags, and isReadyStatus, showAd, receiveBidResult and onDestroy
 * all branch on those flags to pick which ad field to act on. When bidding is on and the report
 * helper asks for a positive request count, the splash and interstitial paths fire several loads
 * at once. Each load records its eCPM in a price map, and adHandler picks the highest price once
 * every request has answered. A splash or interstitial exposure is also reported to the mediation
 * layer as a verified reward.
 */
package com.ads.adapter.baidu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.garriro.shixiang.ShuaApplication;
import com.garriro.shixiang.advert.SplashBaiduActivity;

import app.sdk.core.AdErrorCode;
import app.sdk.core.TaskExecutor;
import app.channel.AdConfigUtils;
import app.ads.network.BaiduReportHelper;
import app.channel.data.UserPrefs;
import app.ads2.EventTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Every outcome goes back to the mediation layer through the inherited call* methods
 * (callLoadSuccess, callLoadFail, callRewardVerify and so on) rather than through return values.
 */
public class BdCustomerReward extends GMCustomRewardAdapter {

    /**
     * Set only by loadRewardVideo. onDestroy drops the reference without calling destroy on it.
     */
    public RewardVideoAd rewardVideoAd;
    /**
     * The interstitial that showAd and receiveBidResult act on. loadExpressAd sets it directly,
     * and in the multi-request path adHandler sets it to the highest-priced request.
     */
    public ExpressInterstitialAd expressInterstitialAd;
    /**
     * The splash that showAd and receiveBidResult act on. loadSplash sets it directly, and in the
     * multi-request path adHandler sets it to the highest-priced request.
     */
    public SplashAd splashAd;

    /**
     * Number of interstitial requests fired by the current multi-request load. adHandler waits
     * until expressAdPrices holds this many entries.
     */
    public int expressAdCount = 0;
    public boolean loading = false;

    /**
     * The defaults mean reward-video mode before any load. splashMode is only read when
     * rewardVideoMode is false.
     */
    public boolean rewardVideoMode = true;
    public boolean splashMode = false;

    /**
     * Maps each multi-request interstitial to its eCPM as a string, with "0" for a failure, a
     * no-ad answer or an empty eCPM. A new map is made on each multi-request load, and the field
     * stays null when only the single-request path has run.
     */
    public Map<ExpressInterstitialAd, String> expressAdPrices;
    /**
     * Maps each multi-request splash to its eCPM as a string, with "0" for a failure or an empty
     * eCPM. It follows the same lifecycle as expressAdPrices.
     */
    public Map<SplashAd, String> splashAdPrices;

    /**
     * Number of splash requests fired by the current multi-request load. It is compared with the
     * size of splashAdPrices.
     */
    public int splashAdCount = 0;

    /**
     * Bidding types 1 and 2 both count as bidding. The result decides whether loads report a price
     * to callLoadSuccess and whether the multi-request paths run at all.
     */
    public boolean isBidding() {
        return getBiddingType() == 1 || getBiddingType() == 2;
    }

    /**
     * A default Handler, bound to the Looper of the thread that constructs this adapter. Listeners
     * post message 1 to settle the interstitial auction and message 2 to settle the splash
     * auction, one message per answered request.
     */
    public Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 所有插屏请求都返回后，选出出价最高的一个
                    if (expressAdPrices.size() == expressAdCount) {
                        try {
                            // maxPrice starts at 0 and the comparison is strict, so only a
                            // positive price can win, and on a tie the first entry in HashMap
                            // iteration order is kept. For example, prices "0", "12.5" and "8"
                            // select the 12.5 ad, which is reported as 12.5.
                            double maxPrice = 0;
                            for (Map.Entry<ExpressInterstitialAd, String> entry : expressAdPrices.entrySet()) {
                                if (Double.parseDouble(entry.getValue()) > maxPrice) {
                                    maxPrice = Double.parseDouble(entry.getValue());
                                    expressInterstitialAd = entry.getKey();
                                }
                            }
                            // A zero maximum means every request failed or reported no eCPM, so
                            // the load fails instead of reporting a winner.
                            if (maxPrice > 0) {
                                callLoadSuccess(maxPrice);
                            } else {
                                callLoadFail(new GMCustomAdError(AdErrorCode.NO_AD, "no ad"));
                            }
                        } catch (Exception e) {
                            callLoadFail(new GMCustomAdError(AdErrorCode.NO_AD, "no ad"));
                        }
                    }
                    break;
                case 2:
                    // 所有开屏请求都返回后，选出出价最高的一个
                    if (splashAdPrices.size() == splashAdCount) {
                        try {
                            double maxPrice = 0;
                            for (Map.Entry<SplashAd, String> entry : splashAdPrices.entrySet()) {
                                if (Double.parseDouble(entry.getValue()) > maxPrice) {
                                    maxPrice = Double.parseDouble(entry.getValue());
                                    splashAd = entry.getKey();
                                }
                            }
                            // Only a positive winning price is reported as success. All-zero
                            // prices give NO_AD.
                            if (maxPrice > 0) {
                                callLoadSuccess(maxPrice);
                            } else {
                                callLoadFail(new GMCustomAdError(AdErrorCode.NO_AD, "no ad"));
                            }
                        } catch (Exception e) {
                            callLoadFail(new GMCustomAdError(AdErrorCode.NO_AD, "no ad"));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The readiness check runs as a task on the TaskExecutor while this thread waits for its
     * result. The branches follow the same mode order used everywhere else: reward video first,
     * then splash, then interstitial.
     */
    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        Future<GMAdConstant.AdIsReadyStatus> submit = TaskExecutor.submit(new Callable<GMAdConstant.AdIsReadyStatus>() {
            @Override
            public GMAdConstant.AdIsReadyStatus call() throws Exception {
                if (rewardVideoMode) {
                    if (rewardVideoAd != null && rewardVideoAd.isReady()) {
                        return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
                    } else {
                        return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                    }
                } else if (splashMode) {
                    if (splashAd != null && splashAd.isReady()) {
                        return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
                    } else {
                        return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                    }
                } else {
                    // In interstitial mode this reads through currentExpressAd, which stays null
                    // until a single load sets the field or the auction picks a winner.
                    if (currentExpressAd() != null && currentExpressAd().isReady()) {
                        return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
                    } else {
                        return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                    }
                }
            }
        });
        try {
            // This blocks the caller for at most 500 ms. A timeout, an interruption or an
            // exception thrown by the task is caught below and reported as not ready.
            GMAdConstant.AdIsReadyStatus status = submit.get(500, TimeUnit.MILLISECONDS);
            if (status != null) {
                return status;
            } else {
                return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    /**
     * The format is picked from the ADN slot id. An interstitial flag or a non-empty interstitial
     * tag selects interstitial and wins over splash. Otherwise a splash flag or tag selects
     * splash, and a slot with none of these loads as reward video. All of this runs on the
     * TaskExecutor, so load returns before any request starts.
     */
    @Override
    public void load(final Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig serviceConfig) {

        TaskExecutor.execute(() -> {
            if (!AdConfigUtils.isInterstitialSlot(serviceConfig.getADNNetworkSlotId()) && TextUtils.isEmpty(AdConfigUtils.getInterstitialSlotTag(serviceConfig.getADNNetworkSlotId()))) {
                if (!AdConfigUtils.isSplashSlot(serviceConfig.getADNNetworkSlotId()) && TextUtils.isEmpty(AdConfigUtils.getSplashSlotTag(serviceConfig.getADNNetworkSlotId()))) {
                    // reward video
                    rewardVideoMode = true;
                    // Only rewardVideoMode is set on this branch. splashMode is not read while
                    // rewardVideoMode is true.
                    loadRewardVideo(context, serviceConfig.getADNNetworkSlotId());
                } else {
                    // splash ad
                    rewardVideoMode = false;
                    splashMode = true;
                    // Both flags are set before the load begins, because the listeners' outcomes
                    // are later routed by these flags in isReadyStatus and showAd.
                    loadSplashAds(context, serviceConfig.getADNNetworkSlotId());
                }
            } else {
                // express ad
                rewardVideoMode = false;
                splashMode = false;
                loadExpressAds(context, serviceConfig.getADNNetworkSlotId());
            }
        });
    }

    /**
     * Cleanup runs on the TaskExecutor after the superclass teardown. Any exception thrown during
     * it is swallowed, which ends the remaining cleanup steps.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        TaskExecutor.execute(() -> {
            try {
                // In reward mode the video ad is only dropped. In the other modes every Baidu ad
                // the adapter still references is destroyed.
                if (rewardVideoMode) {
                    // reward video
                    rewardVideoAd = null;
                } else {
                    // express ad
                    if (expressInterstitialAd != null) {
                        expressInterstitialAd.destroy();
                        expressInterstitialAd = null;
                    }
                    // splash ad
                    if (splashAd != null) {
                        splashAd.destroy();
                        splashAd = null;
                    }

                    // The price maps stay null when only single-request loads have run, hence the
                    // null checks before destroying every ad in them.
                    if (expressAdPrices != null && expressAdPrices.size() > 0) {
                        for (Map.Entry<ExpressInterstitialAd, String> entry : expressAdPrices.entrySet()) {
                            entry.getKey().destroy();
                        }
                    }

                    if (splashAdPrices != null && splashAdPrices.size() > 0) {
                        for (Map.Entry<SplashAd, String> entry : splashAdPrices.entrySet()) {
                            entry.getKey().destroy();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * The mediation auction outcome is passed to the Baidu ad for the current mode, but only while
     * the report helper's report type 1 is active. A win sends the winning price as a string, and
     * a loss sends the fixed code "203". Exceptions are swallowed so the superclass call below
     * always runs.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> lossNotifyInfo) {
        try {
            if (BaiduReportHelper.getInstance().isReportType(1)) {
                if (rewardVideoMode) {
                    if (rewardVideoAd != null) {
                        if (win) {
                            // The price is sent by string concatenation, so a winnerPrice of 15.0
                            // goes out as "15.0".
                            rewardVideoAd.biddingSuccess(winnerPrice + "");
                        } else {
                            rewardVideoAd.biddingFail("203");
                        }
                    }
                } else if (splashMode) {
                    if (splashAd != null) {
                        if (win) {
                            splashAd.biddingSuccess(winnerPrice + "");
                        } else {
                            splashAd.biddingFail("203");
                        }
                    }
                } else {
                    if (currentExpressAd() != null) {
                        if (win) {
                            currentExpressAd().biddingSuccess(winnerPrice + "");
                        } else {
                            currentExpressAd().biddingFail("203");
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // The superclass receives the result whether or not the Baidu ad was told.
        super.receiveBidResult(win, winnerPrice, loseReason, lossNotifyInfo);
    }

    /**
     * The ad is shown on the UI thread. When no ad has been stored for the current mode, nothing
     * is shown and no callback fires.
     */
    @Override
    public void showAd(final Activity activity) {

        TaskExecutor.runOnUiThread(() -> {
            if (rewardVideoMode) {
                if (rewardVideoAd != null) {
                    rewardVideoAd.show();
                }
            } else {
                if (splashMode) {
                    if (splashAd != null) {
                        // When the isNetworkOnline flag is set, the close is reported by the
                        // callback passed here, and the splash listener's onAdDismissed returns
                        // early. When the flag is clear, onAdDismissed reports the close and
                        // finishes the activity instead.
                        if (ShuaApplication.isNetworkOnline) {
                            SplashBaiduActivity.showWithCallback(activity, splashAd, () -> callRewardedAdClosed());
                        } else {
                            SplashBaiduActivity.show(activity, splashAd);
                        }
                    }
                } else {
                    if (currentExpressAd() != null) {
                        currentExpressAd().show(activity);
                    }
                }
            }
        });
    }

    /**
     * Returns the interstitial field, or null when no load has set it. Callers still check the
     * result for null.
     */
    private ExpressInterstitialAd currentExpressAd() {
        try {
            if (expressInterstitialAd != null) {
                return expressInterstitialAd;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 激励视频
     */
    private void loadRewardVideo(Context context, String slotId) {
        // Each reward-video callback is forwarded to the matching adapter callback, and the video
        // download callbacks are ignored.
        RewardVideoAd.RewardVideoAdListener videoAdListener = new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void playCompletion() {
                // 激励视频播放完成
                callRewardVideoComplete();
            }

            @Override
            public void onVideoDownloadFailed() {
                // 视频缓存失败
            }

            @Override
            public void onVideoDownloadSuccess() {
                // 视频缓存成功
            }

            @Override
            public void onAdShow() {
                // 视频广告展示到屏幕上
                callRewardedAdShow();
            }

            // Each verify callback grants the fixed reward of amount 100 named 元宝, verified as
            // the SDK reports, with no custom data.
            @Override
            public void onRewardVerify(boolean verified) {
                // 激励验证回调
                callRewardVerify(new RewardItem() {
                    @Override
                    public String getRewardName() {
                        return "元宝";
                    }

                    @Override
                    public float getAmount() {
                        return 100;
                    }

                    @Override
                    public boolean rewardVerify() {
                        return verified;
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                });
            }

            @Override
            public void onAdLoaded() {
                // 视频广告加载成功
                if (rewardVideoAd != null) {
                    if (isBidding()) {
                        try {
                            // When bidding, the eCPM level string is parsed as the price. For
                            // example, "25" becomes 25.0.
                            callLoadSuccess(Double.parseDouble(rewardVideoAd.getECPMLevel()));
                        } catch (NumberFormatException e) {
                            // An empty or non-numeric eCPM cannot bid.
                            callLoadFail(new GMCustomAdError(AdErrorCode.NO_AD, "no ad"));
                        }
                    } else {
                        callLoadSuccess();
                    }
                }
            }

            @Override
            public void onAdFailed(String reason) {
                // 视频广告加载失败
                if (!TextUtils.isEmpty(reason)) {
                    callLoadFail(new GMCustomAdError(0, reason));
                } else {
                    callLoadFail(new GMCustomAdError(AdErrorCode.NO_AD, "no ad"));
                }
            }

            @Override
            public void onAdClose(float playScale) {
                // 视频广告被关闭
                callRewardedAdClosed();
            }

            @Override
            public void onAdClick() {
                // 广告被点击
                callRewardClick();
            }

            @Override
            public void onAdSkip(float percent) {
                // 广告被跳过
                callRewardSkippedVideo();
            }
        };

        // The ad is stored in the field before load, so onAdLoaded, isReadyStatus and showAd can
        // reach it.
        rewardVideoAd = new RewardVideoAd(context, slotId, videoAdListener);
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        // The user id from UserPrefs is attached to the request.
        String userId = UserPrefs.getInstance().getUserId();
        rewardVideoAd.setUserId(userId);//用户ID
        // Custom request parameters from the report helper are attached only when three things
        // hold: custom params are enabled, the helper's report type 0 is active and the slot is
        // bidding.
        if (AdConfigUtils.isCustomParamsEnabled() && (BaiduReportHelper.getInstance().isReportType(0) && isBidding())) {
            rewardVideoAd.setRequestParameters(BaiduReportHelper.getInstance().buildBaiduParams(slotId));
        }

        rewardVideoAd.load();
    }

    /**
     * 开屏广告
     */
    private void loadSplash(Context context, String slotId) {
        SplashInteractionListener interactionListener = new SplashInteractionListener() {
            @Override
            public void onLpClosed() {
                // 用户在落地页点击关闭后会回调该方法
            }

            @Override
            public void onAdPresent() {
                // 广告成功展示
                callRewardedAdShow();
                callRewardVerify(new RewardItem() {
                    @Override
                    public String getRewardName() {
                        return "元宝";
                    }

                    @Override
                    public float getAmount() {
                        return 100;
                    }

                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                });
            }

            @Override
            public void onAdFailed(String reason) {
                // 广告失败
                if (!TextUtils.isEmpty(reason)) {
                    // A failure with a reason uses error code 101, and an empty reason maps to
                    // NO_AD.
                    callLoadFail(new GMCustomAdError(101, reason));
                } else {
                    callLoadFail(new GMCustomAdError(AdErrorCode.NO_AD, "no ad"));
                }
            }

            @Override
            public void onAdDismissed() {
                // 广告被消除后回调
                if (ShuaApplication.isNetworkOnline) {
                    return;
                }
                callRewardedAdClosed();
                SplashBaiduActivity.finishCurrent();
            }

            @Override
            public void onAdClick() {
                // 广告点击后回调
                callRewardClick();
            }

            @Override
            public void onADLoaded() {
                // 开屏广告加载成功
                try {
                    if (splashAd != null) {
                        if (isBidding()) {
                            callLoadSuccess(Double.parseDouble(splashAd.getECPMLevel()));
                        } else {
                            callLoadSuccess();
                        }
                    }
                } catch (Exception e) {
                    callLoadFail(new GMCustomAdError(AdErrorCode.NO_AD, "no ad"));
                }
            }

            @Override
            public void onAdCacheFailed() {
                // 缓存失败
            }

            @Override
            public void onAdCacheSuccess() {
                // 缓存成功
            }
        };

        // Starts from a plain builder, which the helper's prebuilt builder replaces only under the
        // same custom-params conditions used for reward video, but checked with the splash report
        // type. The screen size is then set on whichever builder is kept.
        RequestParameters.Builder builder = new RequestParameters.Builder();

        if (AdConfigUtils.isCustomParamsEnabled() && (BaiduReportHelper.getInstance().isSplashReportType(0) && isBidding())) {
            builder = BaiduReportHelper.getInstance().buildJiliParams(slotId);
        }

        // A failure reading the screen size is ignored, and the request is sent without a width or
        // height.
        try {
            builder.setWidth(UIUtils.getScreenWidth(context));
            builder.setHeight(UIUtils.getScreenHeight(context));
        } catch (Exception ignored) {
        }

        // The ad is stored in the field before load, so onADLoaded can read its eCPM and showAd
        // can present it.
        splashAd = new SplashAd(context, slotId, builder.build(), interactionListener);
        splashAd.load();
    }

    /**
     * 开屏广告
     */
    private void loadSplashAds(Context context, String slotId) {

        // The request count comes from the report helper for this slot. A count of zero or less
        // takes the single-request path.
        splashAdCount = BaiduReportHelper.getInstance().getSplashRequestCount(slotId);

        if (splashAdCount > 0 && isBidding()) {
            // A new map is made per load, so prices from an earlier load are never compared.
            splashAdPrices = new HashMap<>();
            for (int i = 0; i < splashAdCount; i++) {
                RequestParameters.Builder builder = new RequestParameters.Builder();
                // When the helper's splash request-report flag is set, every request carries the
                // helper's parameters. Otherwise only the first request does. For example, with 3
                // requests and the flag clear, request 0 is customized and requests 1 and 2 use a
                // plain builder.
                if (AdConfigUtils.isCustomParamsEnabled() && (BaiduReportHelper.getInstance().isSplashReportType(0) && isBidding())) {
                    if (BaiduReportHelper.getInstance().isSplashRequestReport()) {
                        builder = BaiduReportHelper.getInstance().buildJiliParams(slotId);
                    } else {
                        if (i == 0) {
                            builder = BaiduReportHelper.getInstance().buildJiliParams(slotId);
                        }
                    }
                }
                try {
                    builder.setWidth(UIUtils.getScreenWidth(context));
                    builder.setHeight(UIUtils.getScreenHeight(context));
                } catch (Exception ignored) {
                }

                // This local shadows the splashAd field, so inside the listener below splashAd
                // means this request's own ad. The ad is built with a null listener and given one
                // afterwards, because the listener captures this local, which must already exist.
                SplashAd splashAd = new SplashAd(context, slotId, builder.build(), null);
                splashAd.setListener(new SplashInteractionListener() {
                    @Override
                    public void onLpClosed() {
                        // 用户在落地页点击关闭后会回调该方法
                    }

                    @Override
                    public void onAdPresent() {
                        // 广告成功展示
                        callRewardedAdShow();
                        callRewardVerify(new RewardItem() {
                            @Override
                            public String getRewardName() {
                                return "元宝";
                            }

                            @Override
                            public float getAmount() {
                                return 100;
                            }

                            @Override
                            public boolean rewardVerify() {
                                return true;
                            }

                            @Override
                            public Map<String, Object> getCustomData() {
                                return null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        // 广告失败，按0价计入
                        splashAdPrices.put(splashAd, "0");
                        // The message is posted even on failure, so the map can still reach
                        // splashAdCount and the auction can finish.
                        adHandler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onAdDismissed() {
                        // 广告被消除后回调
                        if (ShuaApplication.isNetworkOnline) {
                            return;
                        }
                        callRewardedAdClosed();
                        SplashBaiduActivity.finishCurrent();
                    }

                    @Override
                    public void onAdClick() {
                        // 广告点击后回调
                        callRewardClick();
                    }

                    @Override
                    public void onADLoaded() {
                        // 开屏广告加载成功，记录出价
                        try {
                            if (splashAd != null) {
                                // An empty eCPM is stored as "0", which can never win because the
                                // auction needs a positive price.
                                if (TextUtils.isEmpty(splashAd.getECPMLevel())) {
                                    splashAdPrices.put(splashAd, "0");
                                } else {
                                    splashAdPrices.put(splashAd, splashAd.getECPMLevel());
                                }
                                adHandler.sendEmptyMessage(2);
                            }
                        } catch (Exception e) {
                            // Any exception still records a zero price and posts the message, so
                            // the count keeps moving toward splashAdCount.
                            splashAdPrices.put(splashAd, "0");
                            adHandler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onAdCacheFailed() {
                        // 缓存失败
                    }

                    @Override
                    public void onAdCacheSuccess() {
                        // 缓存成功
                    }
                });
                splashAd.load();
            }
        } else {
            loadSplash(context, slotId);
        }
    }

    /**
     * 插屏广告
     */
    private void loadExpressAds(Context context, String slotId) {

        expressAdCount = BaiduReportHelper.getInstance().getInterstitialRequestCount(slotId);

        if (expressAdCount > 0 && isBidding()) {
            expressAdPrices = new HashMap<>();
            for (int i = 0; i < expressAdCount; i++) {
                // A fresh local per loop pass, captured by its own listener, so each callback
                // records the price against the request that produced it.
                ExpressInterstitialAd expressAd = new ExpressInterstitialAd(context, slotId);
                ExpressInterstitialListener loadListener = new ExpressInterstitialListener() {
                    @Override
                    public void onADExposed() {
                        // 插屏广告在屏幕中曝光
                        callRewardedAdShow();
                        callRewardVerify(new RewardItem() {
                            @Override
                            public String getRewardName() {
                                return "元宝";
                            }

                            @Override
                            public float getAmount() {
                                return 100;
                            }

                            @Override
                            public boolean rewardVerify() {
                                return true;
                            }

                            @Override
                            public Map<String, Object> getCustomData() {
                                return null;
                            }
                        });
                    }

                    @Override
                    public void onADLoaded() {
                        // 插屏广告加载完成，记录出价
                        try {
                            if (expressAd != null) {
                                // An empty eCPM counts as "0" so it cannot win the auction.
                                if (TextUtils.isEmpty(expressAd.getECPMLevel())) {
                                    expressAdPrices.put(expressAd, "0");
                                } else {
                                    expressAdPrices.put(expressAd, expressAd.getECPMLevel());
                                }
                                adHandler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            // Any exception records a zero price and still posts message 1, so the
                            // auction is not left waiting.
                            expressAdPrices.put(expressAd, "0");
                            adHandler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onAdFailed(int code, String failReason) {
                        // 插屏广告失败，按0价计入
                        expressAdPrices.put(expressAd, "0");
                        // Posting on failure keeps the answered count moving toward
                        // expressAdCount.
                        adHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onAdClick() {
                        // 插屏广告被点击
                        callRewardClick();
                    }

                    @Override
                    public void onAdClose() {
                        // 插屏广告被关闭
                        callRewardedAdClosed();
                    }

                    @Override
                    public void onAdCacheFailed() {
                        // 缓存失败
                    }

                    @Override
                    public void onAdCacheSuccess() {
                        // 缓存成功
                    }

                    @Override
                    public void onNoAd(int code, String sid) {
                        // A no-ad answer is treated like a failure: a zero price, plus a message
                        // so the auction can complete.
                        expressAdPrices.put(expressAd, "0");
                        adHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onLpClosed() {
                        // 用户在落地页点击关闭后会回调该方法
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                    }

                    @Override
                    public void onADExposureFailed() {
                    }
                };

                expressAd.setLoadListener(loadListener);

                // Parameters follow the same per-request rule as the splash path, but gated by the
                // helper's report type 0 and its isBdRequestReport flag and built with
                // buildBaiduParams. When that flag is clear, only the request at index 0 is
                // customized.
                if (AdConfigUtils.isCustomParamsEnabled() && (BaiduReportHelper.getInstance().isReportType(0) && isBidding())) {
                    if (BaiduReportHelper.getInstance().isBdRequestReport()) {
                        expressAd.setRequestParameters(BaiduReportHelper.getInstance().buildBaiduParams(slotId));
                    } else {
                        if (i == 0) {
                            expressAd.setRequestParameters(BaiduReportHelper.getInstance().buildBaiduParams(slotId));
                        }
                    }
                }

                expressAd.load(); // 加载广告
                // One tracking event is logged per request fired, so three requests log three
                // events.
                EventTracker.getInstance().trackEvent("interstitial_ad_second");
            }
        } else {
            loadExpressAd(context, slotId);
        }
    }

    /**
     * 插屏广告
     */
    private void loadExpressAd(Context context, String slotId) {
        ExpressInterstitialListener loadListener = new ExpressInterstitialListener() {
            @Override
            public void onADExposed() {
                // 插屏广告在屏幕中曝光
                callRewardedAdShow();
                callRewardVerify(new RewardItem() {
                    @Override
                    public String getRewardName() {
                        return "元宝";
                    }

                    @Override
                    public float getAmount() {
                        return 100;
                    }

                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                });
            }

            @Override
            public void onADLoaded() {
                // 插屏广告加载完成
                try {
                    // The field is assigned before load, so it is normally set here, and it is
                    // only null if something cleared it in between.
                    if (expressInterstitialAd != null) {
                        if (isBidding()) {
                            callLoadSuccess(Double.parseDouble(expressInterstitialAd.getECPMLevel()));
                        } else {
                            callLoadSuccess();
                        }
                    }
                } catch (Exception e) {
                    // A non-numeric eCPM in bidding mode ends up here as a NO_AD failure.
                    callLoadFail(new GMCustomAdError(AdErrorCode.NO_AD, "no ad"));
                }
            }

            @Override
            public void onAdFailed(int code, String failReason) {
                // 插屏广告失败
                if (!TextUtils.isEmpty(failReason)) {
                    // The SDK's error code is forwarded along with a non-empty reason. An empty or
                    // null reason becomes NO_AD.
                    callLoadFail(new GMCustomAdError(code, failReason));
                } else {
                    callLoadFail(new GMCustomAdError(AdErrorCode.NO_AD, "no ad"));
                }
            }

            @Override
            public void onAdClick() {
                // 插屏广告被点击
                callRewardClick();
            }

            @Override
            public void onAdClose() {
                // 插屏广告被关闭
                callRewardedAdClosed();
            }

            // A cache failure is reported to the mediation layer as a video error, and a cache
            // success as a video cache event.
            @Override
            public void onAdCacheFailed() {
                // 缓存失败
                callRewardVideoError();
            }

            @Override
            public void onAdCacheSuccess() {
                // 缓存成功
                callAdVideoCache();
            }

            @Override
            public void onNoAd(int code, String sid) {
                // A no-ad answer is forwarded with the SDK's code, using the sid string as the
                // error message.
                callLoadFail(new GMCustomAdError(code, sid));
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onADExposureFailed() {
            }

            @Override
            public void onLpClosed() {

            }
        };

        // Assigned before load because onADLoaded reads this field, and showAd and the bid result
        // use it through currentExpressAd.
        expressInterstitialAd = new ExpressInterstitialAd(context, slotId);
        expressInterstitialAd.setLoadListener(loadListener);

        // Custom parameters are attached only when custom params are enabled, the helper's report
        // type 0 is active and the slot is bidding.
        if (AdConfigUtils.isCustomParamsEnabled() && (BaiduReportHelper.getInstance().isReportType(0) && isBidding())) {
            expressInterstitialAd.setRequestParameters(BaiduReportHelper.getInstance().buildBaiduParams(slotId));
        }

        // The result arrives through the listener above: onADLoaded, onAdFailed or onNoAd.
        expressInterstitialAd.load(); // 加载广告
    }
}
