/*
 * Runs the home tab: it embeds a short-video feed widget from DPSdk and overlays a draggable
 * reward bubble with a countdown, a chest button and balance hints. When the countdown fires, a
 * logged-in user gets either a bubble popup or the super-double flow. Confirming plays a reward
 * ad, then ApiClient claims the reward, and success shows a result popup followed by a fly-in
 * animation that ends by posting a JumpJson("balance") event. The flags switchOn, bubbleShowing
 * and adPlaying decide whether the countdown may run, and feed and ad callbacks, popups, lifecycle
 * methods and EventBus DailyJson events pause or restart it. HomeViewModel LiveData supplies the
 * config, the bubble interval and the chest state, and initView must run once the fragment's view
 * exists because bindViews reads getView().
 */
package com.garriro.shixiang.ui.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.aliyun.svideo.base.utils.FastClickUtil;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.meis.base.mei.base.BaseFragment;
import com.garriro.shixiang.MainActivity;
import com.garriro.shixiang.R;
import com.garriro.shixiang.ShuaApplication;
import com.garriro.shixiang.advert.popup.SuperDoubleManger;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.DailyJson;
import com.garriro.shixiang.bean.HomeBubbleReward;
import com.garriro.shixiang.bean.JumpJson;
import com.garriro.shixiang.bean.WalletInfo;
import com.garriro.shixiang.ui.custom.CountDownView;
import com.garriro.shixiang.ui.mine.LoginActivity;
import com.garriro.shixiang.ui.popup.Buttle1Popup;
import com.garriro.shixiang.ui.popup.HomeRewardPopup;
import com.garriro.shixiang.ui.popup.LoginPopup;
import com.garriro.shixiang.utils.AnimManager;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.AdSwitches;
import app.ads.DrawSdkManager;
import app.ads2.AdLimitManager;
import app.ads2.AppConfigManager;
import app.ads2.PopupStatManager;
import app.ads2.EventTracker;
import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;
import app.channel.data.UserPrefs;
import app.core.common.ui.home.ChestCountDownTimer;
import app.core.common.ui.home.SnapAnimListener;
import app.channel.ui.widget.ErrorToast;
import app.events.ChanceUtil;
import app.events.AdAudioSwitcher;
import app.events.DateFormatUtil;
import app.core.common.utils.ResumeChecker;
import app.events.ToastUtils2;
import app.ui.dialog.ConfirmCloseListener;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shares its UI and flag fields, all public, with helper classes such as SnapAnimListener and
 * ChestCountDownTimer, which receive this fragment as a constructor argument.
 */
public class Home1Fragment extends BaseFragment {
    /**
     * Obtained in initView; its config, home-config and task-center LiveData are observed in
     * observeHomeData, and its load methods are called again after each reward claim.
     */
    public HomeViewModel viewModel;
    /**
     * Created by createDrawWidget at most once per fragment because drawInitialized guards it, and
     * destroyed in onDestroy.
     */
    public IDPWidget drawWidget;
    /**
     * The widget's own fragment, placed into fl_container; onPause, onResume and onHiddenChanged
     * forward to it by hand.
     */
    public Fragment drawFragment;

    public TextView errorVideoText;
    public TextView redWithdrawText;
    public TextView goldWithdrawText;

    public LinearLayout chestLayout;
    public TextView boxText;

    public RelativeLayout animLayout;

    public ImageView topRedImage;
    public ImageView animRedImage;

    public ImageView topGoldImage;
    public ImageView animGoldImage;

    public TextView redBalanceText;
    public TextView coinBalanceText;

    public LinearLayout redHintLayout;
    public LinearLayout goldHintLayout;
    public LinearLayout redClickLayout;
    public LinearLayout goldClickLayout;
    public LinearLayout goldWithdrawLayout;

    public TextView redNeedText;
    public TextView redWithdrawMoneyText;
    public TextView goldNeedText;
    public TextView goldWithdrawMoneyText;
    public TextView withdrawMoneyText;
    public TextView tomorrowText;

    /**
     * Reset to true on each touch down and cleared once a drag moves 5 px or more on either axis,
     * so a drag that ends over the bubble does not count as a click.
     */
    public boolean clickable = true;
    /**
     * Raw screen coordinates of the previous touch event; each move shifts the view by the
     * difference and then stores the new position.
     */
    public float lastRawX;
    public float lastRawY;
    /**
     * Edge-snap animation started on touch up; while it runs, the touch listener ignores events so
     * a drag cannot fight the animation.
     */
    public ValueAnimator snapAnimator;

    public RelativeLayout rootLayout;

    public FrameLayout goldFrame;

    public CountDownView countDownView;

    public ImageView rewardView;

    public static final int STATE_DEFAULT = 0x1;
    public static final int STATE_ACTIVE = 0x2;
    /**
     * The handler message code that reloads app config.
     */
    public static final int MSG_RELOAD_CONFIG = 0x3;
    /**
     * Each MSG_TICK runs one fly-in round and posts the next tick 80 ms later until progress
     * reaches maxProgress.
     */
    public static final int MSG_TICK = 0x4;

    /**
     * progress grows by 120 per tick up to this limit, so the limit sets how many fly-in rounds
     * one reward plays.
     */
    public long maxProgress = 1000;                    //总的进度

    public long progress = 0;                          //红包当前进度

    /**
     * Set from the claimed coin amount; when false, only the gold icon flies in and the red one
     * stays hidden.
     */
    public boolean redVisible = true;                  //红包是否可见显示

    // 奖励飞入动画；3 号消息重新请求配置
    public Handler handler = new Handler(msg -> {

        // Created with a callback and no explicit Looper, so messages run on the looper of the
        // thread that constructs the fragment.
        switch (msg.what) {

            case MSG_TICK:

                // Worked trace: progress goes 0, 120, …, 960, giving 9 animated rounds; the tenth
                // tick sees 1080, which is not below 1000, and takes the finish branch about 720
                // ms after the first tick.
                if (progress < maxProgress) {

                    progress += 120;

                    animLayout.setVisibility(View.VISIBLE);

                    if (redVisible) {

                        animRedImage.setVisibility(View.VISIBLE);
                        playRewardAnim(animRedImage, topRedImage, R.mipmap.ic_home_top_red);

                    } else {

                        animRedImage.setVisibility(View.GONE);

                    }

                    playRewardAnim(animGoldImage, topGoldImage, R.mipmap.ic_home_top_gold);

                    // Self-rescheduling keeps the loop going with no timer object; onDestroy
                    // removes any pending tick.
                    this.handler.sendEmptyMessageDelayed(MSG_TICK, 80);

                } else {
                    animLayout.setVisibility(View.GONE);
                    // Reset so the next reward popup's MSG_TICK starts a full run again.
                    progress = 0;
                    // 发送事件 跳转到钱包
                    EventBus.getDefault().post(new JumpJson("balance"));
                }

                break;
            case MSG_RELOAD_CONFIG:
                viewModel.loadAppConfig();
                break;
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;

    });

    /**
     * Static, so every instance shares it; it is replaced by the server's cool time in ms and
     * reset to 15000 when the home config is null.
     */
    public static long intervalMillis = 15000;      // 气泡倒计时时长（毫秒）

    /**
     * Cleared when the home config's is_switch or status is not 1; while false, the countdown
     * neither starts nor fires a bubble.
     */
    public boolean switchOn = true;
    /**
     * Server flag that must be set, together with a chance hit, before the super-double flow
     * replaces the normal bubble.
     */
    public boolean superBubbleOpen = true;

    /**
     * Replaced by the task center's advert_position; used to look up the chest reward, to show the
     * chest ad and as the position sent when claiming a chest reward.
     */
    public String advertPosition = "48"; // 广告位

    public ObjectAnimator chestAnimator; // 宝箱动画
    public boolean chestClickable = true;  // 宝箱领取广告是否可点击
    /**
     * Built only while null, so a new cool-down from a later task-center update does not start a
     * second timer here.
     */
    public CountDownTimer chestTimer = null;  // 宝箱领取按钮的冷却时间

    /**
     * Ensures that a logged-out countdown shows the login popup only the first time, and a toast
     * after that.
     */
    public boolean loginShown;

    /**
     * Guard shared by loadDrawFragment and reloadDrawVideo, so the feed widget is created and
     * attached at most once.
     */
    public boolean drawInitialized = false;
    /**
     * Single slot shared by the bubble and chest popups; each show dismisses and replaces the
     * earlier instance.
     */
    public Buttle1Popup bubblePopup;

    /**
     * True while the bubble or chest popup is on screen; showBubble refuses to run and the feed
     * callbacks do not restart the countdown while it is set.
     */
    public boolean bubbleShowing = false;
    /**
     * True while a reward ad or another blocking popup is up; startCountDown clears it after the
     * guards run.
     */
    public boolean adPlaying = false;

    /**
     * Created on first use and reused for every later claim request.
     */
    public LoadingPopupView loadingPopup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home1;
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    //初始化控件
    @Override
    public void initView() {

        Date date = new Date();

        String savedDate = UserPrefs.getInstance().getPaopaoTime();

        // Once per calendar day, judged by the formatted date string, the stored day is updated
        // and the gold guide flag is set to true again.
        if (!savedDate.equals(DateFormatUtil.format(date))) {

            UserPrefs.getInstance().setPaopaoTime(DateFormatUtil.format(date));

            UserPrefs.getInstance().setGoldGuide(true);

        }

        // Scoped to this fragment, so the same HomeViewModel survives view recreation within the
        // fragment's lifetime.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);

        // Must run before the other setup steps, which all use the views it assigns.
        bindViews();

        // Returns without doing anything if DPSdk has not finished initialising; reloadDrawVideo,
        // bound to the error text, can attach the feed later.
        loadDrawFragment();

        // 读取用户配置到全局
        initRates();

        // 观察数据变化
        observeHomeData();

        // 监听倒计时事件
        initCountDownListener();

        // The result arrives through getConfigLiveData; a null result schedules a retry in 5 s.
        viewModel.loadAppConfig();

        // 点击事件
        initGoldFrame();


    }

    @Override
    public void initData() {
        // User data is requested only when logged in; the server calls need a session.
        if (UserPrefs.getInstance().isLoggedIn()) {
            viewModel.loadUserData();
        }
    }


    /**
     * 读取用户配置到全局
     */
    private void initRates() {

        UserPrefs userPrefs = UserPrefs.getInstance();

        // Copies the stored rates into static ShuaApplication fields so other code can read them
        // without UserPrefs.
        ShuaApplication.advertRate = userPrefs.getAdvertRate();

        ShuaApplication.horizontalRate = userPrefs.getHorizontalRate();

    }

    /**
     * 初始化控件
     */
    private void bindViews() {

        // getView() must be non-null here, which holds because initView runs after the layout is
        // inflated.
        rootLayout = getView().findViewById(R.id.rl_container);
        goldFrame = getView().findViewById(R.id.fl_gold);
        rewardView = getView().findViewById(R.id.reward_view);
        countDownView = getView().findViewById(R.id.count_down_view);
        errorVideoText = getView().findViewById(R.id.tv_error_video);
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

        redHintLayout = getView().findViewById(R.id.ll_hint_red);
        goldHintLayout = getView().findViewById(R.id.ll_hint_gold);
        redClickLayout = getView().findViewById(R.id.ll_red_click);
        goldClickLayout = getView().findViewById(R.id.ll_gold_click);
        redNeedText = getView().findViewById(R.id.tv_red_need);
        redWithdrawMoneyText = getView().findViewById(R.id.tv_red_withdraw_money);
        goldNeedText = getView().findViewById(R.id.tv_gold_need);
        goldWithdrawMoneyText = getView().findViewById(R.id.tv_gold_withdraw_money);
        goldWithdrawLayout = getView().findViewById(R.id.ll_gold_withdraw);
        withdrawMoneyText = getView().findViewById(R.id.tv_withdraw_money);

        tomorrowText = getView().findViewById(R.id.tv_tomorrow);

        // Hint layouts are revealed only for a logged-in user; updateWallet later fills them or
        // hides them again.
        if (AdAudioSwitcher.checkLogin(mActivity, false)) {
            redHintLayout.setVisibility(View.VISIBLE);
            goldHintLayout.setVisibility(View.VISIBLE);
        }

        AdAudioSwitcher.showBalance(redBalanceText, coinBalanceText);

        // Lets the user retry attaching the feed when the SDK was not ready at first.
        errorVideoText.setOnClickListener(v -> reloadDrawVideo());

        redWithdrawText.setOnClickListener(view -> {

            try {

                // Both withdraw labels open the Mine screen only when hosted by MainActivity; any
                // exception is swallowed.
                if (mActivity instanceof MainActivity) {

                    ((MainActivity) mActivity).openMine();

                }

            } catch (Exception ignored) {
            }
        });

        goldWithdrawText.setOnClickListener(view -> {

            try {

                if (mActivity instanceof MainActivity) {

                    ((MainActivity) mActivity).openMine();

                }

            } catch (Exception ignored) {
            }
        });

        chestLayout.setOnClickListener(v -> {

            try {
                // Throttles repeated taps, and chestClickable blocks taps during cool-down or
                // after the chest is claimed.
                if (FastClickUtil.isFastClick()) return;
                if(chestClickable) showChestPopup();

            } catch (Exception ignored) {
            }

        });

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initGoldFrame() {

        // Acts only while the reward view is visible and the touch was not turned into a drag; a
        // logged-out user is sent to LoginActivity.
        goldFrame.setOnClickListener(view -> {
            if (rewardView.getVisibility() == View.VISIBLE) {

                if (clickable) {

                    if (UserPrefs.getInstance().isLoggedIn()) {
                        ((MainActivity) mActivity).openGame();
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }

                }

            }

        });


        // The touch listener below returns false, so the frame's own click handling still receives
        // the events.
        goldFrame.setEnabled(true);

        goldFrame.setOnTouchListener((v, event) -> {

            // Ignores touches while snapAnimator is still moving the frame to an edge.
            if (snapAnimator != null && snapAnimator.isRunning()) {
                return false;
            }

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    // Each new gesture starts as a possible click until movement reaches the 5 px
                    // threshold.
                    clickable = true;

                    // 请求父布局不再拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();

                    break;

                case MotionEvent.ACTION_MOVE:

                    float deltaX = event.getRawX() - lastRawX;
                    float deltaY = event.getRawY() - lastRawY;

                    // Worked example: a move of 3 px in x and 4 px in y keeps the touch a click,
                    // while 5 px in either axis turns it into a drag for the rest of the gesture.
                    if (clickable && (Math.abs(deltaX) >= 5 || Math.abs(deltaY)>=5))
                        clickable = false;

                    // Positions are relative to the parent, and raw deltas are in screen pixels,
                    // so the frame follows the finger one to one.
                    float newX = v.getX() + deltaX;
                    float newY = v.getY() + deltaY;

                    if (newX <= 0) {
                        newX = 0;
                    }
                    if (newY <= 0) {
                        newY = 0;
                    }
                    // Clamps the frame inside rootLayout; with a root 1080 wide and a frame 200
                    // wide, x can range from 0 to 880.
                    if (newX >= rootLayout.getWidth() - v.getWidth()) {
                        newX = rootLayout.getWidth() - v.getWidth();
                    }
                    if (newY >= rootLayout.getHeight() - v.getHeight()) {
                        newY = rootLayout.getHeight() - v.getHeight();
                    }

                    v.setX(newX);
                    v.setY(newY);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:

                    // Gives touch interception back to the parent once the finger lifts.
                    v.getParent().requestDisallowInterceptTouchEvent(false);

                    int parentWidth = rootLayout.getWidth();
                    int parentHeight = rootLayout.getHeight();

                    int startX = (int) v.getX();
                    // Defaults to the left edge and is changed to the right edge below when the
                    // frame's centre is at or past the middle.
                    int endX = 0;

                    // A frame already resting at either edge is left alone and no animation
                    // starts.
                    if (v.getX() != 0 && v.getX() != parentWidth - v.getWidth()) {// 左右临界点

                        // Worked example: root 1080, frame 200, x 500 gives centre 600, which is
                        // at least 540, so the frame slides to 880; at x 300 the centre is 400 and
                        // it slides to 0.
                        if (v.getX() + v.getWidth() / 2 >= parentWidth / 2) {

                            endX = parentWidth - v.getWidth();

                        }

                        snapAnimator = ValueAnimator.ofInt(startX, endX);
                        snapAnimator.setDuration(400);
                        snapAnimator.addUpdateListener(animation -> v.setX((Integer) animation.getAnimatedValue()));
                        // SnapAnimListener receives the fragment and observes the end of this 400
                        // ms slide.
                        snapAnimator.addListener(new SnapAnimListener(Home1Fragment.this));
                        snapAnimator.start();
                    }

                    break;

            }

            // Returning false lets ACTION_UP reach the click listener, which then checks
            // clickable.
            return false;
        });

    }

    /**
     * Resumes a paused countdown or starts a fresh one of intervalMillis, then clears adPlaying;
     * with switchOn false it returns before adPlaying is cleared.
     */
    private void startCountDown() {
        try {

            if (!switchOn) return;

            // No countdown while the interval is zero or negative, or while a bubble or chest
            // popup is showing.
            if (intervalMillis > 0 && !bubbleShowing) {
                if(countDownView.isPaused()){
                    countDownView.resume();
                }else{
                    countDownView.start(intervalMillis);
                }
            }

            // Clears adPlaying even when the interval check above blocked the start.
            adPlaying = false;

        } catch (Exception ignored) {
        }
    }

    private void loadDrawFragment() {

        // 判断穿山甲是否初始化
        if (!DPSdk.isInitSuccess()) return;

        // Set before the widget is created, so a failed creation that leaves drawWidget null is
        // still not retried by this method or by reloadDrawVideo.
        if (drawInitialized) return;
        drawInitialized = true;

        // 初始化穿山甲
        createDrawWidget();

        // 填充数据
        if (drawWidget != null) {

            drawFragment = drawWidget.getFragment();

            // Attaches the widget's fragment as a child root fragment inside fl_container.
            loadRootFragment(R.id.fl_container, drawFragment);

        }

    }

    /**
     * Retry entry bound to the error text: it hides the error and attaches the feed once the SDK
     * is ready, or shows the error while it is not.
     */
    public void reloadDrawVideo() {

        if (DPSdk.isInitSuccess()) {

            errorVideoText.setVisibility(View.GONE);

            // After the feed has been attached once, later retries only hide the error text.
            if (drawInitialized) return;
            drawInitialized = true;

            createDrawWidget();

            if (drawWidget != null) {

                drawFragment = drawWidget.getFragment();

                loadRootFragment(R.id.fl_container, drawFragment);

            }

        } else {

            errorVideoText.setVisibility(View.VISIBLE);

        }

    }

    private void createDrawWidget() {
        // Builds the feed with the close and follow buttons hidden, no guide and a top margin of
        // 24 for the title; the listeners below log SDK events and drive the countdown.
        drawWidget = DrawSdkManager.getInstance().createDraw(DPWidgetDrawParams.obtain()
                .hideClose(true, null)
                .hideFollow(true)
                .showGuide(false)
                .titleTopMargin(24)
                .listener(new IDPDrawListener() {

                    @Override
                    public void onDPRequestStart(@Nullable Map<String, Object> map) {
                        ErrorToast.log("onDPRequestStart");
                    }

                    @Override
                    public void onDPRequestSuccess(List<Map<String, Object>> list) {

                        // The SDK may pass a null list, and logging is skipped in that case.
                        if (list == null) return;

                        for (int i = 0; i < list.size(); i++) {
                            ErrorToast.log("onDPRequestSuccess i = " + i + ", map = " + list.get(i).toString());
                        }
                    }

                    @Override
                    public void onDPRequestFail(int code, String msg, @Nullable Map<String, Object> map) {

                        if (map == null) {
                            ErrorToast.log("onDPRequestFail code = " + code + ", msg = " + msg);
                        } else {
                            ErrorToast.log("onDPRequestFail  code = " + code + ", msg = " + msg + ", map = " + map.toString());
                        }
                    }

                    @Override
                    public void onDPVideoOver(Map<String, Object> map) {
                        ErrorToast.log("onDPVideoOver map = " + map.toString());
                    }

                    @Override
                    public void onDPVideoPlay(Map<String, Object> map) {
                        ErrorToast.log("onDPVideoPlay map = " + map.toString());
                        // Video play resumes or starts the countdown only when an interval is set,
                        // no popup or ad is active and the feature is switched on; the same check
                        // appears in the other play and continue callbacks.
                        if (intervalMillis > 0 && !bubbleShowing && !adPlaying && switchOn) {
                            if(countDownView.isPaused()){
                                countDownView.resume();
                            }else{
                                countDownView.start(intervalMillis);
                            }
                        }
                    }

                    @Override
                    public void onDPVideoPause(Map<String, Object> map) {
                        ErrorToast.log("onDPVideoPause map = " + map.toString());
                        // The countdown follows playback, so pausing the video pauses it.
                        countDownView.pause();
                    }

                    @Override
                    public void onDPVideoContinue(Map<String, Object> map) {
                        ErrorToast.log("onDPVideoContinue map = " + map.toString());
                        if (intervalMillis > 0 && !bubbleShowing && !adPlaying && switchOn) {
                            if(countDownView.isPaused()){
                                countDownView.resume();
                            }else{
                                countDownView.start(intervalMillis);
                            }
                        }
                    }

                    @Override
                    public void onDPVideoCompletion(Map<String, Object> map) {
                        ErrorToast.log("onDPVideoCompletion map = " + map.toString());
                        // A finished video also pauses the countdown until the next play callback
                        // resumes it.
                        countDownView.pause();
                    }

                    @Override
                    public void onDPPageChange(int position, Map<String, Object> map) {
                        // This overload can receive a null map and logs nothing then.
                        if (map == null) return;
                        ErrorToast.log("onDPPageChange: " + position + ", map = " + map.toString());
                    }

                    @Override
                    public void onDPRefreshFinish() {
                        ErrorToast.log("onDPRefreshFinish");
                    }

                    @Override
                    public void onDPClickAvatar(Map<String, Object> map) {
                        ErrorToast.log("onDPClickAvatar map = " + map.toString());
                    }

                    @Override
                    public void onDPClickLike(boolean isLike, Map<String, Object> map) {
                        ErrorToast.log("onDPClickLike isLike = " + isLike + ", map = " + map.toString());
                    }

                    @Override
                    public void onDPClickComment(Map<String, Object> map) {
                        ErrorToast.log("onDPClickComment map = " + map.toString());
                    }

                    @Override
                    public void onDPClickAuthorName(Map<String, Object> map) {
                        ErrorToast.log("onDPClickAuthorName map = " + map.toString());
                    }

                    @Override
                    public void onDPPageChange(int position) {
                        ErrorToast.log("onDPPageChange: " + position);
                    }

                    @Override
                    public void onDPReportResult(boolean isSucceed, Map<String, Object> map) {
                        ErrorToast.log("onDPReportResult isSucceed = " + isSucceed + ", map = " + map.toString());
                    }

                    @Override
                    public void onDPReportResult(boolean isSucceed) {
                        ErrorToast.log("onDPReportResult isSucceed = " + isSucceed);
                    }

                    @Override
                    public void onDPClose() {
                        ErrorToast.log("onDPClose");
                    }
                })
                .adListener(new IDPAdListener() {
                    @Override
                    public void onDPAdPlayStart(Map<String, Object> map) {
                        ErrorToast.log("onDPAdPlayStart map = " + map.toString());
                        // An in-feed ad that starts playing counts as watch time, with the same
                        // guards as video play.
                        if (intervalMillis > 0 && !bubbleShowing && !adPlaying && switchOn) {
                            if(countDownView.isPaused()){
                                countDownView.resume();
                            }else{
                                countDownView.start(intervalMillis);
                            }
                        }
                    }

                    @Override
                    public void onDPAdPlayContinue(Map<String, Object> map) {
                        ErrorToast.log("onDPAdPlayContinue map = " + map.toString());
                        if (intervalMillis > 0 && !bubbleShowing && !adPlaying && switchOn) {
                            if(countDownView.isPaused()){
                                countDownView.resume();
                            }else{
                                countDownView.start(intervalMillis);
                            }
                        }
                    }

                    @Override
                    public void onDPAdPlayPause(Map<String, Object> map) {
                        ErrorToast.log("onDPAdPlayPause map = " + map.toString());
                        // Pausing or completing an in-feed ad pauses the countdown like a video
                        // does.
                        countDownView.pause();
                    }

                    @Override
                    public void onDPAdPlayComplete(Map<String, Object> map) {
                        ErrorToast.log("onDPAdPlayComplete map = " + map.toString());
                        countDownView.pause();
                    }

                    @Override
                    public void onDPAdClicked(Map<String, Object> map) {
                        ErrorToast.log("onDPAdClicked map = " + map.toString());
                    }

                    @Override
                    public void onDPAdShow(Map<String, Object> map) {

                        ErrorToast.log("onDPAdShow map = " + map.toString());
                    }

                    @Override
                    public void onDPAdRequest(Map<String, Object> map) {

                        ErrorToast.log("onDPAdRequest map =  " + map.toString());
                    }

                    @Override
                    public void onDPAdRequestSuccess(Map<String, Object> map) {

                        ErrorToast.log("onDPAdRequestSuccess map = " + map.toString());
                    }

                    @Override
                    public void onDPAdRequestFail(int code, String msg, Map<String, Object> map) {

                        ErrorToast.log("onDPAdRequestFail map = " + map.toString());
                    }

                    @Override
                    public void onDPAdFillFail(Map<String, Object> map) {

                        ErrorToast.log("onDPAdFillFail map = " + map.toString());
                    }
                }));

    }

    /**
     * 展示气泡奖励弹窗或超级翻倍
     */
    public void showBubble(boolean superDouble) {

        // Refuses to stack popups, to run during an ad or while the feature is switched off.
        if (bubbleShowing || adPlaying || !switchOn) return;

        AdAudioSwitcher.recordBubble();

        // A global counter shared through ShuaApplication, advanced once per bubble shown.
        ShuaApplication.adPosition++;

        if (superDouble){
            // The super-double flow is handed to SuperDoubleManger, and the reward claim happens
            // in its reward listener.
            showSuperDouble(SuperDoubleManger.EnterState.HOME_BUBBLE_SUPER);
        }else{
            // Any earlier popup, for example a chest popup, is dismissed so only one is referenced
            // at a time.
            if (bubblePopup != null){
                bubblePopup.dismiss();
                bubblePopup = null;
            }

            // Normal bubbles use reward key "13", which matches the position requestBubbleReward
            // sends for a non-super bubble claim.
            HomeBubbleReward reward = AdAudioSwitcher.getBubbleReward("13");

            bubblePopup = new Buttle1Popup(mActivity, reward.getCoin(), reward.getPoint());

            bubblePopup.setPopupListener(new ConfirmCloseListener() {

                @Override
                public void onConfirm() {

                    if (null != bubblePopup) {
                        bubblePopup.dismiss();
                    }

                    // Set before the ad so that onDismiss of this popup, triggered by the dismiss
                    // above, does not restart the countdown while the ad plays.
                    adPlaying = true;

                    countDownView.pause();

                    showBubbleDoubleAd();

                }

                @Override
                public void onClose() {

                    // Closing without watching frees the bubble slot and restarts the countdown.
                    bubbleShowing = false;

                    startCountDown();

                }

            });

            // The popup cannot be dismissed by touching outside it; pressing back is handled by
            // the callback returning false.
            new XPopup.Builder(mActivity).setPopupCallback(new XPopupCallback() {
                @Override
                public void beforeShow() {
                }

                @Override
                public void onCreated() {
                }

                @Override
                public void onShow() {
                    // Marks the popup as showing only once it is on screen, and pauses the
                    // countdown that fired it.
                    bubbleShowing = true;
                    countDownView.pause();
                }

                @Override
                public void onDismiss() {
                    bubbleShowing = false;
                    // On dismiss the countdown restarts unless an ad has taken over or the feature
                    // was switched off.
                    if (intervalMillis > 0 && !adPlaying && switchOn) {
                        if(countDownView.isPaused()){
                            countDownView.resume();
                        }else{
                            countDownView.start(intervalMillis);
                        }
                    }
                }

                @Override
                public boolean onBackPressed() {
                    return false;
                }

            }).dismissOnTouchOutside(false).asCustom(bubblePopup).show();
        }
    }

    private void initCountDownListener() {

        // Fires when the bubble countdown finishes; any exception inside is swallowed.
        countDownView.setCountDownViewListener(() -> {
            try {

                if (!switchOn) return;

                boolean hasLogin = UserPrefs.getInstance().isLoggedIn();

                if (!hasLogin) {

                    // The first logged-out firing shows the login popup and every later one only
                    // shows a toast, since loginShown is never reset in this class.
                    if (!loginShown) {
                        showLoginPopup();
                        loginShown = true;
                    } else {
                        ToastUtils2.showInfo(mActivity,"登录后观看视频即可获得元宝哦");
                    }

                    return;

                }

                // The super double is offered only when the chance check (the stored super start
                // rate, in percent) hits and the server has super bubbles enabled.
                boolean superDouble = ChanceUtil.isHit(UserPrefs.getInstance().getSuperStartRate()) && superBubbleOpen;

                // With superDouble false, the normal reward popup is used.
                showBubble(superDouble);

                // The tracking event is recorded after either kind of bubble is requested, even
                // when showBubble returned early.
                trackEvent("Home_bubble");

            } catch (Exception ignored) {
            }

        });

    }

    private void observeHomeData() {

        // A null config is retried after 5 s through MSG_RELOAD_CONFIG, and the observer does not
        // change anything else.
        viewModel.getConfigLiveData().observe(this, config -> {

            if (config == null) {

                handler.sendEmptyMessageDelayed(MSG_RELOAD_CONFIG, 5000);

                return;

            }

            ShuaApplication.h5Version = config.getH5_version();

            // Only positive server values replace the globals, so 0 keeps the previous award point
            // and cash-times values.
            if (config.getZc_award_point() > 0) {
                ShuaApplication.zcAwardPoint = config.getZc_award_point();
            }

            if (config.getDay_cash_times() > 0) {
                ShuaApplication.dayCashTimes = config.getDay_cash_times();
            }

            try {

                String multipleMin = config.getMultiple_min();

                String multipleMax = config.getMultiple_max();

                // If either multiple string fails to parse, the remaining steps in this block,
                // including the call to AppConfigManager.setConfig, are skipped, and the exception
                // is swallowed.
                AdLimitManager.getInstance().setTotalLimit(config.getAdvert_ask_total_limit());

                ShuaApplication.dialogLimit = Integer.parseInt(multipleMin);

                ShuaApplication.multipleMax = Integer.parseInt(multipleMax);

                AppConfigManager.getInstance().setConfig(config);

            } catch (Exception ignored) {
            }

        });

        // Drives the bubble: the cool time sets the interval, and the switch flags decide whether
        // the countdown may run at all.
        viewModel.homeConfigLiveData.observe(this, homeConfig -> {

            try {

                if (homeConfig != null) {

                    // Stays -1 when cool_time is empty or not numeric, which sends the code to the
                    // hidden branch below.
                    int num = -1;

                    String cool = homeConfig.getCool_time();

                    if (!TextUtils.isEmpty(cool)) {

                        try {

                            num = Integer.parseInt(cool);

                            // The cool time is given in seconds: "30" becomes 30000 ms.
                            num *= 1000;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // The bubble is shown only when a positive interval is set and AdSwitches does
                    // not report ads as closed; otherwise the frame is hidden and the config is
                    // requested again in 10 s.
                    if (num > 0 && !AdSwitches.isClosed()) {

                        intervalMillis = num;

                        goldFrame.setVisibility(View.VISIBLE);
                        countDownView.setVisibility(View.VISIBLE);
                        rewardView.setVisibility(View.VISIBLE);

                    } else {

                        goldFrame.setVisibility(View.GONE);
                        countDownView.setVisibility(View.GONE);
                        rewardView.setVisibility(View.GONE);

                        handler.sendEmptyMessageDelayed(MSG_RELOAD_CONFIG, 10 * 1000);

                    }

                    // Both is_switch and status must equal 1 for switchOn to stay true.
                    switchOn = homeConfig.getIs_switch() == 1;
                    superBubbleOpen = homeConfig.getSuper_bubble_open() == 1;
                    UserPrefs.getInstance().setSuperStartRate(homeConfig.getSuper_start_rate());

                    if(switchOn) switchOn = homeConfig.getStatus() == 1;

                    if(switchOn){
                        tomorrowText.setVisibility(View.GONE);
                    }else{
                        tomorrowText.setVisibility(View.VISIBLE);
                        // When switched off, the countdown is stopped and the "tomorrow" label is
                        // shown in its place.
                        countDownView.stop();
                    }

                } else {

                    // A null home config restores the default 15 s interval and leaves the
                    // visibility and switch flags unchanged.
                    intervalMillis = 15000;

                }

            } catch (Exception ignored) {
            }

        });

        viewModel.taskCenterLiveData.observe(this, taskCenter -> {

            // The chest is shown only for bean_type 1; any other task-center value hides it and
            // disables taps.
            if(taskCenter != null && taskCenter.getBean_type() == 1){
                chestLayout.setVisibility(View.VISIBLE);
                boxText.setText(taskCenter.getButton_text());
                // Stores the chest's ad position as a string for the popup, the ad and the claim
                // request.
                advertPosition = ""+taskCenter.getAdvert_position();
                // Status 4 marks the chest as fully claimed; every other status may still be
                // claimable.
                if(taskCenter.getStatus() != 4){
                    chestClickable = true; // 可点击
                    // The chest bounces only when no cool-down remains; a cool_time of 0 or less
                    // counts as ready.
                    if(taskCenter.getCool_time() < 1){
                        startChestAnim();
                    }else{
                        stopChestAnim();
                    }

                    if(taskCenter.getCool_time() > 0 ){
                        chestClickable = false;  // 冷待中不可点击
                        if(chestTimer == null){
                            // Cool time is in seconds and is ticked once per second; for example,
                            // a cool time of 5 gives a 5000 ms timer.
                            chestTimer = new ChestCountDownTimer(this, taskCenter.getCool_time() * 1000, 1000).start();
                        }
                    }else{
                        // 冷待结束 可点击
                        boxText.setBackgroundResource(R.drawable.shape_home_box);
                    }

                }else {
                    stopChestAnim();
                    chestClickable = false;  // 已领取完 不可再点击
                    // A claimed chest is shrunk to 80% and greyed, and stays in that state.
                    chestLayout.setScaleX(0.8f);
                    chestLayout.setScaleY(0.8f);
                    boxText.setBackgroundResource(R.drawable.shape_home_box_grey);
                }
            }else{
                stopChestAnim();
                chestLayout.setVisibility(View.GONE);
                chestClickable = false;  // 不可点击

            }

        });

    }

    private void stopChestAnim(){
        try {
            // end() jumps an infinitely repeating animator to its end value, so the chest comes
            // back to translationY 0.
            if(chestAnimator != null){
                chestAnimator.end();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 领取宝箱
     */
    private void showChestPopup() {

        // The chest reuses the bubble popup slot, so an open bubble popup is dismissed first.
        if(bubblePopup != null){
            bubblePopup.dismiss();
            bubblePopup = null;
        }

        // The reward preview is looked up with the chest's own ad position instead of the bubble's
        // "13".
        HomeBubbleReward reward = AdAudioSwitcher.getBubbleReward(advertPosition);

        bubblePopup = new Buttle1Popup(mActivity, reward.getCoin(), reward.getPoint());

        bubblePopup.setPopupListener(new ConfirmCloseListener() {

            @Override
            public void onConfirm() {

                if(bubblePopup != null){
                    bubblePopup.dismiss();
                }

                // Marks an ad as in progress before showing it, so feed callbacks and onDismiss do
                // not restart the countdown.
                adPlaying = true;

                countDownView.pause();

                showChestAd();

            }

            @Override
            public void onClose() {
                // Closing without the ad restarts the countdown.
                bubbleShowing = false;
                startCountDown();
            }

        });

        new XPopup.Builder(mActivity).setPopupCallback(new XPopupCallback() {
            @Override
            public void beforeShow() {
            }

            @Override
            public void onCreated() {
            }

            @Override
            public void onShow() {
                bubbleShowing = true;
                countDownView.pause();
            }

            @Override
            public void onDismiss() {
                // Unlike the bubble popup, dismissing this one only frees the slot; the countdown
                // restarts through onClose, the ad error path or the reward claim.
                bubbleShowing = false;
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }
        }).dismissOnTouchOutside(false).asCustom(bubblePopup).show();
    }

    // 领取宝箱广告
    private void showChestAd(){
        // The reward callback records the reward for the chest position and then claims it with
        // bubble set to false, so the server receives advertPosition.
        AdManager.getInstance().showRewardAd(mActivity,"", advertPosition, new AdCallback() {
            @Override
            public void onReward(String source, String type) {
                AdAudioSwitcher.recordReward(advertPosition);
                requestBubbleReward(source, type, false, false);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {
                // A failed ad restarts the countdown, and startCountDown also clears adPlaying.
                bubbleShowing = false;
                startCountDown();
            }

            @Override
            public void onAdClick() {

            }
        });
    }

    // 展示宝箱动画
    private void startChestAnim(){
        // 开启动画
        try {
            // Ending any earlier animator first keeps two bounce animations from running on the
            // same view.
            stopChestAnim();
            // Bounces the chest up 10 px and back down every 800 ms, repeating until stopChestAnim
            // ends it.
            chestAnimator = ObjectAnimator.ofFloat(chestLayout, "translationY", 0, -10, 0);
            chestAnimator.setDuration(800);
            chestAnimator.setRepeatCount(ValueAnimator.INFINITE);
            chestAnimator.start();
        } catch (Exception ignored) {
        }
    }

    // 观看广告领取气泡奖励
    private void showBubbleDoubleAd(){
        // Shows the "BUBBLE" scene ad; a reward claims the normal bubble, so the server receives
        // position "13".
        AdManager.getInstance().showSceneAd(mActivity, "BUBBLE", new AdCallback() {
            @Override
            public void onReward(String source, String type) {
                requestBubbleReward(source, type, false, true);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {
                bubbleShowing = false;
                startCountDown();
            }

            @Override
            public void onAdClick() {

            }
        });

        // Logged when the ad is requested, before any reward arrives.
        trackEvent("Home_bubble_double");
    }

    private void showLoadingPopup(){
        try {

            // Built on first use and then reused; exceptions while showing are swallowed.
            if (loadingPopup == null){
                loadingPopup = new XPopup.Builder(getContext()).asLoading();
            }

            loadingPopup.show();

        } catch (Exception ignored) {
        }
    }

    private void dismissLoadingPopup(){
        try {

            // Only dismisses a popup that is currently shown.
            if (loadingPopup != null && loadingPopup.isShow()) {
                loadingPopup.dismiss();
            }

        } catch (Exception ignored) {
        }
    }

    private void showLoginPopup() {

        LoginPopup confirmPopup = new LoginPopup(mActivity);

        confirmPopup.setPopupListener(new ConfirmCloseListener() {

            @Override
            public void onConfirm() {

                // Confirm dismisses the popup before opening the login screen, so onDismiss
                // restarts the countdown right away.
                confirmPopup.dismiss();

                startActivity(new Intent(mActivity, LoginActivity.class));

            }

            @Override
            public void onClose() {

            }

        });

        new XPopup.Builder(mActivity).setPopupCallback(new XPopupCallback() {
            @Override
            public void beforeShow() {
            }

            @Override
            public void onCreated() {
            }

            @Override
            public void onShow() {
                // The login popup holds the countdown through pauseCountDown, which also sets
                // adPlaying, and restarts it on dismiss.
                pauseCountDown();
            }

            @Override
            public void onDismiss() {
                startCountDown();
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }
        }).asCustom(confirmPopup).show();

    }

    private void showSuperDouble(SuperDoubleManger.EnterState state) {

        // Prepares the super-double flow for the given entry state with position "44", which
        // matches the position sent for a super-double claim.
        SuperDoubleManger manager = SuperDoubleManger.Companion.getInstance().prepare(mActivity, state, "44");

        manager.setMode(1);

        manager.setOnRewardListener((source, type) -> {
            // A super-double reward is claimed with superDouble and bubble both true.
            requestBubbleReward(source, type, true, true);
            return null;
        });

    }

    // 请求领取气泡或宝箱奖励
    public void requestBubbleReward(String source, String type, boolean superDouble, boolean bubble) {

        // The loading popup appears only when the global loadingEnabled flag is set.
        if (ShuaApplication.loadingEnabled) {
            showLoadingPopup();
        }

        // Position sent: the chest uses advertPosition, a normal bubble uses "13" and a super
        // double uses "44"; for example, a chest with advertPosition "48" sends "48".
        ApiClient.getInstance().receiveBubbleReward(source, type, bubble ? (superDouble ? "44" : "13") : advertPosition, bubble,
                new ApiCallback<BaseData<HomeBubbleReward>>() {

                    // Shows the result popup and reloads the user and home data only for code 200
                    // with a non-null body.
                    private void showReward(BaseData<HomeBubbleReward> data) {

                        // A reward popup appears only for code 200 with a body. Reloading user
                        // data and home config here refreshes the chest and bubble state.
                        if (data != null && data.getCode() == 200 && data.getData() != null) {

                            viewModel.loadUserData();
                            viewModel.loadHomeConfig();

                            String coin = data.getData().getCoin();

                            // An empty, "0" or "0.00" coin value hides the red icon in the fly-in;
                            // any other string shows it.
                            if (!TextUtils.isEmpty(coin) && !coin.equals("0") && !coin.equals("0.00")) {
                                redVisible = true;
                            } else {
                                redVisible = false;
                            }

                            HomeRewardPopup popup = new HomeRewardPopup(mActivity, coin, data.getData().getPoint());

                            new XPopup.Builder(mActivity)
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(false)
                                    .setPopupCallback(new XPopupCallback() {
                                        @Override
                                        public void onShow() {
                                            pauseCountDown();
                                        }

                                        @Override
                                        public void onDismiss() {
                                            // Closing the result popup restarts the countdown and
                                            // starts the fly-in loop from MSG_TICK.
                                            startCountDown();
                                            handler.sendEmptyMessage(MSG_TICK);
                                        }

                                        @Override
                                        public void beforeShow() {
                                        }

                                        @Override
                                        public boolean onBackPressed() {
                                            return false;
                                        }

                                        @Override
                                        public void onCreated() {
                                        }
                                    })
                                    .asCustom(popup)
                                    .show();
                        }

                    }

                    @Override
                    public void onSuccess(BaseData<HomeBubbleReward> data) {

                        // The loading popup is dismissed on every outcome before the response is
                        // checked.
                        dismissLoadingPopup();

                        // A null response only refreshes the home config, with no popup and no
                        // message.
                        if (data == null) {
                            viewModel.loadHomeConfig();
                            return;
                        }

                        // The reward is shown only when status is true and code is 200; otherwise
                        // the server message is shown as an error and the home config is
                        // refreshed.
                        if (data.isStatus() && data.getCode() == 200) {
                            showReward(data);
                        } else {
                            viewModel.loadHomeConfig();
                            ToastUtils2.showError(mActivity, data.getMessage());
                        }

                    }

                    @Override
                    public void onError(int code, String message) {
                        // A network or server error is silent apart from refreshing the home
                        // config.
                        dismissLoadingPopup();
                        viewModel.loadHomeConfig();
                    }

                });

        // Runs right after the request is issued, without waiting for the callback: it frees the
        // popup slot and restarts the countdown, which also clears adPlaying.
        bubbleShowing = false;

        startCountDown();

    }

    /**
     * One fly-in round: a small 40-unit image of imageRes travels from the animated view to the
     * matching top icon in 300 ms.
     */
    private void playRewardAnim(final View from, final View to, int imageRes) {

        new AnimManager.Builder()
                .with(mActivity)
                .setAnimModule(AnimManager.AnimModule.SMALL)
                .setStartView(from)
                .setEndView(to)
                .setAnimListener(new AnimManager.AnimListener() {

                    @Override
                    public void onAnimStart(AnimManager animManager) {
                    }

                    @Override
                    public void onAnimEnd(AnimManager animManager) {
                    }

                })
                .setImageRes(imageRes)
                .setSize(40)
                .setDuration(300L)
                .build()
                .start();

    }

    /**
     * Passes the event code straight to EventTracker.
     */
    private void trackEvent(final String eventCode) {

        EventTracker.getInstance().trackEvent(eventCode);

    }

    /**
     * Public setter so code outside this class can mark an ad as playing or finished.
     */
    public void setAdPlaying(boolean adPlaying) {
        this.adPlaying = adPlaying;
    }

    // 更新余额组件
    public void updateWallet(final WalletInfo model) {

        try {

            // When logged out, the hint layouts keep whatever state they had.
            if (!AdAudioSwitcher.checkLogin(mActivity, false)) return;

            // The balance texts are refreshed before the model is checked, so they update even
            // when the model is null.
            AdAudioSwitcher.showBalance(redBalanceText, coinBalanceText);

            if (null != model) {

                // The red hint is shown with the needed and pending coin amounts when coin data
                // exists, and made invisible otherwise.
                if(model.getCoin_data() != null){
                    redHintLayout.setVisibility(View.VISIBLE);
                    redNeedText.setText(model.getCoin_data().getNeed_coin());
                    redWithdrawMoneyText.setText(model.getCoin_data().getTodo_coin());
                }else{
                    redHintLayout.setVisibility(View.INVISIBLE);
                }

                // 无金币数据或提现次数已用完时隐藏
                if (model.getPoint_data() == null || model.isIs_withdraw_count_over())
                    goldHintLayout.setVisibility(View.INVISIBLE);
                else {
                    goldHintLayout.setVisibility(View.VISIBLE);
                    // Point type 1 shows the withdrawable amount directly; any other type shows
                    // the points still needed together with the amount.
                    if (model.getPoint_data().getType() == 1) {
                        // 金额
                        goldClickLayout.setVisibility(View.GONE);
                        goldWithdrawLayout.setVisibility(View.VISIBLE);
                        withdrawMoneyText.setText(model.getPoint_data().getTodo_money());
                    } else {
                        goldClickLayout.setVisibility(View.VISIBLE);
                        goldWithdrawLayout.setVisibility(View.GONE);
                        goldNeedText.setText(model.getPoint_data().getNeed_point());
                        goldWithdrawMoneyText.setText(model.getPoint_data().getTodo_money());
                    }
                }

            } else {

                // A null model hides both hints but keeps their space, because INVISIBLE is used
                // and not GONE.
                redHintLayout.setVisibility(View.INVISIBLE);
                goldHintLayout.setVisibility(View.INVISIBLE);

            }

        } catch (Exception ignored) {
        }

    }

    /**
     * Public entry for showing a reward that was earned elsewhere; the popup cannot be dismissed
     * with back or by touching outside it.
     */
    public void showRewardPopup(final String money, final String point) {
        HomeRewardPopup pop = new HomeRewardPopup(mActivity, money, point);
        new XPopup.Builder(mActivity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {
                        // 弹窗显示回调
                        pauseCountDown();
                    }

                    // getActivity() is cast to MainActivity, so this popup must only be shown
                    // while the fragment is attached to MainActivity.
                    @Override
                    public void onDismiss() {
                        // 弹窗关闭回调
                        startCountDown();
                        // Besides the usual countdown restart and fly-in, this popup's close
                        // starts MainActivity's newbie guide.
                        handler.sendEmptyMessage(MSG_TICK);
                        ((MainActivity)getActivity()).showNewGuide();
                    }

                    @Override
                    public void beforeShow() {
                    }

                    @Override
                    public boolean onBackPressed() {
                        // 返回键回调
                        return false;
                    }

                    @Override
                    public void onCreated() {
                        // 弹窗创建回调
                    }
                })
                .asCustom(pop)
                .show();
    }
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        // Leaving the tab pauses the countdown.
        countDownView.pause();

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Returning to the tab restarts the countdown only if no ad is in progress.
        if(!adPlaying)startCountDown();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The child feed fragment is notified of hidden changes by hand so it matches the tab's
        // visibility.
        if (null != drawFragment) {
            drawFragment.onHiddenChanged(hidden);
        }

        if (!hidden) {

            // Each time the tab is shown, PopupStatManager is asked to show the popups configured
            // for "popup_home".
            PopupStatManager.getInstance().showPopups(mActivity, "popup_home");

        }

    }

    /**
     * Public pause that also sets adPlaying, so feed callbacks cannot restart the countdown until
     * startCountDown clears it.
     */
    public void pauseCountDown() {

        try {

            adPlaying = true;

            countDownView.pause();

        } catch (Exception ignored) {

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpHomeEvent(DailyJson json) {

        // Events without a type are ignored; "bubble" and "newinter_stop" are accepted and do
        // nothing.
        if (null == json || TextUtils.isEmpty(json.getType())) return;

        String type = json.getType();

        switch (type) {

            case "ctd_pause":
                pauseCountDown();
                break;

            case "ctd_start":
                startCountDown();
                break;

            case "bubble":
                // do nothing
                break;

            case "newinter_stop":
                // do nothing
                break;

            case "newinter_play":
                try {

                    // "newinter_play" acts only while this fragment is visible: it marks an ad as
                    // playing and resumes the feed fragment.
                    if (!isVisible()) return;

                    adPlaying = true;

                    if (drawFragment != null) {
                        drawFragment.onResume();
                    }

                } catch (Exception ignored) {
                }

                break;

        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // The child feed fragment is paused along with this fragment.
        if (null != drawFragment) {

            drawFragment.onPause();

        }

        // The null check covers onPause arriving before bindViews has assigned the view.
        if (null != countDownView) {

            countDownView.pause();

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // ResumeChecker.check() is called first on every resume.
        ResumeChecker.check();

        if (null != drawFragment) {

            drawFragment.onResume();

        }

        try {

            // While the feature is switched off, each resume asks for a fresh home config so the
            // bubble can come back without restarting the app.
            if (!switchOn){
                // 请求最新数据
                viewModel.loadHomeConfig();
            }

        } catch (Exception ignored) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清理资源
        if (chestTimer != null) {
            // Stops the chest cool-down timer, which holds a reference to this fragment.
            chestTimer.cancel();
        }
        // Drops pending MSG_TICK and MSG_RELOAD_CONFIG messages so they never touch views or the
        // ViewModel after destruction.
        handler.removeCallbacksAndMessages(null);
        if (null != drawWidget) {
            // Releases the feed widget created in createDrawWidget.
            drawWidget.destroy();
        }
    }

}
