/*
 * Shows a home tab with a three-column grid of dramas from DPSdk, a horizontal row of watch
 * history, two balance labels and a reward chest. initView binds the views and adapters, then
 * initData wires the click listeners and starts the first loads: the drama list once DPSdk reports
 * init success, then task-centre info, preload and history. The chest cycle runs
 * loadTaskCenterInfo, then a chest click into showBubblePopup, showRewardAd and requestReward.
 * Dismissing the reward popup starts fly-animation ticks on animHandler. Detail and history
 * screens use request code 1001; on return, history reloads and a returned drama slides in as a
 * floating card that slides out again later.
 */
package com.garriro.shixiang.ui.home;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.svideo.base.utils.FastClickUtil;
import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.meis.base.mei.base.BaseFragment;
import com.garriro.shixiang.MainActivity;
import com.garriro.shixiang.R;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.HomeBubbleReward;
import com.garriro.shixiang.bean.JumpJson;
import com.garriro.shixiang.bean.TaskCenterInfo;
import com.garriro.shixiang.ui.popup.Buttle1Popup;
import com.garriro.shixiang.ui.popup.HomeRewardPopup;
import com.garriro.shixiang.utils.AnimManager;
import com.garriro.shixiang.widget.GridItemDecoration;

import app.events.AdAudioSwitcher;
import app.events.ImageLoader;
import app.events.ToastUtils2;
import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.DramaPreloader;
import app.ads2.DramaRepository;
import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;
import app.ui.dialog.ConfirmCloseListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DramaFragment extends BaseFragment {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    /**
     * The Message.what values that animHandler reacts to: MSG_LOAD_TASK reloads the chest state,
     * and MSG_ANIM_TICK runs one step of the coin fly loop.
     */
    public static final int MSG_LOAD_TASK = 3;
    public static final int MSG_ANIM_TICK = 4;

    private SwipeRefreshLayout refreshLayout;

    private RecyclerView dramaRecycler;
    private DramaListAdapter dramaAdapter;

    private LinearLayout historyLayout;
    private RecyclerView historyRecycler;
    private DramaHistoryAdapter historyAdapter;

    private TextView redBalanceText;
    private TextView coinBalanceText;

    private TextView redWithdrawText;
    private TextView goldWithdrawText;

    private RelativeLayout animLayout;
    private ImageView topRedImage;
    private ImageView animRedImage;
    private ImageView topGoldImage;
    private ImageView animGoldImage;

    private LinearLayout chestLayout;
    private ObjectAnimator chestAnimator;
    private TextView boxText;

    /**
     * animElapsed is a step counter, not a clock: each tick adds 120 to it while real ticks are 80
     * ms apart. With 1000 here, ticks start at 0, 120 … 960, so nine fly steps run and the tenth
     * message, seeing 1080, ends the loop about 720 ms after the first.
     */
    private long animTotalTime = 1000;
    private long animElapsed = 0;

    /**
     * Set by requestReward from the returned coin string; when false, the ticks hide the red fly
     * image and only the gold one flies.
     */
    private boolean hasCoinReward = true;

    /**
     * Also carries the floating card's delayed slide-out runnable, so removeCallbacksAndMessages
     * in onDestroy clears the fly loop and that pending slide-out together.
     */
    private Handler animHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_TASK:
                    loadTaskCenterInfo();
                    break;
                case MSG_ANIM_TICK:
                    // Still inside the step budget: count this step, show the overlay, launch the
                    // flights and schedule the next tick.
                    if (animElapsed < animTotalTime) {
                        animElapsed += 120;
                        animLayout.setVisibility(View.VISIBLE);

                        if (hasCoinReward) {
                            animRedImage.setVisibility(View.VISIBLE);
                            // A new flight starts on every tick, so successive flights overlap and
                            // form a stream toward the top balance icon.
                            showFlyAnim(animRedImage, topRedImage, R.mipmap.ic_home_top_red);
                        } else {
                            animRedImage.setVisibility(View.GONE);
                        }

                        showFlyAnim(animGoldImage, topGoldImage, R.mipmap.ic_home_top_gold);
                        animHandler.sendEmptyMessageDelayed(MSG_ANIM_TICK, 80);
                    } else {
                        // Budget spent: hide the overlay and reset the counter so the next reward
                        // replays all nine steps.
                        animLayout.setVisibility(View.GONE);
                        animElapsed = 0;
                        // Any subscriber on the default EventBus is told with a JumpJson carrying
                        // "balance" once the last tick has run.
                        EventBus.getDefault().post(new JumpJson("balance"));
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Reset to 1 on each refresh and passed as the page number to requestAllDrama.
     */
    private int pageIndex = 1;
    /**
     * Overwritten by each successful task-centre load with its advert_position. It is then used
     * for the bubble preview, the reward ad and the reward claim.
     */
    private String adPosition = "71";
    /**
     * Gate for chest clicks. It is false during a cool-down, for status 4, and when task info
     * fails or is rejected.
     */
    private boolean bubbleEnabled = true;
    /**
     * Holds at most one countdown. null means none is running; onFinish sets it back to null
     * before reloading.
     */
    private CountDownTimer coolDownTimer = null;

    /**
     * Makes the first list request happen once, from whichever of initData or checkSdkInit sees
     * the SDK ready first. A pull-to-refresh bypasses it.
     */
    private boolean dataLoaded = false;

    private TextView errorText;
    private ProgressBar loadingProgress;

    private RelativeLayout floatLayout;
    private ImageView floatCover;
    /**
     * The drama returned by the last detail result with a cover. The floating card opens it when
     * tapped.
     */
    private DPDrama pendingDrama = null;
    private LoadingPopupView loadingPopup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drama;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    /**
     * Retries the first list load. If loading already happened it does nothing. If DPSdk is still
     * not initialised, the spinner is swapped for the error label, whose click calls back here.
     */
    public void checkSdkInit() {
        if (dataLoaded) {
            return;
        }
        if (DPSdk.isInitSuccess()) {
            loadingProgress.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
            dataLoaded = true;
            requestDramaList(true);
        } else {
            loadingProgress.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When checkLogin, called with false, reports no login, the labels keep their current text.
     * Any exception is dropped.
     */
    public void updateBalances() {
        try {
            if (!AdAudioSwitcher.checkLogin(mActivity, false)) return;
            AdAudioSwitcher.showBalance(redBalanceText, coinBalanceText);
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        // A pull only reloads page 1 when DPSdk is ready.
        refreshLayout.setOnRefreshListener(() -> {
            if (DPSdk.isInitSuccess()) {
                requestDramaList(true);
            }
        });

        // History items skip the login check the grid items make, since loadDramaHistory only
        // shows this row for a logged-in user.
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                Intent intent = new Intent(getContext(), DramaDetailActivity.class);
                // The item goes in as the "drama_info" extra. Every screen here uses request code
                // 1001, so onActivityResult treats all returns alike.
                intent.putExtra("drama_info", historyAdapter.getItem(position));
                startActivityForResult(intent, 1001);
            } catch (Exception e) {
            }
        });

        // No further pages are requested
        dramaAdapter.setOnLoadMoreListener(() -> {
        }, dramaRecycler);

        // Grid items need a login first; checkLogin is called with true here, unlike the silent
        // checks used for balances and history.
        dramaAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!AdAudioSwitcher.checkLogin(getContext(), true)) {
                return;
            }
            try {
                Intent intent = new Intent(getContext(), DramaDetailActivity.class);
                intent.putExtra("drama_info", dramaAdapter.getItem(position));
                startActivityForResult(intent, 1001);
            } catch (Exception e) {
            }
        });

        // Both withdraw labels open the same screen through MainActivity.openMine, and only when
        // the host activity is a MainActivity.
        redWithdrawText.setOnClickListener(view -> {
            try {
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).openMine();
                }
            } catch (Exception e) {
            }
        });

        goldWithdrawText.setOnClickListener(view -> {
            try {
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).openMine();
                }
            } catch (Exception e) {
            }
        });

        // The checks run in order: a rapid repeat click is ignored, then login is required, then
        // bubbleEnabled must allow it. So a cooling or disabled chest gives no response.
        chestLayout.setOnClickListener(view -> {
            try {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (!AdAudioSwitcher.checkLogin(getContext(), true)) {
                    return;
                }
                if (bubbleEnabled) {
                    showBubblePopup();
                }
            } catch (Exception e) {
            }
        });

        errorText.setOnClickListener(view -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            checkSdkInit();
        });

        // Opens the pending drama if there is one, then hides the card at once. The queued
        // slide-out still runs later on the hidden card.
        floatLayout.setOnClickListener(view -> {
            try {
                if (pendingDrama != null) {
                    Intent intent = new Intent(getContext(), DramaDetailActivity.class);
                    intent.putExtra("drama_info", pendingDrama);
                    startActivityForResult(intent, 1001);
                }
                floatLayout.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        });

        getView().findViewById(R.id.tv_more_his).setOnClickListener(view -> {
            try {
                if (!AdAudioSwitcher.checkLogin(getContext(), true)) {
                    return;
                }
                startActivityForResult(new Intent(getContext(), DramaHistoryActivity.class), 1001);
            } catch (Exception e) {
            }
        });

        // First load when DPSdk is already up. When dataLoaded is already true, this return leaves
        // initData, so the balance, task-centre, preload and history calls below are skipped too.
        if (DPSdk.isInitSuccess()) {
            loadingProgress.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
            if (dataLoaded) return;
            dataLoaded = true;
            requestDramaList(true);
        } else {
            // The SDK is not ready: the spinner stays until checkSdkInit runs.
            loadingProgress.setVisibility(View.VISIBLE);
        }

        AdAudioSwitcher.showBalance(redBalanceText, coinBalanceText);
        loadTaskCenterInfo();
        DramaPreloader.getInstance().preload();
        loadDramaHistory();
    }

    @Override
    public void initView() {
        refreshLayout = getView().findViewById(R.id.swipe_refresh);
        dramaRecycler = getView().findViewById(R.id.rv_drama);
        historyLayout = getView().findViewById(R.id.ll_history);
        historyRecycler = getView().findViewById(R.id.rv_history);
        redWithdrawText = getView().findViewById(R.id.tv_red_withdraw);
        goldWithdrawText = getView().findViewById(R.id.tv_gold_withdraw);
        chestLayout = getView().findViewById(R.id.ll_chest);
        boxText = getView().findViewById(R.id.tv_box_txt);
        animLayout = getView().findViewById(R.id.ll_anim);
        topRedImage = getView().findViewById(R.id.img_top_red);
        animRedImage = getView().findViewById(R.id.img_anim_red);
        topGoldImage = getView().findViewById(R.id.img_top_gold);
        animGoldImage = getView().findViewById(R.id.img_anim_gold);
        redBalanceText = getView().findViewById(R.id.tv_red_balance);
        coinBalanceText = getView().findViewById(R.id.tv_coin_balance);

        loadingProgress = getView().findViewById(R.id.pro_loading);
        errorText = getView().findViewById(R.id.tv_error);

        floatLayout = getView().findViewById(R.id.rl_floating);
        floatCover = getView().findViewById(R.id.img_floating_cover);

        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(getContext());
        historyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyRecycler.setNestedScrollingEnabled(false);
        historyRecycler.setLayoutManager(historyLayoutManager);
        historyRecycler.setItemAnimator(null);

        // The drama grid shows three columns, matching the 3 given to GridItemDecoration.
        GridLayoutManager dramaLayoutManager = new GridLayoutManager(getContext(), 3);
        dramaLayoutManager.setSmoothScrollbarEnabled(true);
        dramaRecycler.setLayoutManager(dramaLayoutManager);
        dramaRecycler.addItemDecoration(new GridItemDecoration(15, 3));
        dramaRecycler.setNestedScrollingEnabled(false);
        dramaRecycler.setItemAnimator(null);

        // Both adapters start empty; requestDramaList and loadDramaHistory fill them.
        dramaAdapter = new DramaListAdapter(new ArrayList<>());
        dramaAdapter.closeLoadAnimation();
        dramaAdapter.isFirstOnly(false);
        dramaRecycler.setAdapter(dramaAdapter);

        historyAdapter = new DramaHistoryAdapter(new ArrayList<>(), true);
        historyRecycler.setAdapter(historyAdapter);

    }

    /**
     * Shows the history row only for a logged-in user with at least one entry. A missing login, a
     * null or empty list, or an exception from DramaRepository all hide it.
     */
    private void loadDramaHistory() {
        if (!AdAudioSwitcher.checkLogin(getContext(), false)) {
            historyLayout.setVisibility(View.GONE);
            return;
        }
        try {
            List<DPDrama> historyList = DramaRepository.getHistory();
            if (historyList != null && historyList.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
                historyAdapter.setNewData(historyList);
            } else {
                historyLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            historyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            loadDramaHistory();
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    pendingDrama = (DPDrama) data.getSerializableExtra("drama_info");
                    if (pendingDrama != null && !TextUtils.isEmpty(pendingDrama.coverImage)) {
                        ImageLoader.loadRounded(getContext(), pendingDrama.coverImage, floatCover, 5f);
                        slideInFloatLayout();
                        // The slide-out runs 5000 ms after the slide-in starts, so the card rests
                        // in place for about 4 seconds after its 1000 ms entrance. It is posted to
                        // animHandler so onDestroy can drop it.
                        animHandler.postDelayed(() -> slideOutFloatLayout(), 5000);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Moves the card from 200 px left of its laid-out spot to its real position over 1000 ms. It
     * becomes visible only as the motion starts. Clearing the animation at the end is seamless
     * because the end offset is 0.
     */
    private void slideInFloatLayout() {
        TranslateAnimation animation = new TranslateAnimation(-200, 0, 0, 0);
        animation.setDuration(1000);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                floatLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                floatLayout.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        floatLayout.startAnimation(animation);
    }

    /**
     * Slides the card 300 px left over 1000 ms. At the end, GONE is set before clearAnimation, so
     * the view is already hidden when it snaps back to its laid-out spot and never flashes.
     */
    private void slideOutFloatLayout() {
        TranslateAnimation animation = new TranslateAnimation(0, -300, 0, 0);
        animation.setDuration(1000);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                floatLayout.setVisibility(View.GONE);
                floatLayout.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        floatLayout.startAnimation(animation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cool-down countdown and the queued slide-out and fly ticks end with the fragment.
        if (coolDownTimer != null) {
            coolDownTimer.cancel();
        }
        animHandler.removeCallbacksAndMessages(null);
        try {
            // getAnimation returns null when no slide is attached; the resulting exception is
            // swallowed here.
            floatLayout.getAnimation().cancel();
        } catch (Exception e) {
        }
    }

    /**
     * Requests page pageIndex with 150 dramas per page. On refresh the list is replaced and
     * loadMoreEnd shuts the load-more footer. A non-refresh result is appended instead. An empty
     * refresh result leaves the old list on screen.
     */
    private void requestDramaList(boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
            dramaAdapter.setEnableLoadMore(true);
        }

        DPSdk.factory().requestAllDrama(pageIndex, 150, new IDPWidgetFactory.DramaCallback() {
            @Override
            public void onError(int code, String msg) {
                // A failed request only stops the refresh spinner; the list and the error label
                // are left as they were.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(List<? extends DPDrama> dramaList, Map<String, Object> extraInfo) {
                try {
                    errorText.setVisibility(View.GONE);

                    if (dramaList != null && dramaList.size() > 0) {
                        if (isRefresh) {
                            // requestAllDrama hands back a List<? extends DPDrama>, which this
                            // unchecked cast passes to setNewData.
                            dramaAdapter.setNewData((List<DPDrama>) dramaList);
                            dramaAdapter.loadMoreEnd();
                        } else {
                            dramaAdapter.addData(dramaList);
                            dramaAdapter.loadMoreComplete();
                        }
                    } else {
                        if (!isRefresh) {
                            dramaAdapter.loadMoreEnd();
                        }
                    }
                    refreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    // Any exception while applying the data shows the error label, whose click
                    // retries through checkSdkInit.
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fetches the chest state. A usable reply needs a non-null model, code 200, a true status flag
     * and non-null data. Anything else, and any error, hides the chest, stops its bounce and
     * disables clicks.
     */
    private void loadTaskCenterInfo() {
        try {
            ApiClient.getInstance().getTaskCenterInfo(new ApiCallback<BaseData<TaskCenterInfo>>() {
                @Override
                public void onSuccess(BaseData<TaskCenterInfo> model) {
                    if (model != null && model.getCode() == 200 && model.isStatus() && model.getData() != null) {
                        TaskCenterInfo data = model.getData();

                        chestLayout.setVisibility(View.VISIBLE);
                        boxText.setText(data.getButton_text());
                        // The position is stored as a string however the server types it.
                        adPosition = data.getAdvert_position() + "";

                        // Any status other than 4 keeps the chest clickable once its cool time
                        // is over. Status 4 greys the chest out, shrinks it to 80% and stops the
                        // bounce.
                        if (data.getStatus() != 4) {
                            bubbleEnabled = true;
                            // Cool time decides the look. With cool_time 0 the chest bounces,
                            // stays enabled and gets the normal background. With cool_time 30 it
                            // stops bouncing, is disabled and counts down 30 000 ms in 1 s ticks.
                            if (data.getCool_time() < 1) {
                                startChestAnimation();
                            } else {
                                stopChestAnimation();
                            }

                            if (data.getCool_time() > 0) {
                                bubbleEnabled = false;
                                // A countdown already running is kept. A reload during cool-down,
                                // such as after a claim, does not restart or replace it.
                                if (coolDownTimer == null) {
                                    coolDownTimer = new CountDownTimer(data.getCool_time() * 1000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            try {
                                                // The cast binds before the division, so the
                                                // remaining time is floored to whole seconds: 29 999
                                                // ms shows as 29.
                                                boxText.setText(AdAudioSwitcher.formatTime((int) millisUntilFinished / 1000));
                                                boxText.setBackgroundResource(R.drawable.shape_home_box_grey);
                                            } catch (Exception e) {
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            try {
                                                // Cleared before the reload so that, if the server
                                                // still reports cool time, a fresh timer can be
                                                // created.
                                                coolDownTimer = null;
                                                loadTaskCenterInfo();
                                            } catch (Exception e) {
                                            }
                                        }
                                    };
                                    coolDownTimer.start();
                                }
                            } else {
                                boxText.setBackgroundResource(R.drawable.shape_home_box);
                            }
                        } else {
                            stopChestAnimation();
                            bubbleEnabled = false;
                            chestLayout.setScaleX(0.8f);
                            chestLayout.setScaleY(0.8f);
                            boxText.setBackgroundResource(R.drawable.shape_home_box_grey);
                        }
                    } else {
                        stopChestAnimation();
                        chestLayout.setVisibility(View.GONE);
                        bubbleEnabled = false;
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    stopChestAnimation();
                    chestLayout.setVisibility(View.GONE);
                    bubbleEnabled = false;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Any previous animator is ended first, so repeated task-centre reloads never stack infinite
     * bounces. Each cycle moves the chest 0 → -10 → 0 px over 800 ms and repeats without end.
     */
    private void startChestAnimation() {
        try {
            stopChestAnimation();

            chestAnimator = ObjectAnimator.ofFloat(chestLayout, "translationY",
                    0, -10, 0);
            chestAnimator.setDuration(800);
            chestAnimator.setRepeatCount(ObjectAnimator.INFINITE);

            chestAnimator.start();
        } catch (Exception e) {
        }
    }

    private void stopChestAnimation() {
        try {
            if (chestAnimator != null) {
                // end() jumps to the last value, 0, so the chest comes to rest at its normal
                // height rather than mid-bounce.
                chestAnimator.end();
            }
        } catch (Exception e) {
        }
    }

    private void showRewardAd() {
        // A granted reward is sent to the server with the current ad position. isDismiss and
        // slideUp are both false.
        AdManager.getInstance().showRewardAd(mActivity, "", adPosition, new AdCallback() {
            @Override
            public void onReward(String rewardId, String transId) {
                // The reward is recorded locally through recordReward for this position before the
                // server claim.
                AdAudioSwitcher.recordReward(adPosition);
                requestReward(rewardId, transId, false, false);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
            }
        });
    }

    /**
     * Previews the coin and point amounts that getBubbleReward gives for the current ad position.
     * Confirm dismisses the popup and plays the reward ad. Close does nothing more, and touches
     * outside cannot dismiss it.
     */
    private void showBubblePopup() {
        HomeBubbleReward reward = AdAudioSwitcher.getBubbleReward(adPosition);
        Buttle1Popup popup = new Buttle1Popup(mActivity, reward.getCoin(), reward.getPoint());
        popup.setPopupListener(new ConfirmCloseListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onConfirm() {
                if (popup != null) {
                    popup.dismiss();
                }
                showRewardAd();
            }
        });
        XPopup.Builder builder = new XPopup.Builder(mActivity)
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
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }
                })
                .dismissOnTouchOutside(false);
        builder.asCustom(popup).show();
    }

    /**
     * One loading popup is made on first use and then reused for each claim.
     */
    private void showLoadingPopup() {
        try {
            if (loadingPopup == null) {
                loadingPopup = new XPopup.Builder(getContext()).asLoading();
            }
            loadingPopup.show();
        } catch (Exception e) {
        }
    }

    private void hideLoadingPopup() {
        try {
            if (loadingPopup != null) {
                loadingPopup.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Claims a reward for the ad's rewardId and transId under the current position and slideUp,
     * with a loading popup shown during the call. The loading popup is hidden on both success and
     * error. An error reloads the chest state so it reflects the server again.
     */
    public void requestReward(String rewardId, String transId, boolean isDismiss, boolean slideUp) {
        showLoadingPopup();
        ApiClient.getInstance().receiveBubbleReward(rewardId, transId, adPosition, slideUp, new ApiCallback<BaseData<HomeBubbleReward>>() {
            // Needs code 200 and non-null data. It reloads the chest, then sets hasCoinReward from
            // the coin string: empty, "0" or "0.00" give false, while "0.50" gives true. Then it
            // shows the amounts in a popup.
            private void showReward(BaseData<HomeBubbleReward> model) {
                if (model != null && model.getCode() == 200) {
                    if (model.getData() == null) {
                        return;
                    }
                    loadTaskCenterInfo();

                    if (TextUtils.isEmpty(model.getData().getCoin()) || model.getData().getCoin().equals("0") || model.getData().getCoin().equals("0.00")) {
                        hasCoinReward = false;
                    } else {
                        hasCoinReward = true;
                    }

                    HomeRewardPopup popup = new HomeRewardPopup(mActivity, model.getData().getCoin(), model.getData().getPoint());
                    // Back and outside touches cannot dismiss this popup. Its dismissal sends the
                    // first MSG_ANIM_TICK, so the fly loop starts only after the user closes it.
                    new XPopup.Builder(mActivity)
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
                                    animHandler.sendEmptyMessage(MSG_ANIM_TICK);
                                }

                                @Override
                                public boolean onBackPressed() {
                                    return false;
                                }
                            })
                            .asCustom(popup)
                            .show();
                }
            }

            @Override
            public void onSuccess(BaseData<HomeBubbleReward> model) {
                hideLoadingPopup();
                if (model == null) return;
                // showReward is reached only when both the status flag and code 200 hold. Any
                // other response shows its message as a toast instead.
                if (model.isStatus() && model.getCode() == 200) {
                    showReward(model);
                } else {
                    ToastUtils2.show(mActivity, model.getMessage());
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadingPopup();
                loadTaskCenterInfo();
            }
        });
    }

    /**
     * Builds a new AnimManager run from flyView to targetView with the given image, size 40 and a
     * 300 ms duration. Each tick calls this once per flying image.
     */
    private void showFlyAnim(final View flyView, final View targetView, int res) {
        new AnimManager.Builder()
                .with(mActivity)
                .setAnimModule(AnimManager.AnimModule.SMALL)
                .setStartView(flyView)
                .setEndView(targetView)
                .setAnimListener(new AnimManager.AnimListener() {
                    @Override
                    public void onAnimStart(AnimManager manager) {
                    }

                    @Override
                    public void onAnimEnd(AnimManager manager) {
                    }
                })
                .setImageRes(res)
                .setSize(40f)
                .setDuration(300L)
                .build()
                .start();
    }
}
