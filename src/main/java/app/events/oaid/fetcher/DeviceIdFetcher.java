package app.events.oaid.fetcher;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Reads the OAID through the MSA SDK (com.bun.miitmdid) and hands it to the callback once: the id,
 * or null when the device offers none.
 */
public class DeviceIdFetcher {

    public interface Callback {
        void onIdReceived(String oaid);
    }

    public Callback callback;

    public DeviceIdFetcher(Callback callback) {
        this.callback = callback;
    }

    public void fetch(Context context) {
        MdidSdkHelper.InitSdk(context, true, (isSupport, supplier) -> callback.onIdReceived(readOaid(supplier)));
    }

    private static String readOaid(IdSupplier supplier) {
        if (supplier == null || !supplier.isSupported()) {
            return null;
        }
        return supplier.getOAID();
    }
}
