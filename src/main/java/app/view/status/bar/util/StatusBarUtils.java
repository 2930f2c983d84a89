package app.view.status.bar.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling. setLightMode gives a light bar with dark icons (or light icons when light is
 * false); with fullScreen the bar turns transparent and the content is drawn beneath it.
 * setColor paints the bar in a colour, with dark icons when light is true.
 */
public class StatusBarUtils {

    public static void setLightMode(Activity activity, boolean light, boolean fullScreen) {
        int color = fullScreen ? Color.TRANSPARENT : (light ? Color.WHITE : Color.BLACK);
        apply(activity, color, light, fullScreen);
    }

    public static void setColor(Activity activity, int color, boolean light) {
        apply(activity, color, light, false);
    }

    private static void apply(Activity activity, int color, boolean light, boolean fullScreen) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);
    }
}
