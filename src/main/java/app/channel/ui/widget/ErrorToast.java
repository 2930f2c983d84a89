package app.channel.ui.widget;

import android.widget.Toast;

import com.garriro.shixiang.ShuaApplication;

import base.log.Logger;

/**
 * Debug messages. show logs the message as an error and, while enabled, also toasts it; log only
 * writes a debug line. Toasts are off until setEnabled(true).
 */
public class ErrorToast {

    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        ErrorToast.enabled = enabled;
    }

    public static void show(String message) {
        Logger.e(String.valueOf(message));
        if (enabled) {
            Toast.makeText(ShuaApplication.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void log(String message) {
        Logger.d(message);
    }
}
