/*
 * Runs the voice-reward ad flow. showVoiceAd throttles repeat calls, checks today's reward limit,
 * shows a loading popup and asks the server whether the voice ad is open; only then does it load
 * the ad through SpeechVoiceSdk and show it once loaded. canShowVoiceAd gates entry on a usable
 * device id, login, the daily limit and the last server status, and requestPermissions can fill in
 * the IMEI that check relies on. State lives on the lazily created singleton (popup, status flag,
 * generated id) and in a static throttle timestamp shared by all callers. When the ad closes, a
 * balance jump event is posted on EventBus after a delay.
 */
package app.ads2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.entrance.SimpleVoiceAdListener;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdLoadListener;
import com.garriro.shixiang.ShuaApplication;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.JumpJson;
import com.garriro.shixiang.bean.VoiceStatus;

import app.ads.AdPreloadManager;
import app.ads2.track.ActionTracker;
import app.events.AdAudioSwitcher;
import app.events.RandomUtils;
import app.events.ToastUtils2;
import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;
import app.channel.data.AppConstants;
import app.channel.data.UserPrefs;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音广告弹窗
 */
public class VoiceAdManager {

    public static VoiceAdManager instance;

    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final String TYPE_THREE = "3";
    public static final String TYPE_FOUR = "4";

    /**
     * Minimum gap, in milliseconds, between accepted showVoiceAd calls, enforced by isThrottled.
     */
    public static final long REQUEST_INTERVAL_MS = 3000;
    /**
     * Time of the last accepted call. It starts at 0, so the first call always passes.
     */
    public static long lastRequestTime = 0;

    public LoadingPopupView loadingPopup;

    public VoiceAdManager() {
    }

    public static VoiceAdManager getInstance() {
        if (instance == null) {
            synchronized (VoiceAdManager.class) {
                if (instance == null) {
                    instance = new VoiceAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when less than REQUEST_INTERVAL_MS has passed since the last accepted call, and
     * only an accepted call updates lastRequestTime. For example, with calls at 10000, 11500 and
     * 13100 ms, the first passes and stores 10000, the second is 1500 ms later and is blocked, and
     * the third is 3100 ms after 10000 and passes.
     */
    public static boolean isThrottled() {
        long now = System.currentTimeMillis();
        if (now - lastRequestTime < REQUEST_INTERVAL_MS) {
            return true;
        }
        lastRequestTime = now;
        return false;
    }

    public boolean voiceUnavailable = false;
    public int maxBalance = 100000;
    public float ratio = 0.5f;
    /**
     * ad and rew are reset to false at the start of each showVoiceAd.
     */
    public boolean ad = false;
    public boolean rew = false;
    public float offsetX = 0f;
    public float offsetY = 0f;

    /**
     * Regenerated by RandomUtils.generateId() on each loadVoiceAd, including the reload after
     * error 8009.
     */
    public String deviceId;

    public boolean canShowVoiceAd() {
        // By operator precedence, a non-empty imei alone is enough. Otherwise the device id
        // must be non-empty, must not be "unknown" and must not be the all-zero UUID.
        boolean hasValidDevice = !TextUtils.isEmpty(ShuaApplication.imei) ||
                !TextUtils.isEmpty(AdAudioSwitcher.getDeviceId()) &&
                        !"unknown".equals(AdAudioSwitcher.getDeviceId()) &&
                        !"00000000-0000-0000-0000-000000000000".equals(AdAudioSwitcher.getDeviceId());
        if (!hasValidDevice) {
            return false;
        }
        // voiceUnavailable becomes true when the status check reports the ad unavailable. That
        // blocks this check until a later successful status check clears it.
        return UserPrefs.getInstance().isLoggedIn() && !isRewardLimitReached() && !voiceUnavailable;
    }

    /**
     * A limit of 0 means no limit. Otherwise the limit is reached once today's count equals or
     * exceeds it; for example, limit 5 with count 5 returns true, and count 4 returns false.
     */
    public boolean isRewardLimitReached() {
        UserPrefs prefs = UserPrefs.getInstance();
        int limit = prefs.getVoiceLimitToday();
        int count = prefs.getVoiceCountToday();
        if (limit == 0) return false;
        return count >= limit;
    }

    /**
     * Asks for location, phone-state and storage permissions. The flag is set on both grant and
     * denial, so the request is not repeated, and nothing happens at all while
     * PERMISSION_CHECK_ENABLED is false.
     */
    public void requestPermissions(Activity activity) {
        if (!AppConstants.PERMISSION_CHECK_ENABLED) return;
        if (!UserPrefs.getInstance().isSecondPermissionDialog()) {
            PermissionUtils.permission(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    UserPrefs.getInstance().setSecondPermissionDialog(true);
                    // When permission is granted and imei is still empty, imei is filled with the
                    // IMEI. Lookup failures are ignored.
                    if (TextUtils.isEmpty(ShuaApplication.imei)) {
                        try {
                            // READ_PHONE_STATE is checked again on its own before the IMEI is
                            // read.
                            boolean hasPhoneStatePermission = ContextCompat.checkSelfPermission(
                                    activity,
                                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                            if (hasPhoneStatePermission) {
                                ShuaApplication.imei = PhoneUtils.getIMEI();
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    if (TextUtils.isEmpty(ShuaApplication.imei) && TextUtils.isEmpty(AdAudioSwitcher.getDeviceId())) {
                    }
                }

                @Override
                public void onDenied() {
                    UserPrefs.getInstance().setSecondPermissionDialog(true);
                }
            }).request();
        }
    }

    public void showVoiceAd(Activity activity) {
        // The throttle is checked before the limit, so a call that hits the daily limit still uses
        // up the interval, while a throttled call shows nothing at all.
        if (isThrottled()) return;
        if (getInstance().isRewardLimitReached()) {
            ToastUtils2.show(activity, "今日语音红包奖励已达上限");
            return;
        }

        ad = false;
        rew = false;
        // The popup stays up through the status request and the ad load; each outcome below,
        // including those inside loadVoiceAd, dismisses it.
        showLoading(activity);
        // 检查语音广告状态
        ApiClient.getInstance().getVoiceStatus(new ApiCallback<BaseData<VoiceStatus>>() {
            @Override
            public void onSuccess(BaseData<VoiceStatus> response) {
                if (response != null && response.getData() != null) {
                    VoiceStatus data = response.getData();
                    // A true status clears voiceUnavailable and goes on to load the ad. A false
                    // status sets it, so canShowVoiceAd returns false until a later check
                    // succeeds, and the server message is shown when there is one.
                    if (data.isStatus()) {
                        voiceUnavailable = false;
                        loadVoiceAd(activity);
                    } else {
                        dismissLoading();
                        voiceUnavailable = true;
                        if (!TextUtils.isEmpty(data.getMessage())) {
                            ToastUtils2.show(activity, data.getMessage());
                        }
                    }
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissLoading();
            }
        });
        // Preloading starts right after the status request is sent, without waiting for its
        // answer.
        AdPreloadManager.getInstance().preload();
    }

    private void showLoading(Activity activity) {
        try {
            // A popup built for a different activity is replaced, because the popup is created for
            // the activity passed to its builder.
            if (loadingPopup == null || loadingPopup.getContext() != activity) {
                // The popup is built for the activity it is shown from and is reused while that
                // activity asks again. Errors from show and dismiss are swallowed.
                loadingPopup = new XPopup.Builder(activity).asLoading();
            }
            loadingPopup.show();
        } catch (Exception ignored) {
        }
    }

    private void dismissLoading() {
        try {
            if (loadingPopup != null) {
                loadingPopup.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    private void loadVoiceAd(Activity activity) {
        String userId = UserPrefs.getInstance().getUserId();
        // With no stored user id, the device model is sent to the ad SDK as the user id instead.
        String finalId = TextUtils.isEmpty(userId) ? ShuaApplication.deviceModel : userId;
        deviceId = RandomUtils.generateId();
        // mediaExtra is a query-style string such as channel=abc&version=1.2.0, carrying the
        // channel and the app version name.
        SpeechVoiceSdk.getAdManger().loadVoiceAd(
                activity,
                new AdSlot.Builder()
                        .setResourceId(AppConstants.VOICE_RESOURCE_ID)
                        .setUserId(finalId)
                        .setNickname(UserPrefs.getInstance().getUserName())
                        .setMediaExtra("channel=" + ShuaApplication.qupaiChannel + "&version=" + RandomUtils.getVersionName(activity))
                        .build(),
                new VoiceAdLoadListener() {
                    @Override
                    public void onAdLoadSuccess(String ecpm) {
                        // The ad is shown before the popup is dismissed, so the loading popup is
                        // removed only after the show call has been made.
                        showLoadedVoiceAd(activity);
                        dismissLoading();
                    }

                    @Override
                    public void onAdLoadError(int code, String msg) {
                        ToastUtils2.show(ShuaApplication.getContext(), msg);
                        dismissLoading();
                    }
                });

        // 上报
        ActionTracker.getInstance().trackEvent("enter_voice");
    }

    private void showLoadedVoiceAd(Activity activity) {
        SpeechVoiceSdk.getAdManger().showVoiceAd(activity, new SimpleVoiceAdListener() {
            @Override
            public void onAdClose() {
                super.onAdClose();
                // Two seconds after close, JumpJson("balance") is posted on the EventBus via a
                // Handler on the current thread's looper.
                new Handler().postDelayed(() -> EventBus.getDefault().post(new JumpJson("balance")), 2_000);
            }

            @Override
            public void onAdError(int code) {
                super.onAdError(code);
                // Error 8009 starts a fresh loadVoiceAd with a new deviceId. The popup is
                // dismissed either way, so the reload runs without the loading popup.
                if (code == 8009) {
                    loadVoiceAd(activity);
                }
                dismissLoading();
            }

            @Override
            public void onRewardVerify(String userId, String resourceId, String mediaExtra) {
                super.onRewardVerify(userId, resourceId, mediaExtra);
            }
        });
    }
}
