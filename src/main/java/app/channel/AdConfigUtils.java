package app.channel;

import android.text.TextUtils;

import com.garriro.shixiang.bean.advert.AdvertConfigBean;

import app.channel.data.UserPrefs;
import app.common.core.ads.interstitial.InterstitialManager;

import java.util.List;

/**
 * Tells the Baidu adapter which format a slot served through the reward slot has, from stored
 * config. The interstitial unit and the open-ad (splash) slots are flagged directly; further
 * slots are tagged in comma-separated "slotId:tag" lists (advert_inters_after_reward for
 * interstitial, advert_reward_bd_common for splash; an entry without a tag gets the default tag).
 */
public class AdConfigUtils {

    public static boolean isInterstitialSlot(String slotId) {
        return slotId != null && slotId.equals(InterstitialManager.getUnitId());
    }

    public static String getInterstitialSlotTag(String slotId) {
        return tagOf(UserPrefs.getInstance().getAdvertIntersAfterReward(), slotId, "inters");
    }

    public static boolean isSplashSlot(String slotId) {
        List<AdvertConfigBean> open = UserPrefs.getInstance().getAdvertOpen();
        if (open == null || slotId == null) {
            return false;
        }
        for (AdvertConfigBean bean : open) {
            if (slotId.equals(bean.getOrigin_id())) {
                return true;
            }
        }
        return false;
    }

    public static String getSplashSlotTag(String slotId) {
        return tagOf(UserPrefs.getInstance().getAdvertRewardBdCommon(), slotId, "splash");
    }

    /**
     * Extra report parameters on Baidu requests are switched by the stored "update_need_report"
     * flag.
     */
    public static boolean isCustomParamsEnabled() {
        return UserPrefs.getInstance().isUpdateNeedReport();
    }

    /**
     * The tag of slotId in a "slotId:tag,slotId" list, the default tag for an untagged entry, or
     * "" when the slot is not listed.
     */
    private static String tagOf(String list, String slotId, String defaultTag) {
        if (TextUtils.isEmpty(list) || TextUtils.isEmpty(slotId)) {
            return "";
        }
        for (String entry : list.split(",")) {
            String[] parts = entry.trim().split(":", 2);
            if (parts[0].equals(slotId)) {
                return parts.length > 1 && !TextUtils.isEmpty(parts[1]) ? parts[1] : defaultTag;
            }
        }
        return "";
    }
}
