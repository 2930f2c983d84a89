/*
 * Hosts the app's main screen, a bottom tab bar whose taps all go through onClick, which swaps the
 * fragment shown in one container and records the new tab in currentTab. setupTabs builds one of
 * two fragment sets from AdSwitches.isPureMode() and hasDramaTab, so it has to run after initView
 * has bound the tab views and read hasDramaTab. Other screens and EventBus messages reach a tab
 * through the open* helpers, which fake a tap, so a switch always gets the same login check,
 * status-bar setting and fragment swap as a real tap. Touch events, onPause and onResume drive a
 * delayed interstitial ad through interstitialHandler. A 90-second timer runs device checks, and
 * onResume turns login extras into the first-run dialogs.
 */
package com.garriro.shixiang;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aliyun.apsara.alivclittlevideo.net.LittleHttpManager;
import com.aliyun.apsara.alivclittlevideo.sts.StsInfoManager;
import com.aliyun.apsara.alivclittlevideo.view.mine.AlivcLittleUserManager;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.XPopupUtils;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.garriro.shixiang.advert.RewardAdvertFragment;
import com.garriro.shixiang.advert.popup.SuperDoubleManger;
import com.garriro.shixiang.base.BaseActivity1;
import com.garriro.shixiang.bean.ActiveConfig;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.InviteStatus;
import com.garriro.shixiang.bean.JumpJson;
import com.garriro.shixiang.bean.LoginBean;
import com.garriro.shixiang.bean.Me;
import com.garriro.shixiang.bean.WalletInfo;
import com.garriro.shixiang.bean.advert.FloatBean;
import com.garriro.shixiang.ui.gift.H5Activity;
import com.garriro.shixiang.ui.home.DramaFragment;
import com.garriro.shixiang.ui.home.Home1Fragment;
import com.garriro.shixiang.ui.home.HomeCommentFragment;
import com.garriro.shixiang.ui.home.PureHomeFragment;
import com.garriro.shixiang.ui.home.SignDayFragment;
import com.garriro.shixiang.ui.home.TaskCenter2Fragment;
import com.garriro.shixiang.ui.home.WithdrawFragment;
import com.garriro.shixiang.ui.mine.LoginActivity;
import com.garriro.shixiang.ui.mine.MineFragment;
import com.garriro.shixiang.ui.popup.PermissionMainPopup;
import com.garriro.shixiang.widget.CircleProgressView;

import base.net.core.callback.ResponseCallback;
import app.base.widget.dialog.DialogUtils;
import app.common.core.GuideListener;
import app.common.core.ads.AdLifecycleManager;
import app.common.core.ads.AdPreloader;
import app.common.core.ads.AdSdkManager;
import app.ads.AdSwitches;
import app.common.core.ads.DeviceIdStore;
import app.common.core.ads.interstitial.InterstitialManager;
import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;
import app.channel.data.AppConstants;
import app.channel.data.UserPrefs;
import app.ads2.AppConfigManager;
import app.ads2.AppInitializer;
import app.common.core.manager.GameSdkManager;
import app.common.core.manager.LoadCallback;
import app.common.core.manager.OaidManager;
import app.common.core.manager.OfferWallManager;
import app.ads2.EventTracker;
import app.common.core.service.ChannelServiceHelper;
import app.ui.dialog.ConfirmCloseListener;
import app.ui.dialog.FriendRewardDialog;
import app.ui.dialog.LocationPopupDialog;
import app.common.core.ui.dialog.NewUserDialog;
import app.events.ImageLoader;
import app.common.core.util.InviteLinkStore;
import app.common.core.util.PrivacyChecker;
import app.common.core.util.RootDetector;
import app.common.core.util.security.DeviceSecurity;
import app.view.status.bar.util.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import me.yokeyword.fragmentation.ISupportFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener so that every tab view and the guide background send their taps to
 * the one onClick method, which holds all the tab-switching logic.
 */
public class MainActivity extends BaseActivity1
        implements View.OnClickListener {

    /**
     * Tab ids are keys for getTabFragment and onClick, not positions in the fragment arrays.
     * TAB_HOT has no branch in getTabFragment and so falls through to the home fragment.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_HOT = 1;
    public static final int TAB_SIGN = 2;
    public static final int TAB_WELFARE = 3;
    public static final int TAB_MINE = 4;
    public static final int TAB_DRAMA = 5;

    public View homeTab;
    public View mineTab;

    public ImageView homeIcon;
    public TextView homeText;
    public ImageView mineIcon;
    public TextView mineText;
    /**
     * Holds the tab whose fragment is showing; onClick compares it with nextTab to decide whether
     * a show/hide swap is needed.
     */
    public int currentTab = TAB_HOME;
    /**
     * Created once per activity; registerPackageReceiver registers it and onDestroy unregisters
     * it.
     */
    public final BroadcastReceiver packageReceiver = SuperDoubleManger.Companion.createPackageReceiver();
    /**
     * At most one new-user dialog is kept; showNewUserGuide and onResume both dismiss the old one
     * before they replace it.
     */
    public NewUserDialog guideDialog = null;
    public FrameLayout adContainer;
    public ImageView floatIcon;

    /**
     * The only message code interstitialHandler handles; scheduling and cancelling both key on it,
     * so removeMessages clears exactly the pending ad.
     */
    private final static int MSG_SHOW_AD = 1;
    public FrameLayout uploadContainer;
    public View signTab;
    public View gameTab;
    public ImageView signIcon;
    public ImageView welfareIcon;
    public TextView signText;
    public TextView gameText;

    public MineFragment mineFragment;
    public SignDayFragment signDayFragment;
    public HomeCommentFragment commentFragment;
    public DramaFragment dramaFragment;

    //剧场相关
    public View dramaTab;
    public ImageView dramaIcon;
    public TextView dramaText;

    // 首页
    public Home1Fragment homeFragment;

    // 纯版首页
    public PureHomeFragment pureHomeFragment;
    public TaskCenter2Fragment taskCenterFragment;
    public WithdrawFragment withdrawFragment;
    /**
     * Set when the user is sent to the location settings; while it is true, every onResume runs
     * initDeviceId again.
     */
    public boolean refreshOnResume = false;
    public CircleProgressView progressView;
    /**
     * Filled in initView; selectText and selectIcon walk these lists. dramaText is never added, so
     * selecting the drama tab leaves no text view selected, and dramaIcon is added only when the
     * drama tab is in use.
     */
    public final ArrayList<TextView> textTabs = new ArrayList<>();
    public final ArrayList<ImageView> iconTabs = new ArrayList<>();
    /**
     * Written by checkDeviceSafe just before each false return, then sent by the device-check
     * timer as the "reason" parameter.
     */
    public String abnormalReason;
    /**
     * True until the first home-tab tap, which shows the float icon after 800 ms instead of at
     * once.
     */
    public boolean firstHomeClick = true;
    public boolean autoSwitch;

    public ImageView thumbView;

    // 记录要跳转的fragment下标
    public int nextTab = TAB_HOME;

    public String taskType = "";
    public String taskId = "";
    public String rewardType = "4";
    public String rewardSeconds = "300";

    /**
     * These four keys are both EventBus jump types and handleMineAction actions.
     */
    public static final String MINE_LUCKY_KEY = "mine_lucky";
    public static final String MINE_ACTIVE_KEY = "mine_active";
    public static final String MINE_BUBBLE_KEY = "mine_bubble";
    public static final String MINE_SIGN_KEY = "mine_sign";

    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * exits.
     */
    public long lastBackPressTime = 0L;
    /**
     * Request code that onActivityResult matches to route a finished task screen through
     * handleTaskResult.
     */
    public static final int REQUEST_TASK = 8;
    /**
     * The periodic device-check subscription. startDeviceCheckTimer reuses it while it is live,
     * and onDestroy disposes it.
     */
    public Disposable intervalDisposable;

    public Controller guideController = null;
    public View guideView;
    /**
     * When true, checkPendingGuide opens the mine tab once and clears it.
     */
    public boolean pendingGuide = false;
    public View guideBackground;

    // 用户停止操作后延时弹出插屏广告
    public Handler interstitialHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_SHOW_AD:
                    // Checked when the message is delivered, not when it is scheduled, so a block
                    // set during the wait still stops the ad.
                    if (ShuaApplication.interstitialBlocked) {
                        return;
                    }
                    InterstitialManager.getInstance().show(
                            MainActivity.this,
                            false,
                            null
                    );
                    break;
            }
        }
    };
    /**
     * Read from prefs in initView before setupTabs. It picks the fragment array, the first tab and
     * the guide layout, and it decides whether reward flows switch to home first.
     */
    public boolean hasDramaTab = false;

    /**
     * Returns true when the login screen was started; callers then skip their own action, so it
     * doubles as a "not logged in" test.
     */
    private boolean redirectToLoginIfNeeded() {
        if (!UserPrefs.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Runs only in audit mode and only once, because the flag is set before the popup shows. Every
     * exit, whether granted, denied or closed, ends in showNewUserGuide unless that dialog was
     * already shown. In the other mode setupTabs shows that guide itself.
     */
    private void showPermissionPopup() {
        if (!AppConstants.isAuditMode) {
            return;
        }

        if (UserPrefs.getInstance().isFirstPermissionDialog()) {
            return;
        }

        // Marked before showing, so a later "show_update_permission" event does nothing unless
        // checkPendingGuide resets the flag.
        UserPrefs.getInstance().setFirstPermissionDialog(true);
        PermissionMainPopup popup = new PermissionMainPopup(this);
        popup.setPopupListener(new ConfirmCloseListener() {
            @Override
            public void onConfirm() {
                PermissionUtils
                        .permission(
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                if (!UserPrefs.getInstance().isNewUserPopup()) {
                                    showNewUserGuide();
                                }
                            }

                            @Override
                            public void onDenied() {
                                // A denial is recorded the same way as closing the popup, through
                                // the second-dialog flag.
                                UserPrefs.getInstance().setSecondPermissionDialog(true);
                                if (!UserPrefs.getInstance().isNewUserPopup()) {
                                    showNewUserGuide();
                                }
                            }
                        })
                        .request();
            }

            @Override
            public void onClose() {
                UserPrefs.getInstance().setSecondPermissionDialog(true);
                if (!UserPrefs.getInstance().isNewUserPopup()) {
                    showNewUserGuide();
                }
            }
        });

        // 显示弹窗
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(popup)
                .show();
        // homeFragment is null in pure mode, so the countdown pause is both null-checked and
        // wrapped.
        try {
            if (homeFragment != null) {
                homeFragment.pauseCountDown();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 获取开启定时器验证设备是否安全
     */
    private void startDeviceCheckTimer() {
        if (intervalDisposable != null && !intervalDisposable.isDisposed()) {
            return;
        }

        // On a failing tick checkDeviceSafe has already shown the blocking dialog; this subscriber
        // only reports the reason it stored.
        intervalDisposable = Observable.interval(90, 90, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .retry()
                .subscribe(tick -> {
                    if (!checkDeviceSafe()) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("reason", abnormalReason);
                        EventTracker.getInstance().trackEvent("device_abnormal", params);
                    }
                });
    }

    /**
     * Offers the location settings once; the remind flag is set before the dialog, so closing it
     * also counts as reminded.
     */
    private void checkLocationService() {
        if (UserPrefs.getInstance().isRemindLocation()) {
            return;
        }
        try {
            if (!isLocationEnabled()) {
                UserPrefs.getInstance().setRemindLocation(true);
                LocationPopupDialog dialog = new LocationPopupDialog(this);
                dialog.setListener(new ConfirmCloseListener() {
                    @Override
                    public void onConfirm() {
                        refreshOnResume = true;
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }

                    @Override
                    public void onClose() {
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 检查设备是否安全，如果不安全则显示错误提示并返回 false
     *
     * @return true 表示设备安全；false 表示设备异常并已提示用户
     */
    private boolean checkDeviceSafe() {
        if (AdSwitches.isPureMode()) {
            return true;
        }

        if (EmulatorDetectUtil.isEmulator() || DeviceUtils.isEmulator()) {
            abnormalReason = "模拟器";
            showErrorDialog("你使用的是模拟器，请关闭");
            return false;
        }

        if (RootDetector.isRooted()) {
            abnormalReason = "root";
            showErrorDialog("你的手机已经被Root，不能使用本产品，请关闭Root之后再试");
            return false;
        }
        if (DeviceSecurity.instance.isXposedDevice()) {
            abnormalReason = "xPose";
            showErrorDialog("你使用的是Xposed设备，请关闭");
            return false;
        }

        // A non-empty name means at least one accessibility service was found; that name itself
        // becomes the reported reason.
        String service = DeviceSecurity.instance.getAccessibilityServiceName(this);
        if (!TextUtils.isEmpty(service)) {
            abnormalReason = service;
            showErrorDialog("请关闭所有无障碍辅助功能");
            return false;
        }

        if (DeviceSecurity.instance.isUsbDebugEnabled(this)) {
            abnormalReason = "USB调试";
            showErrorDialog("检查到您的手机打开了USB调试，\n请关闭USB调试后继续使用本软件");
            return false;
        }
        return true;

    }

    /**
     * 隐藏广告容器和悬浮图标
     */
    private void hideAdContainer() {
        adContainer.setVisibility(View.GONE);
        floatIcon.setVisibility(View.GONE);
    }

    /**
     * 邀请链接
     */
    private void checkInviteStatus() {
        // 等待页面加载
        final View decorView = getWindow().getDecorView();
        decorView.postDelayed(() -> onInviteLink(InviteLinkStore.takeLink()), 400);
    }

    /**
     * Skipped when logged out. A null result, a code other than 200 or null data leaves the stored
     * wallet unchanged. Otherwise the global wallet and the prefs are updated before any fragment.
     */
    private void loadWalletInfo() {
        if (!UserPrefs.getInstance().isLoggedIn()) {
            return;
        }

        ApiClient.getInstance().getWalletInfo(new ApiCallback<BaseData<WalletInfo>>() {
            @Override
            public void onSuccess(BaseData<WalletInfo> result) {
                if (result == null
                        || result.getCode() != 200
                        || result.getData() == null) {
                    return;
                }

                ShuaApplication.setWalletInfo(result.getData());
                UserPrefs.getInstance().setNewUser(result.getData().isIs_today_register());

                // The prefs writes come first so they stick even when a later fragment call
                // throws. In pure mode homeFragment is null, so the catch skips the task-centre
                // and drama updates as well.
                try {
                    UserPrefs.getInstance().setWalletBalanceRed(result.getData().getCoin_data().getCoin());
                    UserPrefs.getInstance().setWalletBalanceCoin("" + result.getData().getBalance_point());
                    homeFragment.updateWallet(result.getData());
                    taskCenterFragment.updateWalletInfo(result.getData());
                    if (hasDramaTab && dramaFragment != null) {
                        dramaFragment.updateBalances();
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Pure mode loads only the pure home and mine fragments and hides the drama, game and sign
     * tabs. The full build creates all five fragments, but the drama fragment is loaded only when
     * hasDramaTab is set.
     */
    private void setupTabs() {
        if (AdSwitches.isPureMode()) {
            // 纯版: 加载纯版首页
            pureHomeFragment = new PureHomeFragment();
            mineFragment = new MineFragment();
            dramaTab.setVisibility(View.GONE);
            gameTab.setVisibility(View.GONE);
            signTab.setVisibility(View.GONE);
            mineText.setText("我的");

            // The second argument is the position to show first, so TAB_HOME (0) shows the first
            // array element, here pureHomeFragment.
            loadMultipleRootFragment(R.id.container, TAB_HOME,
                    new ISupportFragment[]{pureHomeFragment, mineFragment});
        } else {
            // 引流版
            dramaFragment = new DramaFragment();
            homeFragment = new Home1Fragment();
            taskCenterFragment = new TaskCenter2Fragment();
            withdrawFragment = new WithdrawFragment();
            signDayFragment = new SignDayFragment();
            // With the drama tab the array starts with dramaFragment, so position 0 shows the
            // drama page first, and initView then taps the drama tab to match.
            if (hasDramaTab) {
                loadMultipleRootFragment(R.id.container, TAB_HOME,
                        new ISupportFragment[]{dramaFragment, homeFragment, taskCenterFragment, withdrawFragment, signDayFragment});
            } else {
                loadMultipleRootFragment(R.id.container, TAB_HOME,
                        new ISupportFragment[]{homeFragment, taskCenterFragment, withdrawFragment, signDayFragment});
            }
        }

        // 非审核才弹窗
        if (!AppConstants.isAuditMode && !UserPrefs.getInstance().isNewUserPopup()) {
            showNewUserGuide();
        }
    }

    /**
     * fetchOaid may call the consumer twice, first with the identifier and then with null. The
     * emptiness check means only a real value is stored and starts the game SDK.
     */
    private void initOaid() {
        fetchOaid(new Consumer<String>() {
            @Override
            public void accept(String oaid) throws Exception {
                if (!TextUtils.isEmpty(oaid)) {
                    ShuaApplication.oaid = oaid;
                    GameSdkManager.getInstance().init(MainActivity.this);
                }
            }
        });
    }

    /**
     * Package broadcasts carry a "package:" data URI, so the filter needs that data scheme or it
     * would match none of the three actions.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    /**
     * Opens the invite page only after the login check passes; the EventBus "friend" case opens
     * the same page with no login check.
     */
    private void openInviteFriend() {
        if (!redirectToLoginIfNeeded()) {
            startActivity(new Intent(this, H5Activity.class).putExtra("money", AppConstants.h5BaseUrl + "helpEarn")
                    .putExtra("title", "邀请好友").putExtra("Refresh", true));
        }
    }

    /**
     * The status-gated block sets the global game, cash and wechat flags. The second block writes
     * the nickname again whenever data exists, so it is stored even when the status is false.
     */
    private void loadUserInfo() {
        if (UserPrefs.getInstance().isLoggedIn()) {
            ApiClient.getInstance().getUserInfo(new ResponseCallback<Me>() {
                @Override
                public void onSuccess(Me me) {
                    if (me.isStatus() && me.getData() != null) {
                        ShuaApplication.gameStatus = me.getData().isGame_status();
                        ShuaApplication.newThreeCashStatus = me.getData().isNew_three_cash_status();
                        ShuaApplication.isBindWechat = me.getData().isIs_bind_wechat();
                        UserPrefs.getInstance().setWebchatName(me.getData().getWechat_nick_name());
                        UserPrefs.getInstance().setNewOrOld(me.getData().isNew_or_old());
                    }
                    if (me.getData() != null) {
                        UserPrefs.getInstance().setWebchatName(me.getData().getWechat_nick_name());
                    }
                }

                @Override
                public void onError(int code, String message) {
                }
            });
        }
    }

    /**
     * The float icon and the ad container are shown one at a time; showing the icon hides the
     * container.
     */
    private void showFloatIcon() {
        floatIcon.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.GONE);
    }

    private void requestPhonePermission() {
        // Asks only outside audit mode, on API 23+, when the permission is not granted, and when no
        // rationale is due. Request code 2.
        if (!AppConstants.isAuditMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
        }
    }

    private void showSuperDouble() {
        // Pure mode has none of the reward tabs, so a pending reward waits for the full build.
        if (AdSwitches.isPureMode()) return;
        try {
            // bind may return null, and the manager is then skipped. The listener maps the reward
            // type to a tab: 1 goes to the home bubble reward, 4 to the withdraw tab and 6 to the
            // welfare tab, and any other type does nothing. It returns null because the listener
            // type requires a return value.
            SuperDoubleManger manager = SuperDoubleManger.Companion.getInstance().bind(this);
            if (manager != null) {
                manager.setOnRewardListener((coin, point) -> {
                    int type = manager.getType();
                    if (type == 1) {
                        // With the drama tab the home fragment may not be showing, so the switch
                        // to home comes first.
                        if (hasDramaTab) {
                            openHome();
                        }
                        homeFragment.requestBubbleReward(coin, point, true, true);
                    } else if (type == 4) {
                        openMine();
                        withdrawFragment.showDoubleReward(coin, point);
                    } else if (type == 6) {
                        openGame();
                        taskCenterFragment.showDoubleReward(coin, point);
                    }
                    return null;
                });
                manager.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * An empty type or "task" goes to the task module. "friend" opens the invite page, "home"
     * switches to home, and any other value is ignored.
     */
    private void handleTaskResult(String type) {
        if (TextUtils.isEmpty(type) || "task".equals(type)) {
            openTask();
            scrollToTask("theTaskMod");
            return;
        }
        if ("friend".equals(type)) {
            openInviteFriend();
        } else if ("home".equals(type)) {
            openHome();
        }
    }

    /**
     * Waits 500 ms, hides the guide marker, switches to the welfare tab and then starts that
     * fragment's guide, so the guide runs on a visible fragment.
     */
    public void startTaskGuide() {
        try {
            new Handler().postDelayed(() -> {
                homeFragment.setAdPlaying(false);
                guideView.setVisibility(View.GONE);
                openGame();
                taskCenterFragment.startGuide();
            }, 500L);
        } catch (Exception e) {
        }
    }

    /**
     * The alert cannot be cancelled, and its only button finishes the activity, so a failed device
     * check closes this screen.
     */
    private void showErrorDialog(String message) {
        DialogUtils.createAlert(this, "提醒", message).setCancelable(false).setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            finish();
        }).show();
    }

    /**
     * Skipped in pure mode and while the privacy agreement is pending. Home ad playback is paused
     * while the dialog shows. Both buttons mark the popup as shown, but only confirm sets ad
     * playback back to false.
     */
    public void showNewUserGuide() {
        if (AdSwitches.isPureMode()) {
            return;
        }
        if (PrivacyChecker.isAgreementPending(context, false)) {
            return;
        }
        if (guideDialog != null) {
            guideDialog.dismiss();
            guideDialog = null;
        }
        guideDialog = new NewUserDialog(this);
        guideDialog.setListener(new ConfirmCloseListener() {
            @Override
            public void onConfirm() {
                UserPrefs.getInstance().setNewUserPopup(true);
                try {
                    homeFragment.setAdPlaying(false);
                } catch (Exception e) {
                }
            }

            @Override
            public void onClose() {
                UserPrefs.getInstance().setNewUserPopup(true);
            }
        });
        try {
            homeFragment.setAdPlaying(true);
        } catch (Exception e) {
        }
        guideDialog.show();
    }

    /**
     * Both outcomes end in ad SDK init. On failure the OAID saved in prefs is used instead of a
     * fresh one.
     */
    private void initDeviceId() {
        OaidManager.getInstance().fetch(this, new LoadCallback() {
            @Override
            public void onFail() {
                String oaid = UserPrefs.getInstance().getOaid();
                DeviceIdStore.getInstance().setOaid(oaid);
                AdSdkManager.getInstance().init();
            }

            @Override
            public void onSuccess(String oaid) {
                DeviceIdStore.getInstance().setOaid(oaid);
                AdSdkManager.getInstance().init();
            }
        });
    }

    /**
     * Only when the stay-interstitial option is on. Any pending message is removed before posting,
     * so at most one is queued. The delay is interval × 1000 ms; an interval of 30 gives 30000 ms.
     */
    private void scheduleInterstitial() {
        try {
            if (UserPrefs.getInstance().isOpenStayInterAd()) {
                cancelInterstitial();
                interstitialHandler.sendEmptyMessageDelayed(MSG_SHOW_AD, ShuaApplication.interstitialInterval * 1000);
            }
        } catch (Exception e) {
        }
    }

    private void cancelInterstitial() {
        try {
            interstitialHandler.removeMessages(MSG_SHOW_AD);
        } catch (Exception e) {
        }
    }

    /**
     * Maps a tab id to its fragment. TAB_HOME and TAB_MINE depend on the mode, and TAB_MINE means
     * the withdraw fragment in the full build. Unknown ids fall back to homeFragment. TAB_SIGN
     * returns signDayFragment, which pure mode never creates, but its tab is hidden there.
     */
    private ISupportFragment getTabFragment(int tab) {
        if (tab == TAB_HOME) {
            if (AdSwitches.isPureMode()) {
                return pureHomeFragment;
            }
            return homeFragment;
        }
        if (tab == TAB_SIGN) {
            return signDayFragment;
        }
        if (tab == TAB_MINE) {
            if (AdSwitches.isPureMode()) {
                return mineFragment;
            }
            return withdrawFragment;
        }
        if (tab == TAB_WELFARE) {
            return taskCenterFragment;
        }
        if (tab == TAB_DRAMA) {
            return dramaFragment;
        }
        return homeFragment;
    }

    /**
     * Selects only the icon whose id matches and deselects the rest; an id that is not in the list
     * deselects all of them.
     */
    private void selectIcon(int id) {
        for (ImageView view : iconTabs) {
            view.setSelected(view.getId() == id);
        }
    }

    private void selectText(int id) {
        for (TextView view : textTabs) {
            view.setSelected(view.getId() == id);
        }
    }

    /**
     * Tab switches from code fake a tap on the UI thread, so they pass through onClick exactly
     * like a user tap.
     */
    public void openDrama() {
        runOnUiThread(() -> dramaTab.performClick());
    }

    /**
     * Switches to home and also clears the home fragment's ad-playing flag; the null check covers
     * pure mode.
     */
    public void backToHome() {
        runOnUiThread(() -> {
            homeTab.performClick();
            try {
                if (homeFragment != null) {
                    homeFragment.setAdPlaying(false);
                }
            } catch (Exception e) {
            }
        });
    }

    public void openHot() {
        runOnUiThread(() -> {});
    }

    public void openMine() {
        runOnUiThread(() -> mineTab.performClick());
    }

    public void switchToMine() {
        runOnUiThread(() -> mineTab.performClick());
    }

    /**
     * An open reward-ad fragment swallows back, and an expanded comment sheet is collapsed first.
     * Otherwise a press more than 2000 ms after the last one only shows the toast. Example: a
     * press at t = 10000 with last = 0 shows the toast; a press at 11500 differs by 1500 and
     * exits.
     */
    @Override
    public void handleBackPressed() {
        if (hasFragment(RewardAdvertFragment.class.getName())) {
            return;
        }
        if (commentFragment != null && commentFragment.isSheetExpanded()) {
            commentFragment.collapseSheet();
            return;
        }
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            ToastUtils.showInCenter(this, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Tells the analytics SDK the process is ending, then finishes and exits the process.
            MobclickAgent.onKillProcess(getApplicationContext());
            finish();
            System.exit(0);
        }
    }

    /**
     * Clears the new-user-popup flag, shows the overlay and, 1 s later, pauses the home countdown
     * and shows a one-page highlight on guideView. alwaysShow(true) shows the guide each call
     * rather than once per label.
     */
    public void showNewGuide() {
        if (AdSwitches.isPureMode()) return;
        try {
            if (hasDramaTab) {
                openHome();
            }
            UserPrefs.getInstance().setNewUserPopup(false);
            guideBackground.setVisibility(View.VISIBLE);
            guideView.setVisibility(View.VISIBLE);
            guideView.postDelayed(() -> {
                homeFragment.pauseCountDown();
                Animation enterAnimation = new AlphaAnimation(0.0F, 1.0F);
                Animation exitAnimation = new AlphaAnimation(1.0F, 0.0F);
                enterAnimation.setDuration(100L);
                enterAnimation.setFillAfter(true);
                exitAnimation.setDuration(100L);
                exitAnimation.setFillAfter(true);
                // 在高亮区域外画一圈白色虚线
                HighlightOptions options = new HighlightOptions.Builder().setOnHighlightDrewListener((canvas, rect) -> {
                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(5.0F);
                    paint.setPathEffect(new DashPathEffect(new float[]{10.0F, 10.0F}, 0.0F));
                    canvas.drawCircle(hasDramaTab ? XPopupUtils.getWindowWidth(context) / 4 * 3 - rect.width() : rect.centerX(),
                            rect.centerY(), rect.width() / 2.0F + 10.0F, paint);
                }).setOnClickListener(view -> {
                    if (guideController != null) {
                        guideController.remove();
                    }
                }).build();
                // The guideView is highlighted twice: once with the dashed ring and the tap that
                // removes the guide, once with the layout centred on it. The layout chosen depends
                // on hasDramaTab.
                guideController = NewbieGuide.with(this).setLabel("initNewGuide").alwaysShow(true)
                        .addGuidePage(GuidePage.newInstance().addHighLightWithOptions(guideView, HighLight.Shape.CIRCLE, options)
                                .addHighLight(guideView, HighLight.Shape.CIRCLE,
                                        new RelativeGuide(hasDramaTab ? R.layout.guide_new_01_1
                                                : R.layout.guide_new_01, Gravity.CENTER)).setEnterAnimation(enterAnimation).setExitAnimation(exitAnimation))
                        .setOnGuideChangedListener(new GuideListener(this)).show();
            }, 1000L);
        } catch (Exception e) {
        }
    }

    /**
     * After 500 ms it switches to the mine tab, starts that fragment's guide and hides the guide
     * background another second later, so the overlay covers the switch.
     */
    public void startWithdrawGuide() {
        try {
            new Handler().postDelayed(() -> {
                openMine();
                withdrawFragment.startGuide(hasDramaTab);
                guideBackground.postDelayed(() -> guideBackground.setVisibility(View.GONE), 1000L);
            }, 500L);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the mine tab once and resets the first-permission flag, which lets showPermissionPopup
     * appear again.
     */
    public void checkPendingGuide() {
        try {
            if (pendingGuide) {
                openMine();
                UserPrefs.getInstance().setFirstPermissionDialog(false);
                pendingGuide = false;
            }
        } catch (Exception e) {
        }
    }

    public void showComment() {
        if (commentFragment == null) {
            return;
        }
        commentFragment.expandSheet();
    }

    /**
     * Any event other than ACTION_UP, including DOWN, MOVE and CANCEL, clears the pending ad, and
     * only a lift restarts the wait. The ad therefore appears only after a full interval with no
     * touch, and a CANCEL leaves nothing scheduled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 手指抬起后开始计时，触摸期间取消插屏
        if (event.getAction() != MotionEvent.ACTION_UP) {
            cancelInterstitial();
        } else {
            scheduleInterstitial();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * A logged-in user's stored link is cleared whatever it holds. Only links containing the
     * invite mark go to the server, and the dialog shows only when the server's data says so.
     */
    public void onInviteLink(String link) {
        if (UserPrefs.getInstance().isLoggedIn()) {
            InviteLinkStore.clear();
        }
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (link.contains(AppConstants.inviteLinkMark)) {
            ApiClient.getInstance().getInviteStatus(link, new ApiCallback<BaseData<InviteStatus>>() {
                @Override
                public void onSuccess(BaseData<InviteStatus> data) {
                    if (data != null && data.getData() != null && data.getData().isShow()) {
                        showInviteDialog(data.getData());
                    }
                }

                @Override
                public void onError(int code, String message) {
                }
            });
        }
    }

    /**
     * Bubble and lucky actions go to the home tab. Any other non-empty action, including sign and
     * active, goes to the mine tab, and an empty action is ignored.
     */
    public void handleMineAction(String action) {
        if (!TextUtils.isEmpty(action)) {
            if (MINE_BUBBLE_KEY.equals(action)) {
                openHome();
            } else if (MINE_LUCKY_KEY.equals(action)) {
                openHome();
            } else {
                openMine();
            }
        }
    }

    /**
     * Loads config, records the start event, registers the package receiver and starts the
     * device-id and wallet requests.
     */
    @Override
    public void initData() {
        AppConfigManager.getInstance().load();
        EventTracker.getInstance().trackEvent("Login_start");
        registerPackageReceiver();
        initDeviceId();
        preloadData();
        loadWalletInfo();
    }

    /**
     * Binds the views, reads hasDramaTab, builds the fragments and taps the first tab. It then
     * starts services, permission and privacy checks, the device timer and the ad preloader, and
     * after 2 s shows the reward manager.
     */
    @Override
    public void initView() {
        homeTab = findViewById(R.id.tab_home);
        gameTab = findViewById(R.id.tab_game);
        signTab = findViewById(R.id.tab_sign);
        mineTab = findViewById(R.id.tab_mine);
        dramaTab = findViewById(R.id.tab_drama);
        homeText = findViewById(R.id.txt_home);
        gameText = findViewById(R.id.txt_game);
        signText = findViewById(R.id.txt_sign);
        mineText = findViewById(R.id.txt_mine);
        dramaText = findViewById(R.id.txt_drama);
        guideView = findViewById(R.id.view_guide);
        guideBackground = findViewById(R.id.bg_guide);
        guideBackground.setOnClickListener(this);
        textTabs.add(homeText);
        textTabs.add(gameText);
        textTabs.add(signText);
        textTabs.add(mineText);
        // Sets the starting text selection; the tap below sets the icon and text together.
        selectText(R.id.txt_home);
        homeTab.setOnClickListener(this);
        gameTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        signTab.setOnClickListener(this);
        dramaTab.setOnClickListener(this);
        homeIcon = findViewById(R.id.img_home);
        welfareIcon = findViewById(R.id.img_welfare);
        signIcon = findViewById(R.id.img_sign);
        mineIcon = findViewById(R.id.img_mine);
        dramaIcon = findViewById(R.id.img_drama);
        iconTabs.add(homeIcon);
        iconTabs.add(welfareIcon);
        iconTabs.add(signIcon);
        iconTabs.add(mineIcon);
        adContainer = findViewById(R.id.fl_ad_container);
        floatIcon = findViewById(R.id.icDwj);
        uploadContainer = findViewById(R.id.fl_upload);
        thumbView = findViewById(R.id.iv_thumb);
        progressView = findViewById(R.id.progress_view);
        hasDramaTab = UserPrefs.getInstance().isDramaTabSwitch();
        setupTabs();
        if (hasDramaTab && !AdSwitches.isPureMode()) {
            iconTabs.add(dramaIcon);
            dramaTab.setVisibility(View.VISIBLE);
            // This tap sends onClick from currentTab HOME to DRAMA, which shows dramaFragment and
            // hides homeFragment.
            dramaTab.performClick();
        } else {
            // currentTab and nextTab are both HOME here, so no swap happens, and because this is
            // the first home tap the float icon shows after 800 ms.
            homeTab.performClick();
            dramaTab.setVisibility(View.GONE);
        }
        initUploadView();
        ChannelServiceHelper.getInstance().startService(this);
        LittleHttpManager.getInstance().init(this);
        AlivcLittleUserManager.getInstance().init(this);
        StsInfoManager.getInstance().getStsToken();
        requestPhonePermission();
        initPush();
        startDeviceCheckTimer();
        showFloatIcon();
        AppInitializer.getInstance().initNetwork(this);
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        AdPreloader.getInstance().attach(this);
        // Shows the permission popup only when the privacy check reports false.
        PrivacyChecker.check(this, false, result -> {
            if (!result) {
                showPermissionPopup();
            }
        });
        new Handler().postDelayed(() -> showSuperDouble(), 2000L);
    }

    /**
     * Every result is also passed to the share SDK. Code 4 with OK switches home. REQUEST_TASK
     * with OK routes by "taskType", and any exception, such as a null intent, falls back to home.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                openHome();
            }
        } else if (requestCode == REQUEST_TASK && resultCode == RESULT_OK) {
            try {
                handleTaskResult(intent.getStringExtra("taskType"));
            } catch (Exception e) {
                openHome();
            }
        }
    }

    /**
     * Each tab branch sets nextTab through selectTab only when login is not needed. The ad
     * container is hidden and the mine tap counter is incremented even when the login screen opens
     * instead.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        autoSwitch = false;
        if (id == R.id.tab_drama) {
            StatusBarUtils.setLightMode(this, true, false);
            nextTab = selectTab(TAB_DRAMA, R.id.img_drama, false, R.id.txt_drama);
        } else if (id == R.id.tab_home) {
            StatusBarUtils.setLightMode(this, true, false);
            nextTab = selectTab(TAB_HOME, R.id.img_home, false, R.id.txt_home);
            if (firstHomeClick) {
                homeText.postDelayed(() -> showFloatIcon(), 800L);
                firstHomeClick = false;
            } else {
                showFloatIcon();
            }
        } else if (id == R.id.tab_game) {
            EventTracker.getInstance().trackEvent("weal_into");
            if (!redirectToLoginIfNeeded()) {
                StatusBarUtils.setColor(this, getResources().getColor(R.color.col_bar_main), false);
                nextTab = selectTab(TAB_WELFARE, R.id.img_welfare, true, R.id.txt_game);
            }
            hideAdContainer();
        } else if (id == R.id.tab_sign) {
            if (!redirectToLoginIfNeeded()) {
                StatusBarUtils.setColor(this, getResources().getColor(R.color.col_bar_main), false);
                nextTab = selectTab(TAB_SIGN, R.id.img_sign, true, R.id.txt_sign);
            }
            hideAdContainer();
        } else if (id == R.id.tab_mine) {
            if (!redirectToLoginIfNeeded()) {
                if (AdSwitches.isPureMode()) {
                    StatusBarUtils.setLightMode(this, true, false);
                } else {
                    StatusBarUtils.setColor(this, getResources().getColor(R.color.col_bar_main), false);
                }
                nextTab = selectTab(TAB_MINE, R.id.img_mine, false, R.id.txt_mine);
            }
            hideAdContainer();
            ShuaApplication.mineTabClickCount++;
        } else if (id == R.id.bg_guide) {
            // The guide background is clickable only so that it consumes taps; it returns before
            // any tab state changes.
            return;
        }
        // showHideFragment takes the fragment to show and then the one to hide; tapping the
        // current tab skips the swap.
        if (currentTab != nextTab) {
            showHideFragment(getTabFragment(nextTab), getTabFragment(currentTab));
        }
        currentTab = nextTab;
    }

    /**
     * The cleanup sits in one try because unregisterReceiver throws if the receiver is not
     * registered, and the disposal comes after it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        try {
            ChannelServiceHelper.getInstance().stopService(this);
            AdLifecycleManager.getInstance().release(this);
            unregisterReceiver(packageReceiver);
            if (intervalDisposable != null && !intervalDisposable.isDisposed()) {
                intervalDisposable.dispose();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Delivered on the main thread because registerEventBus returns true. A null event or empty
     * type is dropped, and unknown types fall to the empty default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpEvent(JumpJson json) {
        if (json == null || TextUtils.isEmpty(json.getType())) {
            return;
        }
        switch (json.getType()) {
            case "home":
                openHome();
                break;
            case "hot_share":
                openHot();
                break;
            case "task":
                openTask();
                break;
            case "welfare":
                openGame();
                break;
            case "friend":
                startActivity(new Intent(this, H5Activity.class).putExtra("money", AppConstants.h5BaseUrl + "helpEarn")
                        .putExtra("title", "邀请好友").putExtra("Refresh", true));
                break;
            case "xdraw":
                openGame();
                break;
            case "turntable":
                startActivity(new Intent(this, H5Activity.class).putExtra("money", AppConstants.h5BaseUrl + "activity_turntable")
                        .putExtra("title", "幸运大转盘"));
                break;
            case "jiangchi":
                startActivity(new Intent(this, H5Activity.class).putExtra("money", AppConstants.h5BaseUrl + "activity_jiangchi")
                        .putExtra("title", "瓜分千万元宝"));
                break;
            case "ShanHu":
                openWelfare("ShanHu");
                break;
            case "Super":
                // "Super" passes the event's H5 type on, while "ShanHu" uses a fixed type; both
                // call openWelfare.
                openWelfare(json.getH5Type());
                break;
            case MINE_SIGN_KEY:
                handleMineAction(MINE_SIGN_KEY);
                break;
            case MINE_ACTIVE_KEY:
                handleMineAction(MINE_ACTIVE_KEY);
                break;
            case MINE_BUBBLE_KEY:
                handleMineAction(MINE_BUBBLE_KEY);
                break;
            case MINE_LUCKY_KEY:
                handleMineAction(MINE_LUCKY_KEY);
                break;
            case "balance":
                loadWalletInfo();
                break;
            case "show_newinter":
                try {
                    InterstitialManager.getInstance().show(this, true, null);
                } catch (Exception e) {
                }
                break;
            case "dpsdk_success":
                try {
                    if (homeFragment != null) {
                        homeFragment.reloadDrawVideo();
                    }
                    if (hasDramaTab && dramaFragment != null) {
                        dramaFragment.checkSdkInit();
                    }
                } catch (Exception e) {
                }
                break;
            case "show_update_permission":
                showPermissionPopup();
                break;
            case "stay_start":
                scheduleInterstitial();
                break;
            default:
                break;
        }
    }

    /**
     * setIntent makes the onResume that follows read this intent's extras. "hot" opens the welfare
     * tab, "task" opens the task module, and anything else, including no action, switches home.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String action = intent.getStringExtra("action");
        if ("hot".equals(action)) {
            openGame();
        } else if ("task".equals(action)) {
            openTask();
        } else {
            openHome();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending interstitial so it cannot show while the screen is in the background;
        // onResume schedules a new one.
        cancelInterstitial();
    }

    /**
     * A state of -1 stops the reward manager and any other value starts it. The login extra is
     * then handled once, and the invite check and interstitial wait restart on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ActiveConfig.state != -1) {
            SuperDoubleManger.Companion.getInstance().start();
        } else {
            SuperDoubleManger.Companion.getInstance().stop();
        }
        if (refreshOnResume) {
            initDeviceId();
        }
        Intent intent = getIntent();
        if (intent != null) {
            Serializable loginData = intent.getSerializableExtra("loginDataBean");
            intent.getSerializableExtra("bean");
            if (loginData instanceof LoginBean.DataBean) {
                EventTracker.getInstance().trackEvent("Register_succeed");
                // Replacing the login data with a string makes the instanceof test fail on later
                // resumes, so the dialogs run only once per login.
                intent.putExtra("loginDataBean", "null");
                LoginBean.DataBean dataBean = (LoginBean.DataBean) loginData;
                // A new user gets the new-user dialog with home ads paused. Both buttons close it
                // and, 300 ms later, show the reward popup with the login alert's coin and point
                // values. A returning user gets the guide after 1 s if the guide-step pref is set.
                if (dataBean.isIs_new_user()) {
                    UserPrefs.getInstance().setNewUserPopup(true);
                    if (!AdSwitches.isPureMode()) {
                        if (guideDialog != null) {
                            guideDialog.dismiss();
                            guideDialog = null;
                        }
                        guideDialog = new NewUserDialog(this);
                        guideDialog.setListener(new ConfirmCloseListener() {
                            @Override
                            public void onConfirm() {
                                if (guideDialog != null) {
                                    guideDialog.close();
                                }
                                try {
                                    homeFragment.setAdPlaying(false);
                                } catch (Exception e) {
                                }
                                try {
                                    new Handler()
                                            .postDelayed(() -> homeFragment.showRewardPopup(dataBean.getAlert().getCoin(),
                                                    dataBean.getAlert().getPoint()), 300L);
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onClose() {
                                if (guideDialog != null) {
                                    guideDialog.close();
                                }
                                try {
                                    homeFragment.setAdPlaying(false);
                                } catch (Exception e) {
                                }
                                try {
                                    new Handler()
                                            .postDelayed(() -> homeFragment.showRewardPopup(dataBean.getAlert().getCoin(),
                                                    dataBean.getAlert().getPoint()), 300L);
                                } catch (Exception e) {
                                }
                            }
                        });
                        try {
                            homeFragment.setAdPlaying(true);
                        } catch (Exception e) {
                        }
                        guideDialog.show();
                    }
                } else if (UserPrefs.getInstance().isShowGuideStep()) {
                    new Handler().postDelayed(() -> showNewGuide(), 1000L);
                }
            }
        }
        checkInviteStatus();
        scheduleInterstitial();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        // 传入空 Bundle，不保存页面状态
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AdSwitches.isPureMode()) {
            StatusBarUtils.setLightMode(this, true, false);
        }
    }

    public void openGame() {
        runOnUiThread(() -> gameTab.performClick());
    }

    public void openHome() {
        runOnUiThread(() -> homeTab.performClick());
    }

    public void hideComment() {
        if (commentFragment == null) {
            return;
        }
        commentFragment.collapseSheet();
    }

    public void removeComment() {
        if (commentFragment == null) {
            return;
        }
        removeFragment(commentFragment);
    }

    /**
     * From API 19 it reads the location mode, and a missing setting counts as off. Older devices
     * count location as on when the allowed-providers string is not empty.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return Settings.Secure.getInt(getContentResolver(), "location_mode") != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
        return !TextUtils.isEmpty(Settings.Secure.getString(getContentResolver(), "location_providers_allowed"));
    }

    @Override
    public void startIntentSenderForResult(IntentSender sender, int requestCode, @Nullable Intent fillInIntent,
                                           int flagsMask, int flagsValues, int extraFlags)
            throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(sender, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    /**
     * Switches only when the welfare tab is not current, so a repeat request does not rerun the
     * tap's tracking event and status-bar change.
     */
    public void openWelfare(String type) {
        if (currentTab != TAB_WELFARE) {
            openGame();
        }
    }

    /**
     * From API 28 the identifier SDK calls back asynchronously. A supported supplier passes its
     * OAID to the consumer, and the callback then also passes null. Older versions pass null at
     * once. Exceptions from the consumer are printed, not thrown.
     */
    private void fetchOaid(Consumer<String> consumer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    if (supplier != null && supplier.isSupported()) {
                        try {
                            consumer.accept(supplier.getOAID());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        consumer.accept(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                consumer.accept(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the icon and text selection and returns the tab, so callers can assign nextTab in
     * one expression.
     */
    private int selectTab(int tab, int iconId, boolean darkBar, int textId) {
        selectIcon(iconId);
        selectText(textId);
        return tab;
    }

    /**
     * Loads the icon image and reacts to taps only while the icon is visible. Types 4, 5 and 6
     * open the task wall, game wall and game SDK. Any other type opens the link after the login
     * check, and a relative link gets the H5 base URL in front.
     */
    private void setupFloatIcon(FloatBean bean) {
        ImageLoader.load(this, bean.getImg(), floatIcon);
        floatIcon.setOnClickListener(view -> {
            if (floatIcon.getVisibility() == View.VISIBLE) {
                if (bean.getType() == 4) {
                    OfferWallManager.getInstance().openTaskWall(this);
                } else if (bean.getType() == 5) {
                    OfferWallManager.getInstance().openGameWall(this);
                } else if (bean.getType() == 6) {
                    GameSdkManager.getInstance().open(this);
                } else if (!redirectToLoginIfNeeded() && !TextUtils.isEmpty(bean.getLink())) {
                    String url = bean.getLink().startsWith("http") ? bean.getLink() : AppConstants.h5BaseUrl + bean.getLink();
                    startActivity(new Intent(this, H5Activity.class).putExtra("money", url)
                            .putExtra("title", bean.getTitle()));
                }
            }
        });
    }

    /**
     * Creates a new comment fragment for each call and adds it to the comment container. Its
     * dismiss callback removes it, and the sheet expands 200 ms later so the fragment has its
     * view.
     */
    public void openComment(String videoId, String userId, int count, int position) {
        commentFragment = HomeCommentFragment.newInstance(videoId, userId, count, position);
        addFragment(R.id.fl_comment, commentFragment, false);
        commentFragment.setListener(new HomeCommentFragment.CommentSheetListener() {
            @Override
            public void onDismiss() {
                MainActivity.this.removeComment();
            }

            @Override
            public void onSlide(float offset) {
            }
        });
        homeTab.postDelayed(() -> showComment(), 200L);
    }

    /**
     * Records a show, go or close event for the dialog; confirming opens the invite page with the
     * invite code as a query parameter.
     */
    private void showInviteDialog(InviteStatus status) {
        EventTracker.getInstance().trackEvent("Home_invite_pop");
        FriendRewardDialog dialog = new FriendRewardDialog(this, status.getAvatar(), status.getName());
        dialog.setListener(new ConfirmCloseListener() {
            @Override
            public void onConfirm() {
                EventTracker.getInstance().trackEvent("Home_invite_go");
                MainActivity.this.startActivity(new Intent(MainActivity.this.context, H5Activity.class)
                        .putExtra("money", AppConstants.h5BaseUrl + "invite_help?shareInviteCode=" + status.getInvite_code())
                        .putExtra("title", "邀新送礼"));
            }

            @Override
            public void onClose() {
                EventTracker.getInstance().trackEvent("Home_invite_close");
            }
        });
        dialog.show();
    }

    private void preloadData() {
    }

    private void initPush() {
    }

    private void initUploadView() {
    }

    public void openTask() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    public void scrollToTask(String module) {
    }

    /**
     * Returning true registers this activity with EventBus, which is what delivers onJumpEvent.
     */
    @Override
    public boolean registerEventBus() {
        return true;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.col_bar_main;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
}
