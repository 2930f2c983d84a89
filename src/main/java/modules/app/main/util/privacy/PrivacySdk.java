package modules.app.main.util.privacy;

import android.content.Context;

import app.channel.data.UserPrefs;
import app.startup.UmengHelper;

/**
 * Privacy-compliant SDK start. Before the user accepts the privacy policy, analytics may only be
 * pre-initialised (Umeng preInit, which collects nothing); the full init runs later in
 * AppInitializer. The data-collection and personalised-content switches are kept for the SDK set-up
 * to read.
 */
public class PrivacySdk {

    public static final PrivacySdk instance = new PrivacySdk();

    public boolean dataCollection = true;
    public boolean personalized = true;

    public void setDataCollection(Context context, boolean enabled) {
        dataCollection = enabled;
    }

    public void setPersonalized(Context context, boolean enabled) {
        personalized = enabled;
    }

    public void init(Context context) {
        if (!UserPrefs.getInstance().isPrivacy()) {
            UmengHelper.getInstance().preInit();
        }
    }
}
