package device.info;

import android.content.Context;
import android.net.Uri;

import app.channel.data.AppConstants;

/**
 * The backend server's host name, taken from the configured base URL, e.g. "127.0.0.1" for
 * "http://127.0.0.1:8899/".
 */
public class DeviceInfo {

    public static String getServerHost(Context context) {
        return Uri.parse(AppConstants.getBaseUrl()).getHost();
    }
}
