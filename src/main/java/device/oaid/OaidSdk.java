package device.oaid;

import android.content.Context;
import android.text.TextUtils;

/**
 * Gets the OAID: OaidHelper's kept copy when there is one, else a fresh read.
 */
public class OaidSdk {

    public static void getOaid(Context context, OaidListener listener) {
        if (!TextUtils.isEmpty(OaidHelper.oaid)) {
            listener.onOAIDGetComplete(OaidHelper.oaid);
            return;
        }
        OaidHelper.fetch(context, listener);
    }
}
