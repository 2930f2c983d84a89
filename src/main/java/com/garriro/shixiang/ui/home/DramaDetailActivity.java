/*
 * Plays a drama through the content SDK's detail widget and requires a rewarded ad before any
 * episode not yet recorded as unlocked. The SDK asks isNeedBlock whether an episode is blocked and
 * calls showAdIfNeeded when it is. tryUnlock then checks the daily unlock limit and the cooldown
 * and shows a confirmation popup. The reward callback in showVideoAd records the unlock, bumps the
 * counter and stamps the time. currentIndex is updated on every play event and is the episode the
 * widget snaps back to whenever an unlock is declined, refused or fails. Counters persist in
 * UserPrefs and unlock timestamps in static ShuaApplication fields, so both outlast this screen.
 */
package com.garriro.shixiang.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aliyun.svideo.base.utils.FastClickUtil;
import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams;
import com.bytedance.sdk.dp.IDPDramaListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garriro.shixiang.R;
import com.garriro.shixiang.ShuaApplication;
import com.garriro.shixiang.base.BaseActivity;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.DramaConfigInfo;
import com.garriro.shixiang.bean.HomeBubbleReward;
import com.garriro.shixiang.bean.JumpJson;
import com.garriro.shixiang.ui.popup.CommonPopup;
import com.garriro.shixiang.ui.popup.DramaUnLockPopup;
import com.garriro.shixiang.ui.popup.HomeRewardPopup;

import app.events.AdAudioSwitcher;
import app.events.ToastUtils2;
import app.common.core.ads.interstitial.InterstitialManager;
import app.ads.DramaPreloader;
import app.ads.AdCallback;
import app.ads.AdManager;
import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;
import app.channel.data.UserPrefs;
import app.ads2.DramaRepository;
import app.ui.dialog.ConfirmCloseListener;
import app.ui.dialog.DramaNumberDialog;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the drama player and gates episodes behind rewarded ads. Swiping onto a locked episode is
 * the forward path (forwardConfig, slip count, forwardUnlockTime); picking an episode from the number
 * dialog is the backward path (backwardConfig, click count, backwardUnlockTime).
 */
public class DramaDetailActivity extends BaseActivity {


    /**
     * The drama passed in under "drama_info"; it is also handed back as the result when the
     * player's close button is used.
     */
    public DPDrama drama;

    /**
     * Stays null when the SDK was not initialised or no drama arrived, in which case no player
     * fragment is ever attached.
     */
    public IDPWidget dramaWidget;
    /**
     * Created lazily by showLoadingPopup and reused for each server request.
     */
    public LoadingPopupView loadingPopup;

    /**
     * Forward settings (limit, cooldown, ad position, popup switch) come from DramaPreloader and
     * may be null; every reader either guards against that or catches the exception.
     */
    public DramaConfigInfo forwardConfig;
    public DramaConfigInfo backwardConfig;

    public RelativeLayout numberLayout;
    public TextView numberView;
    /**
     * Last episode that actually started playing. Starts at 1 until the saved index is restored,
     * and is the target of every snap-back after a failed unlock.
     */
    public int currentIndex = 1;
    public TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_drama_detail;
    }


    @Override
    public void initView() {
        // Static flag that other parts of the app can read while this screen is showing; onDestroy
        // clears it.
        ShuaApplication.isDramaDetailOpen = true;
        drama = (DPDrama) getIntent().getSerializableExtra("drama_info");
        forwardConfig = DramaPreloader.getInstance().getConfig(true);
        backwardConfig = DramaPreloader.getInstance().getConfig(false);
        numberLayout = findViewById(R.id.rl_drama_number);
        titleView = findViewById(R.id.tv_title);
        numberView = findViewById(R.id.tv_number);
        if (DPSdk.isInitSuccess() && drama != null) {
            // Resumes at the episode stored by onDPVideoPlay on an earlier visit, and writes it
            // into the drama so the widget opens there.
            currentIndex = DramaRepository.getSavedIndex(drama.id);
            drama.current = currentIndex;
            initDramaWidget();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_container, dramaWidget.getFragment())
                    .commit();
            // The title shows the drama name followed by its total episode count.
            titleView.setText(drama.title + "·共" + drama.total + "集");
            DramaRepository.saveDrama(drama);
            numberLayout.setOnClickListener(v -> {
                // Drops repeated taps so only one number dialog opens.
                if (FastClickUtil.isFastClick()) return;
                DramaNumberDialog dramaNumberDialog = new DramaNumberDialog(this, drama, currentIndex);
                dramaNumberDialog.setOnNumberSelectedListener(new DramaNumberDialog.OnNumberSelectedListener() {
                    @Override
                    public void onSelected(int number) {
                        // A true result means the limit is reached; the toast has already been
                        // shown.
                        if (checkUnlockLimit(false)){
                            return;
                        }
                        // checkCoolDown returns true when the cooldown has passed, so the jump or
                        // ad happens only outside it.
                        if (checkCoolDown(false)){
                            if (DramaRepository.isUnlocked(drama.id, number)) {
                                dramaWidget.setCurrentDramaIndex(number);
                            }else {
                                showVideoAd(null,getAdvertPosition(false),false,number,false);
                            }
                        }

                    }
                });
                dramaNumberDialog.show();
            });
        }
        findViewById(R.id.tv_number).setOnClickListener(v -> {
            finish();
        });

    }

    private void initDramaWidget() {


        dramaWidget = DPSdk.factory().createDramaDetail(DPWidgetDramaDetailParams.obtain()
                .drama(drama).hideClose(false, view ->
                {
                    // The drama goes back to the caller with the result.
                    Intent intent = new Intent();
                    intent.putExtra("drama_info", drama);
                    setResult(RESULT_OK, intent);
                    finish();

                })
                .listener(new IDPDramaListener() {
                    @Override
                    public void onDPSeekTo(int duration, long position) {
                        super.onDPSeekTo(duration, position);
                    }

                    @Override
                    public void onDPVideoCompletion(Map<String, Object> map) {
                        super.onDPVideoCompletion(map);
                    }

                    // Any episode without a recorded unlock is blocked. The SDK then calls
                    // showAdIfNeeded for it, which leads to tryUnlock.
                    @Override
                    public boolean isNeedBlock(DPDrama dpDrama, int index, @Nullable Map<String, Object> extraMap) {
                        // Block every episode that has not been unlocked yet
                        return !DramaRepository.isUnlocked(dpDrama.id, index);
                    }

                    @Override
                    public void showAdIfNeeded(DPDrama drama, Callback unlockCallback, @Nullable Map<String, Object> extraMap) {
                        tryUnlock(unlockCallback);
                    }

                    @Override
                    public void onDPVideoOver(Map<String, Object> map) {
                        super.onDPVideoOver(map);
                    }

                    @Override
                    public void onDPPageChange(int position, Map<String, Object> map) {
                        super.onDPPageChange(position, map);
                    }

                    @Override
                    public void onDPVideoPause(Map<String, Object> map) {
                        super.onDPVideoPause(map);
                    }

                    @Override
                    public void onDPVideoContinue(Map<String, Object> map) {
                        super.onDPVideoContinue(map);
                    }

                    @Override
                    public void onDPVideoPlay(Map<String, Object> map) {
                        super.onDPVideoPlay(map);
                        // The "index" entry of the play event is the episode now playing. Storing
                        // it here keeps the snap-back target and the saved resume point current.
                        currentIndex = (int) map.get("index");
                        numberView.setText(String.format("第%d集", currentIndex));
                        DramaRepository.saveIndex(drama.id, currentIndex);
                    }


                    @Override
                    public void onDPRequestStart(@Nullable Map<String, Object> extraMap) {
                        super.onDPRequestStart(extraMap);
                    }

                    @Override
                    public void onDPRequestSuccess(List<Map<String, Object>> data) {
                        super.onDPRequestSuccess(data);
                    }

                    @Override
                    public void onDPRequestFail(int code, String msg, @Nullable Map<String, Object> extraMap) {
                        super.onDPRequestFail(code, msg, extraMap);
                    }

                    @Override
                    public void onDPClose() {
                        super.onDPClose();
                    }
                }));

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Each cleanup step is inside one try block, so an exception in an earlier step skips the
        // later ones without failing destroy.
        super.onDestroy();
        try {
            ShuaApplication.isDramaDetailOpen = false;
            if (dramaWidget != null) {
                dramaWidget.destroy();
            }
            hideLoadingPopup();
        } catch (Exception e) {
            // ignore
        }
    }


    /**
     * Forward path, reached when the user swipes onto a blocked episode. When the limit is hit,
     * the cooldown is active or the popup is closed, the widget is sent back to currentIndex so
     * the blocked episode never plays.
     */
    private void tryUnlock(IDPDramaListener.Callback unlockCallback) {
        if (checkUnlockLimit(true)) {
            dramaWidget.setCurrentDramaIndex(currentIndex);
            return;
        }
        if (checkCoolDown(true)) {
            // The dj switch chooses between a popup that shows the coin and point reward (those
            // unlocks go through the server reward request) and a plain unlock prompt that unlocks
            // at once after the ad.
            if (isDjSwitchOn()) {
                // The reward amounts shown come from the bubble reward stored under key "13".
                HomeBubbleReward reward = AdAudioSwitcher.getBubbleReward("13");
                String coin = reward.getCoin();
                String point = reward.getPoint();
                DramaUnLockPopup dramaUnLockPopup = new DramaUnLockPopup(this, coin, point,
                        dramaWidget.getCurrentDramaIndex(), drama.total);
                dramaUnLockPopup.setPopupListener(new ConfirmCloseListener() {
                    @Override
                    public void onConfirm() {
                        // The last argument true sends the reward through requestBubbleReward; the
                        // index argument is ignored on the forward path.
                        showVideoAd(unlockCallback,getAdvertPosition(true),true,0,true);
                    }

                    @Override
                    public void onClose() {
                        dramaWidget.setCurrentDramaIndex(currentIndex);
                    }
                });
                new XPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(dramaUnLockPopup).show();
            } else {
                // The range ends at the current episode plus the unlock batch minus one, capped at
                // the total. For example, episode 8 with a batch of 5 and 10 episodes gives 12,
                // which is not below 10, so the text reads 8-10.
                String msg = String.format("看视频解锁%d-%d集",
                        dramaWidget.getCurrentDramaIndex(),
                        (dramaWidget.getCurrentDramaIndex() + DramaRepository.unlockBatch - 1) < drama.total
                                ? dramaWidget.getCurrentDramaIndex() + DramaRepository.unlockBatch - 1
                                : drama.total
                );
                CommonPopup commonPopup = new CommonPopup(activity, "解锁新剧集", "观看解锁", msg, "1");
                commonPopup.setPopupListener(new ConfirmCloseListener() {
                    @Override
                    public void onConfirm() {
                        // The last argument false makes onReward unlock directly, without a server
                        // call.
                        showVideoAd(unlockCallback,getAdvertPosition(true),true,0,false);
                    }

                    @Override
                    public void onClose() {
                        dramaWidget.setCurrentDramaIndex(currentIndex);
                    }
                });
                new XPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(commonPopup).show();
            }
        } else {
            dramaWidget.setCurrentDramaIndex(currentIndex);
        }
    }

    /**
     * Runs on the main thread. Only the "show_newinter_drama" jump type triggers an interstitial
     * here; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpEvent(JumpJson jumpJson) {
        if (jumpJson != null && !TextUtils.isEmpty(jumpJson.getType()) && jumpJson.getType().equals("show_newinter_drama")){
            InterstitialManager.getInstance().show(this,true,null);
        }
    }


    /**
     * Shows a rewarded ad and applies the unlock in onReward. index is used only when isForward is
     * false, and needToBubble and unlockCallback only when it is true. A video error puts the
     * widget back on the last played episode.
     */
    private void showVideoAd(IDPDramaListener.Callback unlockCallback, String advertPosition, final boolean isForward, int index, final boolean needToBubble) {
        AdCallback adCallback = new AdCallback() {
            @Override
            public void onAdClick() {

            }

            @Override
            public void onVideoError() {
                dramaWidget.setCurrentDramaIndex(currentIndex);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward(String rewardId, String transId) {
                // On the forward path the target is the widget's current episode, meaning the
                // blocked one the user swiped onto.
                if (isForward) {
                    if (needToBubble){
                        requestBubbleReward(rewardId, transId, advertPosition, unlockCallback);
                    }else {
                        DramaRepository.saveLockState(drama.id, dramaWidget.getCurrentDramaIndex(), false);
                        incrementUnlockCount(true);
                        unlockCallback.onDramaRewardArrived();
                    }
                    // The forward cooldown starts when the ad reward arrives, even while the
                    // bubble reward request is still pending.
                    ShuaApplication.forwardUnlockTime = System.currentTimeMillis();
                } else {
                    // On the backward path the picked number is unlocked and opened directly, with
                    // no SDK callback, because this path did not start from showAdIfNeeded.
                    DramaRepository.saveLockState(drama.id, index, true);
                    incrementUnlockCount(false);
                    dramaWidget.setCurrentDramaIndex(index);
                    ShuaApplication.backwardUnlockTime = System.currentTimeMillis();
                }
            }
        };
        AdManager.getInstance().showRewardAd(this, "", advertPosition, adCallback);
    }

    /**
     * Reports the rewarded ad to the server and unlocks the episode only after the reward popup
     * has been dismissed. If the response is null or not successful, or the request errors, the
     * widget is reset to currentIndex. The loading popup is hidden first on every path.
     */
    private void requestBubbleReward(String rewardId, String transId, String adPosition, final IDPDramaListener.Callback unlockCallback) {
        showLoadingPopup();
        ApiClient.getInstance().receiveBubbleReward(rewardId, transId, adPosition, false, new ApiCallback<BaseData<HomeBubbleReward>>() {
            private void showReward(BaseData<HomeBubbleReward> response) {
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    // On this path the forward counter is raised only once the server confirms the
                    // reward, not when the ad finishes.
                    incrementUnlockCount(true);
                    HomeRewardPopup homeRewardPopup = new HomeRewardPopup(activity, response.getData().getCoin(), response.getData().getPoint());
                    new XPopup.Builder(activity)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .setPopupCallback(new XPopupCallback() {
                                @Override
                                public void onCreated() {

                                }

                                @Override
                                public void beforeShow() {

                                }

                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {
                                    DramaRepository.saveLockState(drama.id, dramaWidget.getCurrentDramaIndex(), false);
                                    unlockCallback.onDramaRewardArrived();
                                }

                                @Override
                                public boolean onBackPressed() {
                                    return false;
                                }
                            })
                            .asCustom(homeRewardPopup).show();
                }
            }

            @Override
            public void onSuccess(BaseData<HomeBubbleReward> bean) {
                hideLoadingPopup();
                if (bean == null) {
                    dramaWidget.setCurrentDramaIndex(currentIndex);
                    return;
                }
                // Success needs both the status flag and code 200. Any other response resets the
                // episode and shows the server's message.
                if (bean.isStatus() && bean.getCode() == 200) {
                    showReward(bean);
                } else {
                    dramaWidget.setCurrentDramaIndex(currentIndex);
                    ToastUtils2.show(activity, bean.getMessage());
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadingPopup();
                dramaWidget.setCurrentDramaIndex(currentIndex);
            }
        });
    }

    /**
     * Adds one to the persisted forward (slip) or backward (click) count that checkUnlockLimit
     * compares with the config limit. Prefs errors are swallowed, so a failed write leaves the
     * count unchanged.
     */
    private void incrementUnlockCount(boolean isForward) {
        try {
            if (isForward) {
                int slip = UserPrefs.getInstance().getDramaSlipCount();
                UserPrefs.getInstance().setDramaSlipCount(slip + 1);
            } else {
                int click = UserPrefs.getInstance().getDramaClickCount();
                UserPrefs.getInstance().setDramaClickCount(click + 1);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Returns false and shows the remaining seconds while the cooldown runs. With cool_time 30 and
     * the last unlock 12.4 s ago, 12400 < 30000, and the toast shows 30 - 12 = 18. If the config
     * is null, the exception is swallowed and the result is true, so no cooldown applies.
     */
    private boolean checkCoolDown(boolean isForward) {
        try {
            if (isForward) {
                // cool_time is in seconds and is scaled to milliseconds to compare with the
                // elapsed time.
                if (System.currentTimeMillis() - ShuaApplication.forwardUnlockTime < forwardConfig.getCool_time() * 1000) {
                    ToastUtils2.show(activity,
                            String.format("请稍作休息，%d秒后继续观看", forwardConfig.getCool_time() - (int) ((System.currentTimeMillis() - ShuaApplication.forwardUnlockTime) / 1000.0)));
                    return false;
                }
            } else {
                if (System.currentTimeMillis() - ShuaApplication.backwardUnlockTime < backwardConfig.getCool_time() * 1000) {
                    ToastUtils2.show(activity,
                            String.format("请稍作休息，%d秒后继续观看", backwardConfig.getCool_time() - (int) ((System.currentTimeMillis() - ShuaApplication.backwardUnlockTime) / 1000.0)));
                    return false;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return true;
    }

    /**
     * Each path normally uses the ad position from its config. The literal codes are returned only
     * when the lookups throw or find no config object.
     */
    private String getAdvertPosition(boolean isForward) {
        try {
            if (isForward && forwardConfig != null) {
                return forwardConfig.getAdvert_position();
            }
            if (backwardConfig != null) {
                return backwardConfig.getAdvert_position();
            }
        } catch (Exception e) {
            // ignore
        }
        return isForward ? "72" : "73";
    }

    /**
     * Returns true, after showing a toast, once the persisted count reaches the configured limit.
     * With a limit of 5, a count of 5 already blocks. A missing config or prefs error makes the
     * check return false.
     */
    private boolean checkUnlockLimit(boolean isForward) {
        try {
            if (isForward) {
                int slip = UserPrefs.getInstance().getDramaSlipCount();
                if (slip >= forwardConfig.getLimit()) {
                    ToastUtils2.show(activity, "解锁已达上限，请明日再来!");
                    return true;
                }
            } else {
                int click = UserPrefs.getInstance().getDramaClickCount();
                if (click >= backwardConfig.getLimit()) {
                    ToastUtils2.show(activity, "解锁已达上限，请明日再来!");
                    return true;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * Only the forward config's dj_switch is read, and only the value 1 counts as on. A null
     * config reads as off.
     */
    private boolean isDjSwitchOn() {
        try {
            return forwardConfig != null && forwardConfig.getDj_switch() == 1;
        } catch (Exception e) {
            return false;
        }
    }

    private void hideLoadingPopup() {
        try {
            if (loadingPopup != null) {
                loadingPopup.dismiss();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Reuses one loading popup for the life of the activity, so repeated requests do not stack new
     * popups.
     */
    private void showLoadingPopup() {
        try {
            if (loadingPopup == null) {
                loadingPopup = new XPopup.Builder(activity).asLoading();
            }
            loadingPopup.show();
        } catch (Exception e) {
            // ignore
        }
    }
}
