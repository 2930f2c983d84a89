package app.common.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garriro.shixiang.ShuaApplication;

import java.util.HashMap;
import java.util.Map;

import app.ads2.EventTracker;

/**
 * Runs while the main screen lives. When it starts it reports the install channel the app was
 * started from ("channel_active" with the channel).
 */
public class ChannelService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Map<String, Object> params = new HashMap<>();
        params.put("channel", ShuaApplication.qupaiChannel);
        EventTracker.getInstance().trackEvent("channel_active", params);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
