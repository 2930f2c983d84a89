// Stand-in for the XLX voice-ad SDK (com.xlx.speech.voicereadsdk): not served by any registry; only the members this app calls.
package com.xlx.speech.voicereadsdk.entrance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xlx.speech.voicereadsdk.bean.AdSlot;

/**
 * loadVoiceAd: onAdLoadSuccess(ecpm). showVoiceAd (after a load): onAdShow, onRewardVerify(user
 * id, resource id, media extra), onAdClose; without a loaded ad, onAdError(ERROR_NO_AD).
 * All on the main looper.
 */
public class SpeechVoiceAdManager {
    public static final int ERROR_NO_AD = 8009;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSlot loaded;

    public void loadVoiceAd(Activity activity, AdSlot adSlot, VoiceAdLoadListener listener) {
        mainHandler.post(() -> {
            loaded = adSlot;
            listener.onAdLoadSuccess(System.getProperty("xlx.ecpm", "10"));
        });
    }

    public void showVoiceAd(Activity activity, SimpleVoiceAdListener listener) {
        AdSlot slot = loaded;
        loaded = null;
        if (slot == null) {
            mainHandler.post(() -> listener.onAdError(ERROR_NO_AD));
            return;
        }
        mainHandler.post(listener::onAdShow);
        mainHandler.post(() -> listener.onRewardVerify(slot.getUserId(), slot.getResourceId(), slot.getMediaExtra()));
        mainHandler.post(listener::onAdClose);
    }
}
