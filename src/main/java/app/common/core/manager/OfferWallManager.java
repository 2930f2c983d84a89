package app.common.core.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garriro.shixiang.ui.gift.H5Activity;

import app.channel.data.AppConstants;
import app.channel.data.UserPrefs;

/**
 * Offer walls (task wall, game wall): H5 pages listing tasks the user is rewarded for, opened
 * with the user id so completions are credited to that user.
 */
public class OfferWallManager {

    public static OfferWallManager instance;

    public static OfferWallManager getInstance() {
        if (instance == null) {
            synchronized (OfferWallManager.class) {
                if (instance == null) {
                    instance = new OfferWallManager();
                }
            }
        }
        return instance;
    }

    public void openTaskWall(Activity activity) {
        open(activity, "task", "任务墙");
    }

    public void openGameWall(Activity activity) {
        open(activity, "game", "游戏墙");
    }

    private void open(Activity activity, String wall, String title) {
        String url = Uri.parse(AppConstants.h5BaseUrl + "offer_wall").buildUpon()
                .appendQueryParameter("wall", wall)
                .appendQueryParameter("user_id", UserPrefs.getInstance().getUserId())
                .build().toString();
        activity.startActivity(new Intent(activity, H5Activity.class)
                .putExtra("money", url)
                .putExtra("title", title));
    }
}
