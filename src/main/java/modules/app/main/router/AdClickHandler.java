package modules.app.main.router;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.garriro.shixiang.ui.gift.H5Activity;

/**
 * Opens an advert's click url: web links in the in-app H5 page, other schemes (deep links into
 * other apps) through the system.
 */
public class AdClickHandler {

    public static AdClickHandler instance;

    public static AdClickHandler getInstance() {
        if (instance == null) {
            synchronized (AdClickHandler.class) {
                if (instance == null) {
                    instance = new AdClickHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when the url is empty or no app handles it.
     */
    public boolean openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            context.startActivity(new Intent(context, H5Activity.class).putExtra("money", url).putExtra("title", ""));
            return true;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
