package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The distribution channel (market) the app was built for, from the manifest meta-data
 * UMENG_CHANNEL, or "official" when the manifest names none.
 */
public class ChannelUtil {

    public static final String META_CHANNEL = "UMENG_CHANNEL";
    public static final String DEFAULT_CHANNEL = "official";

    private static String channel;

    public static String getMarketId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData != null ? info.metaData.get(META_CHANNEL) : null;
            if (value != null && !TextUtils.isEmpty(value.toString())) {
                return value.toString();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return DEFAULT_CHANNEL;
    }

    /**
     * Read once and kept for the process.
     */
    public static String getChannel(Context context) {
        if (channel == null) {
            channel = getMarketId(context);
        }
        return channel;
    }
}
