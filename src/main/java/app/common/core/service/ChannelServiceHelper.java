/*
 * One shared helper whose two calls start and stop ChannelService by explicit intent; stopService
 * ends it however many startService calls came before.
 */
package app.common.core.service;

import android.content.Context;
import android.content.Intent;

/**
 * Starts ChannelService with the main screen and stops it when the main screen is destroyed.
 */
public class ChannelServiceHelper {

    private static ChannelServiceHelper instance;

    public static ChannelServiceHelper getInstance() {
        if (instance == null) {
            synchronized (ChannelServiceHelper.class) {
                if (instance == null) {
                    instance = new ChannelServiceHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Each call delivers onStartCommand again, so channel_active is reported once per call.
     */
    public void startService(Context context) {
        context.startService(new Intent(context, ChannelService.class));
    }

    public void stopService(Context context) {
        context.stopService(new Intent(context, ChannelService.class));
    }
}
