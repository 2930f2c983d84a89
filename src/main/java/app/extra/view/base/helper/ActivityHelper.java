package app.extra.view.base.helper;

import android.app.Activity;
import android.view.View;

/**
 * Re-lays out and redraws an activity's window, e.g. after a dialog with the soft keyboard has
 * closed over it. A missing or finishing activity is left alone.
 */
public class ActivityHelper {

    public static void refresh(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.requestLayout();
        decor.invalidate();
    }
}
