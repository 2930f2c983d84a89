package modules.app.main.util.privacy;

import android.content.Context;

import app.channel.data.UserPrefs;
import app.startup.UmengHelper;

/**
 * Privacy-compliant SDK start. Before the user accepts the privacy policy, analytics may only be
 * pre-initialised (Umeng preInit, which collects nothing); the full init runs later in
 * AppInitializer.
 */
public class PrivacySdk {

    public static final PrivacySdk instance = new PrivacySdk();

    public void setDataCollection(Context context, boolean enabled) {
    }

    public void setPersonalized(Context context, boolean enabled) {
    }

    public void init(Context context) {
        if (!UserPrefs.getInstance().isPrivacy()) {
            UmengHelper.getInstance().preInit();
        }
    }
}
