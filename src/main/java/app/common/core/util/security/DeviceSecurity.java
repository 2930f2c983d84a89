package app.common.core.util.security;

import android.content.Context;
import android.provider.Settings;

/**
 * Device checks behind the environment gate: an installed Xposed framework, enabled accessibility
 * services and USB debugging.
 */
public class DeviceSecurity {

    public static final DeviceSecurity instance = new DeviceSecurity();

    /**
     * True when the Xposed bridge class can be loaded, i.e. the framework is active in this process.
     */
    public boolean isXposedDevice() {
        try {
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The enabled accessibility services ("package/Service:..."), or "" when accessibility is off.
     */
    public String getAccessibilityServiceName(Context context) {
        int enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        if (enabled != 1) {
            return "";
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services == null ? "" : services;
    }

    public boolean isUsbDebugEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }
}
