/*
 * Hands the ad and the close callback to the new screen through static fields, because they cannot
 * travel in the Intent. onCreate takes and clears them, so each show call serves one screen. A
 * static reference to the live screen lets finishCurrent close it from elsewhere. The screen
 * closes itself after SHOW_MS whether or not an ad was given.
 */
package com.garriro.shixiang.advert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mobads.sdk.api.SplashAd;
import com.garriro.shixiang.R;

/**
 * Shows a loaded Baidu splash ad full screen for SHOW_MS, then closes. The close callback given
 * to showWithCallback runs when the screen is destroyed; finishCurrent() closes it early.
 */
public class SplashBaiduActivity extends AppCompatActivity {

    public static final long SHOW_MS = 5000L;

    private static SplashAd pendingAd;
    private static Runnable pendingCallback;
    private static SplashBaiduActivity current;

    public SplashAd splashAd;
    public Runnable closeCallback;

    public static void show(Activity activity, SplashAd splashAd) {
        showWithCallback(activity, splashAd, null);
    }

    public static void showWithCallback(Activity activity, SplashAd splashAd, Runnable onClose) {
        pendingAd = splashAd;
        // A second call before the screen is created overwrites the first ad and callback.
        pendingCallback = onClose;
        activity.startActivity(new Intent(activity, SplashBaiduActivity.class));
    }

    public static void finishCurrent() {
        if (current != null) {
            current.finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_baidu);
        FrameLayout container = findViewById(R.id.fl_splash_baidu);
        splashAd = pendingAd;
        closeCallback = pendingCallback;
        pendingAd = null;
        pendingCallback = null;
        current = this;
        if (splashAd != null) {
            splashAd.show(container);
        }
        container.postDelayed(this::finish, SHOW_MS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked so that when an older screen is destroyed, it does not clear a newer screen that
        // has already replaced current.
        if (current == this) {
            current = null;
        }
        if (closeCallback != null) {
            closeCallback.run();
        }
    }
}
