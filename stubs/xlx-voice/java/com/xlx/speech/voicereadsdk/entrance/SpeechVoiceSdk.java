// Stand-in for the XLX voice-ad SDK (com.xlx.speech.voicereadsdk): not served by any registry; only the members this app calls.
package com.xlx.speech.voicereadsdk.entrance;

import android.content.Context;

import com.xlx.speech.voicereadsdk.bean.VoiceConfig;

public class SpeechVoiceSdk {
    private static final SpeechVoiceAdManager AD_MANAGER = new SpeechVoiceAdManager();

    public static void init(Context context, VoiceConfig config) {
    }

    public static SpeechVoiceAdManager getAdManger() {
        return AD_MANAGER;
    }
}
