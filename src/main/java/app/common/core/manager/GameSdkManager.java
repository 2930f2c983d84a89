package app.common.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.garriro.shixiang.ShuaApplication;
import com.garriro.shixiang.ui.gift.H5Activity;
import com.garriro.shixiang.ui.mine.LoginActivity;

import app.channel.data.AppConstants;
import app.channel.data.UserPrefs;
import app.common.core.ads.DeviceIdStore;

/**
 * The game centre, an H5 page opened for the signed-in user with the device id. init takes the
 * app's current OAID as that device id; open needs a signed-in user, else it opens the login
 * screen.
 */
public class GameSdkManager {

    public static GameSdkManager instance;

    public static GameSdkManager getInstance() {
        if (instance == null) {
            synchronized (GameSdkManager.class) {
                if (instance == null) {
                    instance = new GameSdkManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        DeviceIdStore.getInstance().setOaid(ShuaApplication.oaid);
    }

    public void open(Activity activity) {
        if (!UserPrefs.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        Uri.Builder url = Uri.parse(AppConstants.h5BaseUrl + "game").buildUpon()
                .appendQueryParameter("user_id", UserPrefs.getInstance().getUserId());
        String oaid = DeviceIdStore.getInstance().getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            url.appendQueryParameter("oaid", oaid);
        }
        activity.startActivity(new Intent(activity, H5Activity.class)
                .putExtra("money", url.build().toString())
                .putExtra("title", "游戏中心"));
    }
}
