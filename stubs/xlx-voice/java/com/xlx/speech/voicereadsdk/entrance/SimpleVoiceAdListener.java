// Stand-in for the XLX voice-ad SDK (com.xlx.speech.voicereadsdk): not served by any registry; only the members this app calls.
package com.xlx.speech.voicereadsdk.entrance;

public class SimpleVoiceAdListener {

    public void onAdShow() {
    }

    public void onAdError(int code) {
    }

    public void onRewardVerify(String userId, String resourceId, String mediaExtra) {
    }

    public void onAdClose() {
    }
}
