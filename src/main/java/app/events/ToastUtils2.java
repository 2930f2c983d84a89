package app.events;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Short toasts. The error, warning and info forms also write the message to the log at their
 * level, so problems shown to the user can be found in logcat.
 */
public class ToastUtils2 {

    private static final String TAG = "ToastUtils2";

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String message) {
        Log.e(TAG, String.valueOf(message));
        show(context, message);
    }

    public static void showWarning(Context context, String message) {
        Log.w(TAG, String.valueOf(message));
        show(context, message);
    }

    public static void showInfo(Context context, String message) {
        Log.i(TAG, String.valueOf(message));
        show(context, message);
    }
}
