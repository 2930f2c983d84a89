// Stand-in for the Umeng SDK (com.umeng analytics, commonsdk, socialize): not served by any registry; only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Sign-in. isInstall asks the package manager for the platform's client app. getPlatformInfo
 * answers with the account the stand-in's settings hold for the platform: keys
 * "<PLATFORM>.<field>" (uid, openid, unionid, name, iconurl, gender, city) in umeng/accounts.properties
 * on the class path, each overridable by the system property "umeng.<PLATFORM>.<field>". onStart
 * and onComplete (or onError when no account is set) run on the main looper.
 */
public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;
    private static final String[] FIELDS = {"uid", "openid", "unionid", "name", "iconurl", "gender", "city"};
    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = account(platform);
        mainHandler.post(() -> listener.onStart(platform));
        mainHandler.post(() -> {
            if (data.isEmpty()) {
                listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("no " + platform + " account set"));
            } else {
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    private Map<String, String> account(SHARE_MEDIA platform) {
        Properties settings = new Properties();
        try (InputStream in = UMShareAPI.class.getResourceAsStream("/umeng/accounts.properties")) {
            if (in != null) settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
        Map<String, String> data = new HashMap<>();
        for (String field : FIELDS) {
            String key = platform.name() + "." + field;
            String value = System.getProperty("umeng." + key, settings.getProperty(key));
            if (value != null) data.put(field, value);
        }
        return data;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
