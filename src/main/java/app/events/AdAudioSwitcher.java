package app.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import com.garriro.shixiang.bean.HomeBubbleReward;
import com.garriro.shixiang.ui.mine.LoginActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.channel.data.UserPrefs;

/**
 * Helpers shared by the reward screens: the login gate, the two wallet balances, the reward
 * offered at an advert position and today's reward bookkeeping, the cool-down time text, the
 * Wi-Fi proxy check and the device id.
 *
 * The reward offered at a position is the one the ad config says a claim there credits.
 */
public class AdAudioSwitcher {

    /**
     * The home bubble's advert position; recordBubble() counts against it.
     */
    private static final String BUBBLE_POSITION = "13";

    /**
     * The coin and point credited at each advert position, stored by DramaPreloader as JSON.
     */
    public static final String KEY_REWARDS = "advert_rewards";

    /**
     * Today's count for a position is stored under this prefix, the position and the date.
     */
    private static final String REWARD_COUNT_KEY = "reward_count_";

    /**
     * Drops the reward counts of earlier days, so the per-day keys do not pile up in the
     * preferences file.
     */
    public static void init() {
        String today = DateFormatUtil.format(new Date());
        SharedPreferences prefs = UserPrefs.getInstance().prefs;
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(REWARD_COUNT_KEY) && !key.endsWith(today)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * True when logged in. Otherwise false, and with prompt set the login screen is opened.
     */
    public static boolean checkLogin(Context context, boolean prompt) {
        if (UserPrefs.getInstance().isLoggedIn()) {
            return true;
        }
        if (prompt) {
            Intent intent = new Intent(context, LoginActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return false;
    }

    /**
     * Shows the stored wallet balances: money ("0.00" until a wallet load) and points ("0").
     */
    public static void showBalance(TextView redText, TextView coinText) {
        redText.setText(UserPrefs.getInstance().getWalletBalanceRed());
        coinText.setText(UserPrefs.getInstance().getWalletBalanceCoin());
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour up: 90 gives "01:30", 3725 gives "1:02:05".
     */
    public static String formatTime(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * The reward offered for watching the ad at this position: the stored coin and point that
     * the backend credits there, or an empty reward before any ad config has arrived.
     */
    public static HomeBubbleReward getBubbleReward(String adPosition) {
        Map<String, HomeBubbleReward> rewards = new Gson().fromJson(
                UserPrefs.getInstance().prefs.getString(KEY_REWARDS, ""),
                new TypeToken<Map<String, HomeBubbleReward>>() { }.getType());
        HomeBubbleReward reward = rewards == null ? null : rewards.get(adPosition);
        return reward == null ? new HomeBubbleReward() : reward;
    }

    /**
     * Counts a reward ad watched at this position today.
     */
    public static void recordReward(String adPosition) {
        UserPrefs.getInstance().putIntForKeyToday(REWARD_COUNT_KEY + adPosition, getRewardCount(adPosition) + 1);
    }

    /**
     * Counts a home bubble shown today.
     */
    public static void recordBubble() {
        recordReward(BUBBLE_POSITION);
    }

    private static int getRewardCount(String adPosition) {
        return UserPrefs.getInstance().getIntByKeyToday(REWARD_COUNT_KEY + adPosition);
    }

    /**
     * True when a Wi-Fi/system HTTP proxy is set (host present and a port).
     */
    public static boolean isProxyEnabled(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && Integer.parseInt(port) != -1;
    }

    /**
     * The device's advertising id (OAID) stored by AppInitializer, else the second-source id, else
     * "".
     */
    public static String getDeviceId() {
        String oaid = UserPrefs.getInstance().getOaid();
        if (TextUtils.isEmpty(oaid)) {
            oaid = UserPrefs.getInstance().getCnOaid();
        }
        return oaid;
    }
}
