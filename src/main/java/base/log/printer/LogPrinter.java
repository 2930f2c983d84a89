package base.log.printer;

import android.util.Log;

/**
 * Writes Logger lines to logcat.
 */
public class LogPrinter {

    public void print(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
