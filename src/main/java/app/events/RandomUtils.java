package app.events;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.UUID;

/**
 * Request ids and the app/device facts sent with requests: version name, OS type, user agent,
 * process name and device model. key is the secret HomeViewModel signs with (SignUtils); the
 * backend checks the same value.
 */
public class RandomUtils {

    public static String key = "YOUR_SIGN_KEY";

    /**
     * A fresh id for each request, e.g. "3f2b8c1e-4d0a-4c7e-9b1f-2a6d8e0c5b71".
     */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    /**
     * A fresh 32-character hex id that ties the reports of one ad load together.
     */
    public static String generateTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsType() {
        return "android";
    }

    /**
     * The installed version name, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * For example "Shixiang/1.0.0 (Linux; Android 14; Pixel 7)".
     */
    public static String getUserAgent(Context context) {
        return "Shixiang/" + getVersionName(context) + " (Linux; Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + ")";
    }

    /**
     * The name of the process this code runs in; the main process is named after the package, which
     * is also the answer when the system gives no name.
     */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Application.getProcessName() != null) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
