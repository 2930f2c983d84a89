package device.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Keeps the OAID for the process. init reads it once through the MSA SDK (com.bun.miitmdid), so
 * later OaidSdk.getOaid calls answer from memory.
 */
public class OaidHelper {

    public static String oaid;

    public static void init(Context context) {
        fetch(context.getApplicationContext(), null);
    }

    /**
     * Reads the id through the MSA SDK and keeps it; the listener, when given, gets the id or the
     * error.
     */
    public static void fetch(Context context, OaidListener listener) {
        MdidSdkHelper.InitSdk(context, true, (isSupport, supplier) -> {
            String id = supplier != null && supplier.isSupported() ? supplier.getOAID() : null;
            if (!TextUtils.isEmpty(id)) {
                oaid = id;
            }
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(id)) {
                listener.onOAIDGetError(new IllegalStateException("OAID is not supported on this device"));
            } else {
                listener.onOAIDGetComplete(id);
            }
        });
    }
}
