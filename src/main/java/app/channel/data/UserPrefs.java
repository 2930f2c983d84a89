/*
 * Persists app settings and per-user state in one private SharedPreferences file named sp_rx, and
 * runs the login and logout flow around that store. Nearly every setting is a key constant with a
 * getter that supplies a default when the key is absent and a setter that writes through apply().
 * Some keys are built at call time from a base name, the stored user id and the formatted current
 * date, so each account and each date string gets its own counter or flag. Lists and config
 * objects are stored as JSON text. loginWithData writes the session into both these preferences
 * and static ShuaApplication fields; clearSession undoes most of it on logout.
 */
package app.channel.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.garriro.shixiang.MainActivity;
import com.garriro.shixiang.ShuaApplication;
import com.garriro.shixiang.bean.ActiveConfigInfo;
import com.garriro.shixiang.bean.ConfigInfo;
import com.garriro.shixiang.bean.LoginBean;
import com.garriro.shixiang.bean.LuckyItemInfo;
import com.garriro.shixiang.bean.Me;
import com.garriro.shixiang.bean.SuperDouble;
import com.garriro.shixiang.bean.SuperDoubleBean;
import com.garriro.shixiang.bean.advert.AdvertConfigBean;
import com.garriro.shixiang.bean.advert.FloatConfig;
import com.garriro.shixiang.ui.mine.LoginActivity;

import base.net.core.callback.ResponseCallback;
import app.events.DateFormatUtil;
import app.events.ToastUtils2;
import app.channel.ui.widget.ErrorToast;

import java.util.Date;
import java.util.List;

/**
 * Most code reaches this through getInstance(). The constructor is public, so other instances can
 * exist, but each one opens the same named file and so reads and writes the same stored values.
 */
public class UserPrefs {
    /**
     * Created lazily by getInstance(). It is public and static, so any code can read it or replace
     * it.
     */
    public static UserPrefs mInstance;
    /**
     * Backing store for every accessor in this class. It is opened once in the constructor and
     * never reassigned here.
     */
    public SharedPreferences prefs;

    /**
     * Every key in this class lives in this one file. Renaming the file points all accessors at an
     * empty file, so every value would read back as its default.
     */
    public final static String spFileName = "sp_rx";

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static UserPrefs getInstance() {
        if (mInstance == null) {
            synchronized (UserPrefs.class) {
                if (mInstance == null) {
                    mInstance = new UserPrefs();
                }
            }
        }
        return mInstance;
    }

    public UserPrefs() {
        // Requires ShuaApplication.getContext() to return a usable context, so the first
        // getInstance() call must come after the application context is set. MODE_PRIVATE limits
        // the file to this app.
        prefs = ShuaApplication.getContext().getSharedPreferences(spFileName, Context.MODE_PRIVATE);
    }

    public final static String accessTokenKey = "access_token";
    /**
     * Holds the bare access token. The token key below stores the same token joined with its type,
     * and clearSession empties both.
     */
    public String getAccessToken() {
        // Returns the empty string when nothing has been stored.
        return prefs.getString(accessTokenKey, "");
    }
    public void setAccessToken(String accessToken) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getter called right after sees the new value. Every setter in this class follows this
        // pattern.
        prefs.edit().putString(accessTokenKey, accessToken).apply();
    }

    public final static String tokenKey = "token";

    /**
     * loginWithData writes this as tokenType, a space, then accessToken: for example "Bearer" and
     * "abc" store "Bearer abc". clearSession resets it to the empty string.
     */
    public String getToken() {
        return prefs.getString(tokenKey, "");
    }

    public void setToken(String token) {
        prefs.edit().putString(tokenKey, token).apply();
    }

    /**
     * Resets the in-memory session fields on ShuaApplication and the stored credentials and
     * profile fields. The user_id entry is not reset, so getUserId() still returns the previous id
     * after logout. That id is copied into last_user_id so the next login can tell whether a
     * different account signed in. The gift and home guide flags are left alone; loginWithData
     * resets them only when the user changes.
     */
    private void clearSession() {
        // Emptying this static field is what makes isLoggedIn() return false.
        ShuaApplication.channelId = "";
        setToken("");
        ShuaApplication.sessionId = "";
        ShuaApplication.walletInfo = null;
        setAccessToken("");
        // Both buttle guide flags go back to false on logout. That is also their default, so after
        // logout they read as if never written.
        setButtleFistGuide(false);
        setButtleLastGuide(false);
        // Reads the stored user id, which this method leaves in place, and saves it as the last
        // user. loginWithData later compares the server's id with this value.
        setLastUserId(getUserId());
        setUserAvatar("");
        setWebchatName("");
        setWechatOpenId("");
        setWechatUnionid("");
    }

    public static final String walletBalanceCoinKey = "wallet_balance_coin";

    /**
     * The balance is stored as text, so callers have to parse it. Before any write it reads "0",
     * while the red balance below reads "0.00".
     */
    public String getWalletBalanceCoin() {
        return prefs.getString(walletBalanceCoinKey, "0");
    }

    public void setWalletBalanceCoin(String walletBalanceCoin) {
        // Stores the string exactly as given; no format or range is checked here.
        prefs.edit().putString(walletBalanceCoinKey, walletBalanceCoin).apply();
    }

    public static final String walletBalanceRedKey = "wallet_balance_red";

    public String getWalletBalanceRed() {
        // The default "0.00" has two decimals, unlike the coin default "0".
        return prefs.getString(walletBalanceRedKey, "0.00");
    }

    public void setWalletBalanceRed(String walletBalanceRed) {
        prefs.edit().putString(walletBalanceRedKey, walletBalanceRed).apply();
    }

    public final static String userIdKey = "user_id";

    /**
     * Several keys in this class embed this value: the gold guide, the daily counters,
     * setFlagToday, setTodaySign and setUserString. Changing it switches which stored entries
     * those methods touch. It is empty before the first login.
     */
    public String getUserId() {
        return prefs.getString(userIdKey, "");
    }

    public void setUserId(String userId) {
        // loginWithData calls this twice: first with the caller's id, then with the server's
        // login_user_id once user info succeeds.
        prefs.edit().putString(userIdKey, userId).apply();
    }

    public final static String userNameKey = "user_name";

    public String getUserName() {
        return prefs.getString(userNameKey, "");
    }

    public void setUserName(String userName) {
        prefs.edit().putString(userNameKey, userName).apply();
    }

    public final static String userAvatarKey = "user_avatar";

    public String getUserAvatar() {
        return prefs.getString(userAvatarKey, "");
    }

    public void setUserAvatar(String userAvatar) {
        prefs.edit().putString(userAvatarKey, userAvatar).apply();
    }

    public final static String userPhoneKey = "user_phone";

    public String getUserPhone() {
        return prefs.getString(userPhoneKey, "");
    }

    public void setUserPhone(String userPhone) {
        // loginWithData fills this from the server's user info. clearSession does not clear it.
        prefs.edit().putString(userPhoneKey, userPhone).apply();
    }

    public final static String autoPlayGuideKey = "auto_play_guide";

    public boolean isAutoPlayGuide() {
        // Defaults to true. Like the other flags here that default to true, it reads true until a
        // setter writes false.
        return prefs.getBoolean(autoPlayGuideKey, true);
    }

    public void setAutoPlayGuide(boolean autoPlayGuide) {
        prefs.edit().putBoolean(autoPlayGuideKey, autoPlayGuide).apply();
    }

    public final static String showGuideStepKey = "show_guide_step";

    public boolean isShowGuideStep() {
        // Also defaults to true when never written.
        return prefs.getBoolean(showGuideStepKey, true);
    }

    public void setShowGuideStep(boolean showGuideStep) {
        prefs.edit().putBoolean(showGuideStepKey, showGuideStep).apply();
    }

    public final static String firstStartKey = "is_first_start";

    /**
     * The parameter is a boxed Boolean passed to putBoolean(String, boolean). A null argument
     * would throw NullPointerException on unboxing, so callers must pass a value. The same holds
     * for every setter here that takes Boolean.
     */
    public void setFirstStart(Boolean isFirstStart) {
        prefs.edit().putBoolean(firstStartKey, isFirstStart).apply();
    }

    /**
     * Returns false when never written. The result comes from a primitive getBoolean, so this
     * boxed Boolean is never null.
     */
    public Boolean isFirstStart() {
        return prefs.getBoolean(firstStartKey, false);
    }

    public final static String oaidKey = "sp_oaid";

    public void setOaid(String oaid) {
        prefs.edit().putString(oaidKey, oaid).apply();
    }

    public String getOaid() {
        return prefs.getString(oaidKey, "");
    }

    public final static String cnOaidKey = "sp_cn_oaid";

    public void setCnOaid(String cnOaid) {
        prefs.edit().putString(cnOaidKey, cnOaid).apply();
    }

    public String getCnOaid() {
        return prefs.getString(cnOaidKey, "");
    }

    /**
     * The stored key text is "sp_oaid_sumit" exactly. Changing any key string in this class leaves
     * earlier data under the old key, and the getter falls back to its default.
     */
    public final static String oaidSubmitKey = "sp_oaid_sumit";

    public void setOaidSubmitted(Boolean oaidSubmitted) {
        prefs.edit().putBoolean(oaidSubmitKey, oaidSubmitted).apply();
    }

    public Boolean isOaidSubmitted() {
        return prefs.getBoolean(oaidSubmitKey, false);
    }

    public final static String buttleFistGuideKey = "buttle_fist_guide";

    /**
     * Written by clearSession on every logout, as well as by outside callers.
     */
    public void setButtleFistGuide(Boolean buttleFistGuide) {
        prefs.edit().putBoolean(buttleFistGuideKey, buttleFistGuide).apply();
    }

    public boolean isButtleFistGuide() {
        return prefs.getBoolean(buttleFistGuideKey, false);
    }

    public final static String buttleLastGuideKey = "buttle_last_guide";

    public void setButtleLastGuide(Boolean buttleLastGuide) {
        prefs.edit().putBoolean(buttleLastGuideKey, buttleLastGuide).apply();
    }

    public boolean isButtleLastGuide() {
        return prefs.getBoolean(buttleLastGuideKey, false);
    }

    public final static String goldGuideKey = "is_gold_guide";

    /**
     * The key is the base name followed directly by the user id: user "57" gives
     * "is_gold_guide57", so each account keeps its own flag. Before any login the id is empty and
     * the bare "is_gold_guide" key is used.
     */
    public void setGoldGuide(boolean isGoldGuide) {
        prefs.edit().putBoolean(goldGuideKey + getUserId(), isGoldGuide).apply();
    }

    public boolean isGoldGuide() {
        // Reads true for any account whose key was never written, so each new user id starts with
        // this flag on.
        return prefs.getBoolean(goldGuideKey + getUserId(), true);
    }

    public final static String giftLikeGuideKey = "gift_like_guide";

    /**
     * Unlike the gold guide, the three gift guides and the home guide share one global key across
     * accounts. loginWithData sets all four back to true when a different user logs in.
     */
    public void setGiftLikeGuide(boolean isGiftLikeGuide) {
        prefs.edit().putBoolean(giftLikeGuideKey, isGiftLikeGuide).apply();
    }

    public boolean isGiftLikeGuide() {
        return prefs.getBoolean(giftLikeGuideKey, true);
    }

    public final static String giftShareGuideKey = "gift_share_guide";

    public void setGiftShareGuide(boolean isGiftShareGuide) {
        prefs.edit().putBoolean(giftShareGuideKey, isGiftShareGuide).apply();
    }

    public boolean isGiftShareGuide() {
        return prefs.getBoolean(giftShareGuideKey, true);
    }

    public final static String giftBubbleGuideKey = "gift_bubble_guide";

    public void setGiftBubbleGuide(boolean isGiftBubbleGuide) {
        prefs.edit().putBoolean(giftBubbleGuideKey, isGiftBubbleGuide).apply();
    }

    public boolean isGiftBubbleGuide() {
        return prefs.getBoolean(giftBubbleGuideKey, true);
    }

    public final static String homeTotixianGuideKey = "home_totixian_guide";

    public void setHomeTotixianGuide(boolean isHomeTotixianGuide) {
        prefs.edit().putBoolean(homeTotixianGuideKey, isHomeTotixianGuide).apply();
    }

    public boolean isHomeTotixianGuide() {
        return prefs.getBoolean(homeTotixianGuideKey, true);
    }

    public final static String tier1CitiesKey = "is_tier_1_cities";

    public void setTier1Cities(boolean isTier1Cities) {
        prefs.edit().putBoolean(tier1CitiesKey, isTier1Cities).apply();
    }

    public boolean isTier1Cities() {
        // Defaults to true when never written.
        return prefs.getBoolean(tier1CitiesKey, true);
    }

    public final static String baiduReportTypeKey = "baidu_report_type";

    /**
     * Stored as a plain int with default 0; this class puts no range on it.
     */
    public void setBaiduReportType(int reportType) {
        prefs.edit().putInt(baiduReportTypeKey, reportType).apply();
    }

    public int getBaiduReportType() {
        // Returns 0 until a value is stored.
        return prefs.getInt(baiduReportTypeKey, 0);
    }

    public final static String updateNeedReportKey = "update_need_report";

    public void setUpdateNeedReport(boolean isUpdateNeedReport) {
        prefs.edit().putBoolean(updateNeedReportKey, isUpdateNeedReport).apply();
    }

    public boolean isUpdateNeedReport() {
        return prefs.getBoolean(updateNeedReportKey, false);
    }

    public final static String clickBubbleKey = "clickbubble";

    public void setClickBubble(boolean clickbubble) {
        prefs.edit().putBoolean(clickBubbleKey, clickbubble).apply();
    }

    public boolean isClickBubble() {
        // The key text is "clickbubble", with no underscore, unlike most keys here.
        return prefs.getBoolean(clickBubbleKey, true);
    }

    public final static String newRewardKey = "new_Reward";

    public void setNewReward(boolean newReward) {
        prefs.edit().putBoolean(newRewardKey, newReward).apply();
    }

    public boolean isNewReward() {
        return prefs.getBoolean(newRewardKey, true);
    }

    public final static String newDouclickKey = "new_douclick";

    public void setNewDouclick(boolean newDouclick) {
        prefs.edit().putBoolean(newDouclickKey, newDouclick).apply();
    }

    public boolean isNewDouclick() {
        return prefs.getBoolean(newDouclickKey, true);
    }

    public final static String newLockVideoKey = "new_lock_video";

    public void setNewLockVideo(boolean newLockVideo) {
        prefs.edit().putBoolean(newLockVideoKey, newLockVideo).apply();
    }

    public boolean isNewLockVideo() {
        return prefs.getBoolean(newLockVideoKey, true);
    }

    public final static String videoContentTypeKey = "video_content_type";

    public void setVideoContentType(int videoContentType) {
        prefs.edit().putInt(videoContentTypeKey, videoContentType).apply();
    }

    public int getVideoContentType() {
        return prefs.getInt(videoContentTypeKey, 0);
    }

    public final static String dramaSlipCountKey = "drama_slip_count";

    public void setDramaSlipCount(int dramaSlipCount) {
        prefs.edit().putInt(dramaSlipCountKey, dramaSlipCount).apply();
    }

    public int getDramaSlipCount() {
        // The slip and click counts both read 1, not 0, when never written.
        return prefs.getInt(dramaSlipCountKey, 1);
    }

    public final static String dramaClickCountKey = "drama_click_count";

    public void setDramaClickCount(int dramaClickCount) {
        prefs.edit().putInt(dramaClickCountKey, dramaClickCount).apply();
    }

    public int getDramaClickCount() {
        return prefs.getInt(dramaClickCountKey, 1);
    }

    public final static String dramaTabSwitchKey = "drama_tab_switch";

    public void setDramaTabSwitch(boolean dramaTabSwitch) {
        prefs.edit().putBoolean(dramaTabSwitchKey, dramaTabSwitch).apply();
    }

    public boolean isDramaTabSwitch() {
        // Defaults to true, like the guide flags.
        return prefs.getBoolean(dramaTabSwitchKey, true);
    }

    public final static String isRemindKey = "calendar_is_remind";

    public boolean isCalendarRemind() {
        // Defaults to false, so reminders read as off until set.
        return prefs.getBoolean(isRemindKey, false);
    }

    public void setCalendarRemind(boolean isRemind) {
        prefs.edit().putBoolean(isRemindKey, isRemind).apply();
    }

    /**
     * The key text is all upper case. Stored keys match only on the exact string.
     */
    public final static String isNewUserPopUpKey = "IS_NEWUSER_POPUOP";

    public Boolean isNewUserPopup() {
        return prefs.getBoolean(isNewUserPopUpKey, false);
    }

    public void setNewUserPopup(Boolean isNewUserPopup) {
        prefs.edit().putBoolean(isNewUserPopUpKey, isNewUserPopup).apply();
    }

    public final static String isNewUserKey = "is_new_user";

    public Boolean isNewUser() {
        // Defaults to false. In the user-info callback, setNewOrOld is what is written from the
        // server, not this flag.
        return prefs.getBoolean(isNewUserKey, false);
    }

    public void setNewUser(Boolean isNewUser) {
        prefs.edit().putBoolean(isNewUserKey, isNewUser).apply();
    }

    public final static String lastLocationKey = "last_location";

    public String getLastLocation() {
        // Stores the location text as given. It is empty when unset.
        return prefs.getString(lastLocationKey, "");
    }

    public void setLastLocation(String lastLocation) {
        prefs.edit().putString(lastLocationKey, lastLocation).apply();
    }

    public final static String remindLocationKey = "is_remind_location";

    public Boolean isRemindLocation() {
        return prefs.getBoolean(remindLocationKey, false);
    }

    public void setRemindLocation(Boolean isRemindLocation) {
        prefs.edit().putBoolean(remindLocationKey, isRemindLocation).apply();
    }

    public final static String agentCodeKey = "agent_code";

    public String getAgentCode() {
        // Plain string with an empty default. Nothing in this class writes it except this setter.
        return prefs.getString(agentCodeKey, "");
    }

    public void setAgentCode(String agentCode) {
        prefs.edit().putString(agentCodeKey, agentCode).apply();
    }

    public final static String webchatNameKey = "webchat_name";

    public String getWebchatName() {
        return prefs.getString(webchatNameKey, "");
    }

    public void setWebchatName(String webchatName) {
        // clearSession empties this on logout, and loginWithData refills it from the user-info
        // nickname.
        prefs.edit().putString(webchatNameKey, webchatName).apply();
    }

    public final static String wechatOpenIdKey = "wechat_open_id";
    public String getWechatOpenId() {
        return prefs.getString(wechatOpenIdKey, "");
    }

    public void setWechatOpenId(String wechatOpenId) {
        // clearSession resets this to the empty string, together with the union id below.
        prefs.edit().putString(wechatOpenIdKey, wechatOpenId).apply();
    }

    public final static String wechatUnionidKey = "wechat_unionid";

    public String getWechatUnionid() {
        return prefs.getString(wechatUnionidKey, "");
    }

    public void setWechatUnionid(String unionid) {
        prefs.edit().putString(wechatUnionidKey, unionid).apply();
    }

    public final static String paopaoTimeKey = "is_paopao_time";

    public String getPaopaoTime() {
        // Held as a string, so any time format is up to the callers. It is empty when unset.
        return prefs.getString(paopaoTimeKey, "");
    }

    public void setPaopaoTime(String paopaoTime) {
        prefs.edit().putString(paopaoTimeKey, paopaoTime).apply();
    }

    public final static String huaweiOpenKey = "is_huawei_open";

    /**
     * The ...Open pairs from here on are boolean switches that default to false, so each reads as
     * off until something writes true. Their getters return a boxed Boolean built from a primitive
     * read, which is never null.
     */
    public void setHuaweiOpen(Boolean isOpen) {
        prefs.edit().putBoolean(huaweiOpenKey, isOpen).apply();
    }

    public Boolean isHuaweiOpen() {
        return prefs.getBoolean(huaweiOpenKey, false);
    }

    public final static String vivoOpenKey = "is_vivo_open";
    public void setVivoOpen(Boolean isOpen) {
        prefs.edit().putBoolean(vivoOpenKey, isOpen).apply();
    }

    public Boolean isVivoOpen() {
        return prefs.getBoolean(vivoOpenKey, false);
    }

    public final static String bxmOpenKey = "is_bxm_open";
    public void setBxmOpen(Boolean isOpen) {
        prefs.edit().putBoolean(bxmOpenKey, isOpen).apply();
    }

    public Boolean isBxmOpen() {
        return prefs.getBoolean(bxmOpenKey, false);
    }

    public final static String xiaomiOpenKey = "is_xiaomi_open";
    public void setXiaomiOpen(Boolean isOpen) {
        prefs.edit().putBoolean(xiaomiOpenKey, isOpen).apply();
    }

    public Boolean isXiaomiOpen() {
        return prefs.getBoolean(xiaomiOpenKey, false);
    }

    public final static String baiduOpenKey = "is_baidu_open";
    public void setBaiduOpen(Boolean isOpen) {
        prefs.edit().putBoolean(baiduOpenKey, isOpen).apply();
    }

    public Boolean isBaiduOpen() {
        return prefs.getBoolean(baiduOpenKey, false);
    }

    public final static String shanhuOpenKey = "is_shanhu_open";

    public void setShanhuOpen(Boolean isOpen) {
        prefs.edit().putBoolean(shanhuOpenKey, isOpen).apply();
    }

    public Boolean isShanhuOpen() {
        return prefs.getBoolean(shanhuOpenKey, false);
    }

    public final static String advertShanhuHomeOpenKey = "advert_shanhu_home_open";

    public void setAdvertShanhuHomeOpen(Boolean isOpen) {
        prefs.edit().putBoolean(advertShanhuHomeOpenKey, isOpen).apply();
    }

    public Boolean isAdvertShanhuHomeOpen() {
        return prefs.getBoolean(advertShanhuHomeOpenKey, false);
    }

    public final static String advertShanhuIndexOpenKey = "advert_shanhu_index_open";

    public void setAdvertShanhuIndexOpen(Boolean isOpen) {
        prefs.edit().putBoolean(advertShanhuIndexOpenKey, isOpen).apply();
    }

    public Boolean isAdvertShanhuIndexOpen() {
        return prefs.getBoolean(advertShanhuIndexOpenKey, false);
    }

    public final static String waimaiOpenKey = "is_waimai_open";
    public void setWaimaiOpen(Boolean isOpen) {
        prefs.edit().putBoolean(waimaiOpenKey, isOpen).apply();
    }

    public Boolean isWaimaiOpen() {
        return prefs.getBoolean(waimaiOpenKey, false);
    }

    public final static String hwAdOpenKey = "is_hw_ad_open";
    public void setHwAdOpen(Boolean isOpen) {
        prefs.edit().putBoolean(hwAdOpenKey, isOpen).apply();
    }

    public Boolean isHwAdOpen() {
        return prefs.getBoolean(hwAdOpenKey, false);
    }

    public final static String admobileOpenKey = "is_admobile_open";

    public Boolean isAdmobileOpen() {
        return prefs.getBoolean(admobileOpenKey, false);
    }
    public void setAdmobileOpen(Boolean admobileOpen) {
        prefs.edit().putBoolean(admobileOpenKey, admobileOpen).apply();
    }

    public final static String kaixinOpenKey = "is_kaixin_open";
    public void setKaixinOpen(Boolean isOpen) {
        prefs.edit().putBoolean(kaixinOpenKey, isOpen).apply();
    }

    public Boolean isKaixinOpen() {
        return prefs.getBoolean(kaixinOpenKey, false);
    }

    public final static String moguOpenKey = "is_mogu_open";
    public void setMoguOpen(Boolean isOpen) {
        prefs.edit().putBoolean(moguOpenKey, isOpen).apply();
    }

    public Boolean isMoguOpen() {
        return prefs.getBoolean(moguOpenKey, false);
    }

    public final static String yaoqingOpenKey = "is_yaoqing_open";

    public final static String lejuyunOpenKey = "is_lejuyun_open";
    public Boolean isLejuyunOpen() {
        return prefs.getBoolean(lejuyunOpenKey, false);
    }
    public void setLejuyunOpen(Boolean lejuyunOpen) {
        prefs.edit().putBoolean(lejuyunOpenKey, lejuyunOpen).apply();
    }

    public final static String gameOpenKey = "is_game_open";

    public void setGameOpen(Boolean isOpen) {
        prefs.edit().putBoolean(gameOpenKey, isOpen).apply();
    }

    public Boolean isGameOpen() {
        return prefs.getBoolean(gameOpenKey, false);
    }

    public final static String tuiaTakOpenKey = "is_tuia_tak_open";

    public void setTuiaTakOpen(Boolean isOpen) {
        prefs.edit().putBoolean(tuiaTakOpenKey, isOpen).apply();
    }

    public Boolean isTuiaTakOpen() {
        return prefs.getBoolean(tuiaTakOpenKey, false);
    }

    public final static String voiceOpenKey = "is_voice_open";

    public void setVoiceOpen(Boolean isOpen) {
        prefs.edit().putBoolean(voiceOpenKey, isOpen).apply();
    }

    public Boolean isVoiceOpen() {
        return prefs.getBoolean(voiceOpenKey, false);
    }

    public final static String voiceLimitKey = "voice_limit";

    /**
     * Builds the key as "voice_limit", then the user id, then DateFormatUtil.format of the current
     * time, and writes it through putIntForKey. The getter rebuilds the same key, so both must run
     * while the same user id is stored and the formatted date string is unchanged.
     */
    public void setVoiceLimit(int voiceLimit) {
        String date = DateFormatUtil.format(new Date());
        putIntForKey(voiceLimitKey + getUserId() + date, voiceLimit);
    }

    /**
     * Returns 0 once the formatted date string changes, because the new key has never been
     * written. No method in this class removes earlier dates' entries.
     */
    public int getVoiceLimitToday() {
        String date = DateFormatUtil.format(new Date());
        return getIntByKey(voiceLimitKey + getUserId() + date);
    }

    public final static String voiceCountKey = "voice_count";

    public void setVoiceCountToday(int voiceCount) {
        String date = DateFormatUtil.format(new Date());
        // Same composition as the voice limit, under the "voice_count" base: user "57" stores
        // under "voice_count57" followed by the date string.
        putIntForKey(voiceCountKey + getUserId() + date, voiceCount);
    }

    public int getVoiceCountToday() {
        // A new day's key is absent, so the count reads 0 without any reset call.
        String date = DateFormatUtil.format(new Date());
        return getIntByKey(voiceCountKey + getUserId() + date);
    }

    public final static String privacyKey = "isPRIVACY";
    public void setPrivacy(Boolean isPrivacy) {
        prefs.edit().putBoolean(privacyKey, isPrivacy).apply();
    }

    public Boolean isPrivacy() {
        return prefs.getBoolean(privacyKey, false);
    }

    public final static String openStayInterAdKey = "open_stay_inter_ad";

    public void setOpenStayInterAd(boolean openStayInterAd) {
        prefs.edit().putBoolean(openStayInterAdKey, openStayInterAd).apply();
    }

    public Boolean isOpenStayInterAd() {
        return prefs.getBoolean(openStayInterAdKey, false);
    }

    public final static String userGiftSecondCycleKey = "user_gift_second_cycle";

    public void setUserGiftSecondCycle(boolean secondCycle) {
        prefs.edit().putBoolean(userGiftSecondCycleKey, secondCycle).apply();
    }

    public boolean isUserGiftSecondCycle() {
        return prefs.getBoolean(userGiftSecondCycleKey, false);
    }

    public final static String giftNewUserPointKey = "gift_new_user_point";

    public void setGiftNewUserPoint(int point) {
        prefs.edit().putInt(giftNewUserPointKey, point).apply();
    }

    public int getGiftNewUserPoint() {
        // Defaults to 30000 when no value has been stored.
        return prefs.getInt(giftNewUserPointKey, 30000);
    }

    public final static String newOrOldKey = "new_or_old";

    public void setNewOrOld(boolean newOrOld) {
        prefs.edit().putBoolean(newOrOldKey, newOrOld).apply();
    }

    public boolean isNewOrOld() {
        return prefs.getBoolean(newOrOldKey, false);
    }

    public final static String coralTaskNumKey = "coral_task_num";
    public int getCoralTaskNum() {
        // Defaults to 1 rather than 0.
        return prefs.getInt(coralTaskNumKey, 1);
    }

    public void setCoralTaskNum(int taskNum) {
        prefs.edit().putInt(coralTaskNumKey, taskNum).apply();
    }

    public final static String coralLoadCountKey = "coral_load_count";
    public int getCoralLoadCount() {
        // Defaults to 0.
        return prefs.getInt(coralLoadCountKey, 0);
    }

    public void setCoralLoadCount(int coralLoadCount) {
        prefs.edit().putInt(coralLoadCountKey, coralLoadCount).apply();
    }

    public final static String successCountKey = "SUCCESS_COUNT";
    public int getSuccessCount() {
        return prefs.getInt(successCountKey, 0);
    }

    public void setSuccessCount(int successCount) {
        prefs.edit().putInt(successCountKey, successCount).apply();
    }

    public final static String advertRateKey = "advert_rate";
    public int getAdvertRate() {
        // Defaults to 4. applyConfig also stores 4 when the server's rate is zero or negative, so
        // the fallback and the default agree.
        return prefs.getInt(advertRateKey, 4);
    }

    public void setAdvertRate(int advertRate) {
        prefs.edit().putInt(advertRateKey, advertRate).apply();
    }

    public final static String successCoral1Key = "success_coral1";

    public final static String successCoral2Key = "success_coral2";

    public final static String successCoral3Key = "success_coral3";

    public final static String superLimitKey = "super_limit";
    public void setSuperLimit(int superLimit) {
        prefs.edit().putInt(superLimitKey, superLimit).apply();
    }

    public int getSuperLimit() {
        return prefs.getInt(superLimitKey, 0);
    }

    public final static String superCashKey = "super_cash";
    public void setSuperCash(int superCash) {
        prefs.edit().putInt(superCashKey, superCash).apply();
    }

    public int getSuperCash() {
        // Defaults to 3 when never written.
        return prefs.getInt(superCashKey, 3);
    }

    public final static String superEndRateKey = "super_end_rate";
    public void setSuperEndRate(int superEndRate) {
        prefs.edit().putInt(superEndRateKey, superEndRate).apply();
    }

    public int getSuperEndRate() {
        return prefs.getInt(superEndRateKey, 0);
    }

    public final static String superDoubleGiftOpenKey = "super_double_gift_open";
    public void setSuperDoubleGiftOpen(int superDoubleGiftOpen) {
        prefs.edit().putInt(superDoubleGiftOpenKey, superDoubleGiftOpen).apply();
    }

    public int getSuperDoubleGiftOpen() {
        // Stored as an int, not a boolean, despite the Open in its name. Defaults to 0.
        return prefs.getInt(superDoubleGiftOpenKey, 0);
    }

    public final static String horizontalRateKey = "horizontal_rate";
    public void setHorizontalRate(int horizontalRate) {
        prefs.edit().putInt(horizontalRateKey, horizontalRate).apply();
    }

    public int getHorizontalRate() {
        // Defaults to 4 when never written, but applyConfig stores 1 when the server's count is
        // not positive, so the value read depends on whether applyConfig has run.
        return prefs.getInt(horizontalRateKey, 4);
    }

    public final static String superStartRateKey = "super_start_rate";
    public void setSuperStartRate(int superStartRate) {
        prefs.edit().putInt(superStartRateKey, superStartRate).apply();
    }

    public int getSuperStartRate() {
        return prefs.getInt(superStartRateKey, 0);
    }

    public final static String mistakeConfigKey = "mistake_config";
    public void setMistakeConfig(String mistakeConfig) {
        prefs.edit().putString(mistakeConfigKey, mistakeConfig).apply();
    }

    public String getMistakeConfig() {
        // Returned as raw text; this class does not parse it. Empty when unset.
        return prefs.getString(mistakeConfigKey, "");
    }

    public final static String updateNewVersionKey = "update_new_version";
    public void setUpdateNewVersion(String updateNewVersion) {
        prefs.edit().putString(updateNewVersionKey, updateNewVersion).apply();
    }

    public String getUpdateNewVersion() {
        // The new and old update version strings are kept separately, and both read empty until
        // written.
        return prefs.getString(updateNewVersionKey, "");
    }

    public final static String updateOldVersionKey = "update_old_version";
    public void setUpdateOldVersion(String updateOldVersion) {
        prefs.edit().putString(updateOldVersionKey, updateOldVersion).apply();
    }

    public String getUpdateOldVersion() {
        return prefs.getString(updateOldVersionKey, "");
    }

    public final static String videoIdKey = "video_id";
    public void setVideoId(String videoId) {
        prefs.edit().putString(videoIdKey, videoId).apply();
    }
    public String getVideoId() {
        return prefs.getString(videoIdKey, "");
    }

    public final static String showRewardAdFloatingKey = "show_reward_ad_floating";
    public void setShowRewardAdFloating(boolean showFloating) {
        prefs.edit().putBoolean(showRewardAdFloatingKey, showFloating).apply();
    }
    public Boolean isShowRewardAdFloating() {
        // Defaults to false.
        return prefs.getBoolean(showRewardAdFloatingKey, false);
    }

    /**
     * Writes under the caller's name exactly as given. It shares storage with putIntForKey, so a
     * name written through either method reads back through either getter, with 0 when absent.
     */
    public void putIntByName(String name, int num){
        prefs.edit().putInt(name, num).apply();
    }
    public int getIntByName(String name){
        return prefs.getInt(name, 0);
    }

    public void putIntForKey(String key, int num){
        prefs.edit().putInt(key, num).apply();
    }

    public int getIntByKey(String key){
        // Backs every date-keyed int counter in this class. A missing key reads 0, which is the
        // value a new date's counter starts at.
        return prefs.getInt(key, 0);
    }

    /**
     * Appends only the formatted date, not the user id. Unlike the voice, advert and super
     * counters, these values are shared by every account on the device for that date string.
     */
    public void putIntForKeyToday(String key, int num){
        String date = DateFormatUtil.format(new Date());
        putIntForKey(key + date, num);
    }

    public int getIntByKeyToday(String key){
        // Rebuilds key plus date string. If the date string has changed since the write, the read
        // falls back to 0.
        String date = DateFormatUtil.format(new Date());
        return getIntByKey(key + date);
    }

    public final static String indexOpenKey = "index_open";
    public void setIndexOpen(int index) {
        prefs.edit().putInt(indexOpenKey, index).apply();
    }
    public int getIndexOpen() {
        // The index getters default to -1, so an unset index can be told apart from a stored index
        // 0.
        return prefs.getInt(indexOpenKey,  -1);
    }

    public final static String indexDrawKey = "index_draw";
    public void setIndexDraw(int index) {
        prefs.edit().putInt(indexDrawKey, index).apply();
    }
    public int getIndexDraw() {
        return prefs.getInt(indexDrawKey,  -1);
    }

    public final static String indexButtleKey = "index_buttle";
    public void setIndexButtle(int index) {
        prefs.edit().putInt(indexButtleKey, index).apply();
    }
    public int getIndexButtle() {
        return prefs.getInt(indexButtleKey,  -1);
    }

    public final static String indexCommonKey = "index_common";
    public void setIndexCommon(int index) {
        prefs.edit().putInt(indexCommonKey, index).apply();
    }
    public int getIndexCommon() {
        return prefs.getInt(indexCommonKey,  -1);
    }

    public final static String indexNativeCommonKey = "index_native_common";
    public void setIndexNativeCommon(int index) {
        prefs.edit().putInt(indexNativeCommonKey, index).apply();
    }
    public int getIndexNativeCommon() {
        return prefs.getInt(indexNativeCommonKey,  -1);
    }

    public final static String indexNativeCashKey = "index_native_cash";
    public void setIndexNativeCash(int index) {
        prefs.edit().putInt(indexNativeCashKey, index).apply();
    }
    public int getIndexNativeCash() {
        return prefs.getInt(indexNativeCashKey,  -1);
    }

    public final static String indexNativeRewardKey = "index_native_reward";
    public void setIndexNativeReward(int index) {
        prefs.edit().putInt(indexNativeRewardKey, index).apply();
    }
    public int getIndexNativeReward() {
        return prefs.getInt(indexNativeRewardKey,  -1);
    }

    public final static String indexPopupHomeKey = "index_popup_home";
    public void setIndexPopupHome(int index) {
        prefs.edit().putInt(indexPopupHomeKey, index).apply();
    }
    public int getIndexPopupHome() {
        return prefs.getInt(indexPopupHomeKey,  -1);
    }

    public final static String indexPopupGiftKey = "index_popup_gift";
    public void setIndexPopupGift(int index) {
        prefs.edit().putInt(indexPopupGiftKey, index).apply();
    }
    public int getIndexPopupGift() {
        return prefs.getInt(indexPopupGiftKey,  -1);
    }

    public final static String indexPopupGameKey = "index_popup_game";
    public void setIndexPopupGame(int index) {
        prefs.edit().putInt(indexPopupGameKey, index).apply();
    }
    public int getIndexPopupGame() {
        return prefs.getInt(indexPopupGameKey,  -1);
    }

    public final static String indexPopupHotKey = "index_popup_hot";
    public void setIndexPopupHot(int index) {
        prefs.edit().putInt(indexPopupHotKey, index).apply();
    }
    public int getIndexPopupHot() {
        return prefs.getInt(indexPopupHotKey,  -1);
    }

    public final static String indexPopupMineKey = "index_popup_mine";
    public void setIndexPopupMine(int index) {
        prefs.edit().putInt(indexPopupMineKey, index).apply();
    }
    public int getIndexPopupMine() {
        return prefs.getInt(indexPopupMineKey,  -1);
    }

    public final static String h5VersionKey = "h5_version";
    public void setH5Version(int h5Version) {
        prefs.edit().putInt(h5VersionKey, h5Version).apply();
    }
    public int getH5Version() {
        // Also defaults to -1, so any stored version 0 or above reads differently from an unset
        // one.
        return prefs.getInt(h5VersionKey,  -1);
    }

    public final static String firstAdKey = "first_ad";
    public void setFirstAd(Boolean firstAd) {
        prefs.edit().putBoolean(firstAdKey, firstAd).apply();
    }
    public Boolean isFirstAd() {
        // Defaults to false.
        return prefs.getBoolean(firstAdKey,  false);
    }

    public final static String adOpenKey = "is_ad_open";
    public void setAdOpen(Boolean isOpen) {
        prefs.edit().putBoolean(adOpenKey, isOpen).apply();
    }
    public Boolean isAdOpen() {
        // This switch and the new and old ad switches below are stored separately, and each
        // defaults to false.
        return prefs.getBoolean(adOpenKey, false);
    }

    public final static String adNewOpenKey = "is_ad_new_open";
    public void setAdNewOpen(Boolean isOpen) {
        prefs.edit().putBoolean(adNewOpenKey, isOpen).apply();
    }
    public Boolean isAdNewOpen() {
        return prefs.getBoolean(adNewOpenKey, false);
    }

    public final static String adOldOpenKey = "is_ad_old_open";
    public void setAdOldOpen(Boolean isOpen) {
        prefs.edit().putBoolean(adOldOpenKey, isOpen).apply();
    }
    public Boolean isAdOldOpen() {
        return prefs.getBoolean(adOldOpenKey, false);
    }

    public final static String adSkipTimeKey = "ad_skip_time";
    public void setAdSkipTime(int skipTime) {
        prefs.edit().putInt(adSkipTimeKey, skipTime).apply();
    }
    public int getAdSkipTime() {
        // Defaults to 2.
        return prefs.getInt(adSkipTimeKey, 2);
    }

    public final static String newUserTpAdKey = "new_user_tp_ad";
    public int getNewUserTpAd() {
        // Defaults to 0 when never written.
        return prefs.getInt(newUserTpAdKey, 0);
    }
    public void setNewUserTpAd(int newUserTpAd) {
        prefs.edit().putInt(newUserTpAdKey, newUserTpAd).apply();
    }
    /**
     * True while the stored count is 0 or 1, including the never-written default of 0. For
     * example, 1 gives true and 2 gives false.
     */
    public boolean isFirstTpAdShown() {
        return getNewUserTpAd() <= 1;
    }

    public final static String tpAdKey = "TP_AD";
    public void setTpAd(boolean show) {
        prefs.edit().putBoolean(tpAdKey, show).apply();
    }

    public final static String tuiaHomeOpenKey = "tuia_home_open";
    public int getTuiaHomeOpen() {
        // An int switch with default 0, not a boolean.
        return prefs.getInt(tuiaHomeOpenKey, 0);
    }
    public void setTuiaHomeOpen(int tuiaHomeOpen) {
        prefs.edit().putInt(tuiaHomeOpenKey, tuiaHomeOpen).apply();
    }

    public final static String proxyKey = "is_proxy";
    public boolean isProxy() {
        // Defaults to false.
        return prefs.getBoolean(proxyKey, false);
    }
    public void setProxy(boolean proxy) {
        prefs.edit().putBoolean(proxyKey, proxy).apply();
    }

    public final static String oppoOpenKey = "is_oppo_open";
    public void setOppoOpen(Boolean isOpen) {
        prefs.edit().putBoolean(oppoOpenKey, isOpen).apply();
    }

    public Boolean isOppoOpen() {
        return prefs.getBoolean(oppoOpenKey, false);
    }

    public final static String volcSafJihuoStatus = "volc_saf_jihuo_status";
    public void setVolcSafJihuoStatus(Boolean status) {
        prefs.edit().putBoolean(volcSafJihuoStatus, status).apply();
    }

    public Boolean isVolcSafJihuoStatus() {
        // The three status flags under these keys are independent, and each reads false until set.
        return prefs.getBoolean(volcSafJihuoStatus, false);
    }

    public final static String volcSafCashStatus = "volc_saf_cash_status";
    public void setVolcSafCashStatus(Boolean status) {
        prefs.edit().putBoolean(volcSafCashStatus, status).apply();
    }

    public Boolean isVolcSafCashStatus() {
        return prefs.getBoolean(volcSafCashStatus, false);
    }

    public final static String volcSafRegisterStatus = "volc_saf_register_status";
    public void setVolcSafRegisterStatus(Boolean status) {
        prefs.edit().putBoolean(volcSafRegisterStatus, status).apply();
    }

    public Boolean isVolcSafRegisterStatus() {
        return prefs.getBoolean(volcSafRegisterStatus, false);
    }

    public final static String superDoubleBeanInfoKey = "superdouble_bean_info";
    /**
     * A null argument stores the empty string instead of removing the key, and the getter then
     * yields null. Serialization errors are caught and ignored, which leaves the previous value in
     * place.
     */
    public void setSuperDoubleBeanInfo(SuperDoubleBean info) {
        try {
            if (info != null) {
                Gson gson = new Gson();
                prefs.edit().putString(superDoubleBeanInfoKey, gson.toJson(info)).apply();
            } else {
                prefs.edit().putString(superDoubleBeanInfoKey, "").apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Gson returns null for the empty stored string, and any parse exception is also turned into
     * null. Callers therefore get null both when nothing was saved and when the text could not be
     * read.
     */
    public SuperDoubleBean getSuperDoubleBean() {
        try {
            String info = prefs.getString(superDoubleBeanInfoKey, "");
            Gson gson = new Gson();
            return gson.fromJson(info, SuperDoubleBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public final static String superDoubleInitKey = "superdouble_init_status";
    public void setSuperDoubleInit(boolean isInit) {
        prefs.edit().putBoolean(superDoubleInitKey, isInit).apply();
    }

    public Boolean isSuperDoubleInit() {
        // Defaults to false.
        return prefs.getBoolean(superDoubleInitKey, false);
    }

    public final static String superDoubleConfigInfoKey = "superdouble_config_info";
    /**
     * Same rules as setSuperDoubleBeanInfo: null stores "", and exceptions are swallowed.
     */
    public void setSuperDoubleConfigInfo(ActiveConfigInfo configInfo) {
        try {
            if (configInfo != null) {
                Gson gson = new Gson();
                prefs.edit().putString(superDoubleConfigInfoKey, gson.toJson(configInfo)).apply();
            } else {
                prefs.edit().putString(superDoubleConfigInfoKey, "").apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null for absent or empty text and for any parse failure.
     */
    public ActiveConfigInfo getSuperDoubleConfigInfo() {
        try {
            String configInfo = prefs.getString(superDoubleConfigInfoKey, "");
            Gson gson = new Gson();
            return gson.fromJson(configInfo, ActiveConfigInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the key constant declared just below. A method body may refer to a static final field
     * that appears later in the class.
     */
    public void setSuperDoubleParameter1(String parameter1) {
        prefs.edit().putString(superDoubleParameter1Key, parameter1).apply();
    }

    public final static String superDoubleParameter1Key = "superdouble_parameter1";
    public String getSuperDoubleParameter1() {
        return prefs.getString(superDoubleParameter1Key, "");
    }

    public void setSuperDoubleParameter2(String parameter2) {
        prefs.edit().putString(superDoubleParameter2Key, parameter2).apply();
    }

    public final static String superDoubleParameter2Key = "superdouble_parameter2";
    public String getSuperDoubleParameter2() {
        // Empty string when unset, like parameter 1.
        return prefs.getString(superDoubleParameter2Key, "");
    }

    public final static String openSuperDoublePermissionKey = "open_super_double_permission_status";
    public void setOpenSuperDoublePermission(boolean status) {
        prefs.edit().putBoolean(openSuperDoublePermissionKey, status).apply();
    }

    public boolean isOpenSuperDoublePermission() {
        // Defaults to true, unlike most status flags here.
        return prefs.getBoolean(openSuperDoublePermissionKey, true);
    }

    public final static String backTasksPupopWhichDayKey = "BACK_TASKS_PUPOP_WHICHDAY";
    public void setBackTasksPupopWhichDay(String whichDay) {
        prefs.edit().putString(backTasksPupopWhichDayKey, whichDay).apply();
    }

    public String getBackTasksPupopWhichDay() {
        // Stored as text with no format check. Empty when unset.
        return prefs.getString(backTasksPupopWhichDayKey, "");
    }

    public final static String backTasksPupopDayKey = "back_tasks_pupop_day";
    public void setBackTasksPupopDay(int day) {
        prefs.edit().putInt(backTasksPupopDayKey, day).apply();
    }

    public int getBackTasksPupopDay() {
        // The pop-up day and the pop-up sum below both default to -1, so an unset value differs
        // from 0.
        return prefs.getInt(backTasksPupopDayKey, -1);
    }

    public final static String backTasksTimeKey = "back_tasks_time";
    public void setBackTasksTime(String time) {
        prefs.edit().putString(backTasksTimeKey, time).apply();
    }

    public String getBackTasksTime() {
        return prefs.getString(backTasksTimeKey, "");
    }

    public final static String backTasksPupopSumKey = "back_tasks_pupop_sum";
    public void setBackTasksPupopSum(int sum) {
        prefs.edit().putInt(backTasksPupopSumKey, sum).apply();
    }

    public int getBackTasksPupopSum() {
        return prefs.getInt(backTasksPupopSumKey, -1);
    }

    public final static String advertShanhuCountKey = "advert_shanhu_count";
    public void setAdvertShanhuCount(int count) {
        prefs.edit().putInt(advertShanhuCountKey, count).apply();
    }

    public int getAdvertShanhuCount() {
        // Defaults to 2.
        return prefs.getInt(advertShanhuCountKey, 2);
    }

    public final static String advertCountKey = "advert_count";
    /**
     * Builds the key from "advert_count", the user id and the date string, so each account gets a
     * fresh count of 0 under each new date string.
     */
    public void setAdvertCount(int count) {
        String date = DateFormatUtil.format(new Date());
        putIntForKey(advertCountKey + getUserId() + date, count);
    }
    public int getAdvertCountToday() {
        String date = DateFormatUtil.format(new Date());
        // Reads 0 for a user and date string that have no stored count yet.
        return getIntByKey(advertCountKey + getUserId() + date);
    }

    public final static String advertLoadingTimeoutKey = "advert_loading_timeout";
    public void setAdvertLoadingTimeout(int advertLoadingTimeout) {
        prefs.edit().putInt(advertLoadingTimeoutKey, advertLoadingTimeout).apply();
    }

    public int getAdvertLoadingTimeout() {
        // Defaults to 80. The unit is decided by the callers; this class does not say.
        return prefs.getInt(advertLoadingTimeoutKey, 80);
    }

    public final static String advertServerStatusKey = "advert_server_status";
    public void setAdvertServerStatus(boolean advertServerStatus) {
        prefs.edit().putBoolean(advertServerStatusKey, advertServerStatus).apply();
    }

    public boolean isAdvertServerStatus() {
        // The server and client status flags are stored separately, and both default to false.
        return prefs.getBoolean(advertServerStatusKey, false);
    }

    public final static String advertClientStatusKey = "advert_client_status";
    public void setAdvertClientStatus(boolean advertClientStatus) {
        prefs.edit().putBoolean(advertClientStatusKey, advertClientStatus).apply();
    }

    public boolean isAdvertClientStatus() {
        return prefs.getBoolean(advertClientStatusKey, false);
    }

    public final static String advertClientTimeKey = "advert_client_time";
    public void setAdvertClientTime(int advertClientTime) {
        prefs.edit().putInt(advertClientTimeKey, advertClientTime).apply();
    }

    public int getAdvertClientTime() {
        // Defaults to 10.
        return prefs.getInt(advertClientTimeKey, 10);
    }

    public final static String lastUserIdKey = "last_user_id";

    public void setLastUserId(String lastUserId) {
        // clearSession() writes here.
        prefs.edit().putString(lastUserIdKey, lastUserId).apply();
    }

    /**
     * Empty until the first logout, so the first login on a device always counts as a changed user
     * in loginWithData and resets the four shared guides.
     */
    public String getLastUserId() {
        return prefs.getString(lastUserIdKey, "");
    }

    public final static String advertLimitCountdownStatusKey = "advert_limit_countdown_status";
    public void setAdvertLimitCountdownStatus(boolean advertLimitCountdownStatus) {
        prefs.edit().putBoolean(advertLimitCountdownStatusKey, advertLimitCountdownStatus).apply();
    }

    public boolean isAdvertLimitCountdownStatus() {
        return prefs.getBoolean(advertLimitCountdownStatusKey, false);
    }

    public final static String advertLimitCountdownSecondKey = "advert_limit_countdown_second";
    public void setAdvertLimitCountdownSecond(int advertLimitCountdownSecond) {
        prefs.edit().putInt(advertLimitCountdownSecondKey, advertLimitCountdownSecond).apply();
    }

    public int getAdvertLimitCountdownSecond() {
        // Defaults to 20.
        return prefs.getInt(advertLimitCountdownSecondKey, 20);
    }

    public final static String advertRewardSurplusTimesKey = "advert_reward_surplus_times";
    public void setAdvertRewardSurplusTimes(int advertRewardSurplusTimes) {
        prefs.edit().putInt(advertRewardSurplusTimesKey, advertRewardSurplusTimes).apply();
    }

    public int getAdvertRewardSurplusTimes() {
        // Defaults to 80.
        return prefs.getInt(advertRewardSurplusTimesKey, 80);
    }

    public final static String openPreAdStatusKey = "open_pre_ad_status";

    public void setOpenPreAdStatus(Boolean isOpen) {
        prefs.edit().putBoolean(openPreAdStatusKey, isOpen).apply();
    }

    public Boolean isOpenPreAdStatus() {
        return prefs.getBoolean(openPreAdStatusKey, false);
    }

    public final static String advertIntersCommonKey = "advert_inters_common";
    public void setAdvertIntersCommon(String advertIntersCommon) {
        prefs.edit().putString(advertIntersCommonKey, advertIntersCommon).apply();
    }
    public String getAdvertIntersCommon() {
        // These advert settings are plain strings that this class never parses. Each reads empty
        // when unset.
        return prefs.getString(advertIntersCommonKey, "");
    }

    public final static String advertRewardCommonKey = "advert_reward_common";
    public void setAdvertRewardCommon(String advertRewardCommon) {
        prefs.edit().putString(advertRewardCommonKey, advertRewardCommon).apply();
    }

    public String getAdvertRewardCommon() {
        return prefs.getString(advertRewardCommonKey, "");
    }

    public final static String advertIntersAfterRewardKey = "advert_inters_after_reward";
    public void setAdvertIntersAfterReward(String advertIntersAfterReward) {
        prefs.edit().putString(advertIntersAfterRewardKey, advertIntersAfterReward).apply();
    }
    public String getAdvertIntersAfterReward() {
        return prefs.getString(advertIntersAfterRewardKey, "");
    }

    public final static String advertRewardBdCommonKey = "advert_reward_bd_common";
    public void setAdvertRewardBdCommon(String advertRewardBdCommon) {
        prefs.edit().putString(advertRewardBdCommonKey, advertRewardBdCommon).apply();
    }
    public String getAdvertRewardBdCommon() {
        return prefs.getString(advertRewardBdCommonKey, "");
    }

    public final static String advertOpenKey = "advert_open";
    /**
     * A null or empty list is ignored and the earlier stored list stays. clearAdvertOpen is the
     * way to empty this key. The whole list is written as one JSON array string.
     */
    public void setAdvertOpen(List<AdvertConfigBean> configList) {
        if (configList != null && configList.size() >= 1) {
            try {
                Gson gson = new Gson();
                String tempJson = gson.toJson(configList);
                prefs.edit().putString(advertOpenKey, tempJson).apply();
            } catch (Exception e) {

            }
        }
    }
    /**
     * Writes an empty string rather than removing the key. getAdvertOpen treats that as no data
     * and returns null.
     */
    public void clearAdvertOpen() {
        try {
            prefs.edit().putString(advertOpenKey, "").apply();
        } catch (Exception e) {
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the generic List<AdvertConfigBean> type, so Gson
     * builds AdvertConfigBean elements rather than untyped maps. Returns null both when nothing is
     * stored and when parsing throws.
     */
    public List<AdvertConfigBean> getAdvertOpen() {
        try {
            String result = prefs.getString(advertOpenKey, "");
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            Gson gson = new Gson();
            return gson.fromJson(result, new TypeToken<List<AdvertConfigBean>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public final static String advertHorizontalKey = "advert_horizontal";
    /**
     * Same storage rules as setAdvertOpen, but this key has no clear method here. Once a non-empty
     * list is saved, it can only be replaced by another non-empty list.
     */
    public void setAdvertHorizontal(List<AdvertConfigBean> configList) {
        if (configList != null && configList.size() >= 1) {
            try {
                Gson gson = new Gson();
                String tempJson = gson.toJson(configList);
                prefs.edit().putString(advertHorizontalKey, tempJson).apply();
            } catch (Exception e) {

            }
        }
    }
    /**
     * Returns null for an empty value or a parse failure, otherwise a new list built from the
     * stored JSON on each call.
     */
    public List<AdvertConfigBean> getAdvertHorizontal() {
        try {
            String result = prefs.getString(advertHorizontalKey, "");
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            Gson gson = new Gson();
            return gson.fromJson(result, new TypeToken<List<AdvertConfigBean>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public final static String secondPermissionDialogKey = "second_permission_dialog";
    /**
     * The first and second permission dialog flags are independent, and both default to false.
     */
    public Boolean isSecondPermissionDialog() {
        return prefs.getBoolean(secondPermissionDialogKey, false);
    }
    public void setSecondPermissionDialog(Boolean secondPermissionDialog) {
        prefs.edit().putBoolean(secondPermissionDialogKey, secondPermissionDialog).apply();
    }

    public final static String firstPermissionDialogKey = "first_permission_dialog";

    public Boolean isFirstPermissionDialog() {
        return prefs.getBoolean(firstPermissionDialogKey, false);
    }
    public void setFirstPermissionDialog(Boolean firstPermissionDialog) {
        prefs.edit().putBoolean(firstPermissionDialogKey, firstPermissionDialog).apply();
    }

    public final static String aliSafRegisterStatusKey = "ali_saf_register_status";

    public Boolean isAliSafRegisterStatus() {
        // The four status flags under these keys default to false and are not touched by
        // clearSession.
        return prefs.getBoolean(aliSafRegisterStatusKey, false);
    }
    public void setAliSafRegisterStatus(Boolean status) {
        prefs.edit().putBoolean(aliSafRegisterStatusKey, status).apply();
    }

    public final static String aliSafJihuoStatusKey = "ali_saf_jihuo_status";

    public Boolean isAliSafJihuoStatus() {
        return prefs.getBoolean(aliSafJihuoStatusKey, false);
    }

    public void setAliSafJihuoStatus(Boolean status) {
        prefs.edit().putBoolean(aliSafJihuoStatusKey, status).apply();
    }

    public final static String aliSafCashStatusKey = "ali_saf_cash_status";

    public Boolean isAliSafCashStatus() {
        return prefs.getBoolean(aliSafCashStatusKey, false);
    }

    public void setAliSafCashStatus(Boolean status) {
        prefs.edit().putBoolean(aliSafCashStatusKey, status).apply();
    }

    public final static String aliSafStatusKey = "ali_saf_status";

    public Boolean isAliSafStatus() {
        return prefs.getBoolean(aliSafStatusKey, false);
    }

    public void setAliSafStatus(Boolean status) {
        prefs.edit().putBoolean(aliSafStatusKey, status).apply();
    }

    public final static String superDoublePlaySecondKey = "super_double_play_second";

    public void setSuperDoublePlaySecond(int superDoublePlaySecond) {
        prefs.edit().putInt(superDoublePlaySecondKey, superDoublePlaySecond).apply();
    }
    public int getSuperDoublePlaySecond() {
        // Defaults to 30.
        return prefs.getInt(superDoublePlaySecondKey, 30);
    }

    public final static String homeLuckyItemInfoKey = "home_lucky_item_info";

    /**
     * Ignores null or empty lists, so the last non-empty list stays stored. Serialization errors
     * are swallowed.
     */
    public void setLuckyItemInfoList(List<LuckyItemInfo> luckyItemInfoList) {
        if (luckyItemInfoList != null && luckyItemInfoList.size() >= 1) {
            try {
                Gson gson = new Gson();
                String tempJson = gson.toJson(luckyItemInfoList);
                prefs.edit().putString(homeLuckyItemInfoKey, tempJson).apply();
            } catch (Exception e) {

            }
        }
    }
    /**
     * Parses a fresh list on every call. It returns null when nothing is stored or when the JSON
     * cannot be read.
     */
    public List<LuckyItemInfo> getLuckyItemInfoList() {
        try {
            String result = prefs.getString(homeLuckyItemInfoKey, "");
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            Gson gson = new Gson();
            return gson.fromJson(result, new TypeToken<List<LuckyItemInfo>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public final static String todaySignKey = "today_is_sign";

    public void setTodaySign(boolean todaySign) {
        // The key is "today_is_sign", the user id and the formatted date, built inline the same
        // way setFlagToday builds it. Once the date string changes, the getter falls back to
        // false.
        prefs.edit().putBoolean(todaySignKey + getUserId() +  DateFormatUtil.format(new Date()), todaySign).apply();
    }
    public Boolean isTodaySign() {
        // Reads false for any user and date string with no stored entry.
        return prefs.getBoolean(todaySignKey + getUserId() +  DateFormatUtil.format(new Date()), false);
    }

    public final static String checkSuperDoubleClickKey = "check_super_double_click_status";
    public void setCheckSuperDoubleClick(boolean checkSuperDoubleClick) {
        prefs.edit().putBoolean(checkSuperDoubleClickKey, checkSuperDoubleClick).apply();
    }
    public boolean isCheckSuperDoubleClick() {
        // Defaults to false.
        return prefs.getBoolean(checkSuperDoubleClickKey, false);
    }

    /**
     * General form of the per-user daily flag. Any caller-chosen name gets its own key for the
     * current user and date: name "n" and user "57" give "n57" followed by the date string.
     */
    public void setFlagToday(String name, boolean flag) {
        String date = DateFormatUtil.format(new Date());
        prefs.edit().putBoolean(name + getUserId() + date, flag).apply();
    }
    public boolean hasFlag(String name) {
        // Must be called with the same name, while the same user id is stored and under the same
        // date string, to see a flag written by setFlagToday. Otherwise it returns false.
        String date = DateFormatUtil.format(new Date());
        return prefs.getBoolean(name + getUserId() + date, false);
    }

    public final static String guideDoubleKey = "is_guide_double";
    public void setGuideDouble(boolean isGuideDouble) {
        prefs.edit().putBoolean(guideDoubleKey, isGuideDouble).apply();
    }
    public boolean isGuideDouble() {
        return prefs.getBoolean(guideDoubleKey, false);
    }

    public final static String superCountKey = "super_count";
    public void setSuperCount(int superCountToday) {
        String date = DateFormatUtil.format(new Date());
        // Stores today's count under "super_count", the user id and the date string, through
        // putIntForKey.
        putIntForKey(superCountKey + getUserId() + date, superCountToday);
    }

    public int getSuperCountToday() {
        String date = DateFormatUtil.format(new Date());
        // Reads 0 for a new date string or a different user.
        return getIntByKey(superCountKey + getUserId() + date);
    }

    public final static String superDoubleKey = "super_double";
    /**
     * Unlike setSuperDoubleBeanInfo, a null argument writes nothing and keeps the old value.
     * Serialization goes through the GsonUtils helper, and neither this setter nor its getter
     * catches exceptions.
     */
    public void setSuperDouble(SuperDouble superDouble) {
        if (superDouble == null) {
            return;
        }
        String text = GsonUtils.toJson(superDouble);
        prefs.edit().putString(superDoubleKey, text).apply();
    }

    /**
     * Absent or empty text returns null before any parsing. A parse error in GsonUtils.fromJson is
     * not caught here, so it reaches the caller.
     */
    public SuperDouble getSuperDouble() {
        String str = prefs.getString(superDoubleKey, "");
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return GsonUtils.fromJson(str, SuperDouble.class);
    }

    public final static String floatConfigKey = "float_config";
    /**
     * A null config is skipped, so the previous config stays stored.
     */
    public void setFloatConfig(FloatConfig config) {
        if (config == null) {
            return;
        }
        String text = GsonUtils.toJson(config);
        prefs.edit().putString(floatConfigKey, text).apply();
    }

    public FloatConfig getFloatConfig() {
        // Returns null when nothing has been stored. Otherwise the stored text is parsed with no
        // exception handling.
        String str = prefs.getString(floatConfigKey, "");
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return GsonUtils.fromJson(str, FloatConfig.class);
    }

    public final static String advertDrawKey = "advert_draw";
    /**
     * Same storage rules as setAdvertHorizontal: null or empty lists are ignored, and this key has
     * no clear method.
     */
    public void setAdvertDraw(List<AdvertConfigBean> configList) {
        if (configList != null && configList.size() >= 1) {
            try {
                Gson gson = new Gson();
                String tempJson = gson.toJson(configList);
                prefs.edit().putString(advertDrawKey, tempJson).apply();
            } catch (Exception e) {

            }
        }
    }
    /**
     * Returns null for an empty value or a parse failure.
     */
    public List<AdvertConfigBean> getAdvertDraw() {
        try {
            String result = prefs.getString(advertDrawKey, "");
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            Gson gson = new Gson();
            return gson.fromJson(result, new TypeToken<List<AdvertConfigBean>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * These static counters live only in memory and are shared by all instances. They start at 0
     * again in each new process, and nothing here persists them.
     */
    public static int guideCounter = 0;
    public static int homeCounter = 0;

    // Values stored per user: the key is prefixed with the current user id
    public void setUserString(String key, String value) {
        // The key is the user id, an underscore, then the caller's key: user "57" and "theme"
        // become "57_theme". Before any login the id is empty and the key is "_theme". After
        // logout the previous id is still stored, so writes keep landing on that user's entry.
        prefs.edit().putString(getUserId() + "_" + key, value).apply();
    }

    public String getUserString(String key) {
        // Reads the empty string when the composed key is absent.
        return prefs.getString(getUserId() + "_" + key, "");
    }

    /**
     * A null config is ignored. A zero or negative home refresh rate falls back to 4, and a zero
     * or negative video ad count falls back to 1. For example, rate 0 and count 3 store 4 and 3.
     * Positive values are stored unchanged.
     */
    public void applyConfig(ConfigInfo configInfo) {
        if (configInfo == null) {
            return;
        }
        int adRefreshRate = configInfo.getHome_ad_refresh_rate();
        setAdvertRate(adRefreshRate <= 0 ? 4 : adRefreshRate);
        int advertVideoAdNum = configInfo.getAdvert_video_ad_num();
        setHorizontalRate(advertVideoAdNum <= 0 ? 1 : advertVideoAdNum);
    }

    /**
     * Ends the analytics profile and clears the session without opening any screen.
     */
    public void logoutProfile(Context context) {
        MobclickAgent.onProfileSignOff();
        clearSession();
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the login screen.
     * FLAG_ACTIVITY_CLEAR_TASK removes the current task's activities first, so Back cannot return
     * to signed-in screens.
     */
    public void logout(Context context) {
        MobclickAgent.onProfileSignOff();
        clearSession();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The extra "action" = "logout" is sent only from this path, not from logoutFromActivity.
        intent.putExtra("action", "logout");
        context.startActivity(intent);
    }

    /**
     * Starts LoginActivity with no task flags, so it is pushed on top of the calling activity
     * instead of replacing the task.
     */
    public void logoutFromActivity(Activity activity) {
        MobclickAgent.onProfileSignOff();
        clearSession();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
    /**
     * Passes a null bean, so no loginDataBean extra is added to the MainActivity intent.
     */
    public void login(Context context, String tokenType, String accessToken, final String channelId, final int userId) {
        loginWithData(context, tokenType, accessToken, null, channelId, userId);
    }

    /**
     * Stores the credentials first, then requests user info, then shows the toast and opens
     * MainActivity. The per-user keys can be used before user info arrives because the caller's id
     * is saved at the start.
     */
    public void loginWithData(final Context context, String tokenType, String accessToken, final LoginBean.DataBean bean, final String channelId, final int userId) {

        // The assignment expression sets ShuaApplication.channelId and passes the same value to
        // setToken. For example, tokenType "Bearer" and accessToken "abc" put "Bearer abc" in
        // both. Making channelId non-empty is what turns isLoggedIn() true.
        setToken(ShuaApplication.channelId = tokenType + " " + accessToken);
        // The caller's id is saved at once. If user info succeeds, onSuccess overwrites it with
        // the server's login_user_id.
        setUserId("" + userId);
        // The bare access token goes into the in-memory sessionId, while the stored access token
        // is written on the next step.
        ShuaApplication.sessionId = accessToken;

        setAccessToken(accessToken);
        // All writes in the callback happen only when me.isStatus() is true. Otherwise success
        // changes nothing, and onError only shows the message.
        ApiClient.getInstance().getUserInfo(new ResponseCallback<Me>() {
            @Override
            public void onSuccess(Me me) {
                if (me.isStatus()) {
                    ShuaApplication.gameStatus = me.getData().isGame_status();
                    ShuaApplication.newThreeCashStatus = me.getData().isNew_three_cash_status();
                    // UserPrefs.getInstance() and UserPrefs.this are mixed in this callback. Even
                    // if they were different objects, both write the same sp_rx file.
                    UserPrefs.getInstance().setNewOrOld(me.getData().isNew_or_old());
                    // The channelId parameter, not ShuaApplication.channelId, goes to the
                    // analytics sign-in together with the server's user id.
                    MobclickAgent.onProfileSignIn(channelId,me.getData().getLogin_user_id()+"");
                    // Replaces the id saved from the caller, so per-user keys built after this
                    // point use the server's id.
                    UserPrefs.this.setUserId(me.getData().getLogin_user_id()+"");
                    UserPrefs.this.setUserPhone(me.getData().getLogin_user_mobile() + "");
                    ShuaApplication.isBindWechat = me.getData().isIs_bind_wechat();
                    UserPrefs.getInstance().setWebchatName(me.getData().getWechat_nick_name());
                    // Compares the server's id with the id saved at the last logout. For example,
                    // last "42" and new 57 resets the four shared guides to true, while the same
                    // user signing back in keeps their saved values.
                    if (!Integer.toString(me.getData().getLogin_user_id()).equals(UserPrefs.this.getLastUserId())) {
                        UserPrefs.this.setGiftBubbleGuide(true);
                        UserPrefs.this.setGiftShareGuide(true);
                        UserPrefs.this.setGiftLikeGuide(true);
                        UserPrefs.this.setHomeTotixianGuide(true);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Shows the server message only. The credentials stored before the request are
                // kept, so the user still counts as logged in.
                ErrorToast.show(msg);
            }
        });
        // These steps run right after getUserInfo returns, whichever callback fires, so the
        // success toast and the switch to MainActivity do not depend on the user-info result.
        ToastUtils2.show(context, "登录成功");
        Intent intent = new Intent(context, MainActivity.class);
        // Clearing the task removes the login screens from the back stack, and the new task flag
        // lets a non-Activity context start MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Only loginWithData callers that pass a bean add this extra; login() always passes null.
        if (bean != null) {
            intent.putExtra("loginDataBean", bean);
        }
        context.startActivity(intent);
    }

    /**
     * Reads only the in-memory ShuaApplication.channelId, not the stored token. It turns true in
     * loginWithData and false in clearSession, so in a fresh process it stays false until that
     * static field is set again.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(ShuaApplication.channelId);
    }
}
