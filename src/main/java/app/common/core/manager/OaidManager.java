/*
 * fetch asks the MSA SDK for identifiers and reads the OAID inside the listener on the thread that
 * calls it. The result is posted to the main thread, where the first report of this fetch wins and
 * an id is stored before onSuccess. An exception from InitSdk is sent through the same listener
 * with no supplier, so it ends in onFail.
 */
package app.common.core.manager;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import app.channel.data.UserPrefs;
import app.sdk.core.TaskExecutor;

/**
 * Fetches the OAID through the MSA SDK. A supported device's id is stored in UserPrefs and
 * reported through onSuccess; otherwise onFail. Each fetch reports once, on the main thread.
 */
public class OaidManager {

    public static OaidManager instance;

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    public void fetch(Context context, LoadCallback callback) {
        // A one-element array lets the lambda flip it; it is new for each fetch, so a later fetch
        // reports again.
        boolean[] reported = {false};
        IIdentifierListener listener = new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                // No supplier or an unsupported device gives null, which takes the onFail branch
                // just like an empty id.
                String oaid = supplier != null && supplier.isSupported() ? supplier.getOAID() : null;
                TaskExecutor.runOnUiThread(() -> {
                    // If the listener is called more than once, only the first posted result
                    // reaches the callback.
                    if (reported[0]) {
                        return;
                    }
                    reported[0] = true;
                    if (!TextUtils.isEmpty(oaid)) {
                        UserPrefs.getInstance().setOaid(oaid);
                        callback.onSuccess(oaid);
                    } else {
                        callback.onFail();
                    }
                });
            }
        };
        try {
            MdidSdkHelper.InitSdk(context.getApplicationContext(), true, listener);
        } catch (Exception e) {
            // The caller gets onFail instead of the exception.
            listener.OnSupport(false, null);
        }
    }
}
