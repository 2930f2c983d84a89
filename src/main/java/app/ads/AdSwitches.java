package app.ads;

import app.channel.data.AppConstants;
import app.channel.data.UserPrefs;

/**
 * App-wide ad switches. Review mode is the audit flag; pure mode is the stored edition flag
 * KEY_PURE_MODE (1 in the pure edition); the ad switch comes from the stored ad config (written by
 * DramaPreloader.load); showing/loading track the ad on screen.
 */
public class AdSwitches {

    public static final String KEY_PURE_MODE = "ad_pure_mode";

    private static volatile boolean adShowing;
    private static volatile boolean adLoading;

    /**
     * Pure edition: no reward layer, only the plain home and mine tabs.
     */
    public static boolean isPureMode() {
        return UserPrefs.getInstance().getIntByName(KEY_PURE_MODE) == 1;
    }

    /**
     * App-store review: reward wording is dropped and the splash skips its device and SIM checks.
     */
    public static boolean isReviewMode() {
        return AppConstants.isAuditMode;
    }

    public static boolean isEnabled() {
        return isReviewMode();
    }

    /**
     * Ads are closed until the ad config has switched them on.
     */
    public static boolean isClosed() {
        return isPureMode() || !UserPrefs.getInstance().isAdOpen();
    }

    public static boolean isAdShowing() {
        return adShowing;
    }

    public static void setAdShowing(boolean showing) {
        adShowing = showing;
    }

    public static boolean isAdLoading() {
        return adLoading;
    }

    public static void setAdLoading(boolean loading) {
        adLoading = loading;
    }
}
