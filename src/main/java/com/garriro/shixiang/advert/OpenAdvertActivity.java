package com.garriro.shixiang.advert;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.garriro.shixiang.R;
import com.garriro.shixiang.ShuaApplication;
import com.garriro.shixiang.bean.advert.AdvertConfigBean;

/**
 * Open (splash) ad shown when the app returns from the background. It loads the mediation splash
 * for the configured open-ad unit and closes itself, back to the previous screen, when the ad
 * ends, is skipped or fails.
 */
public class OpenAdvertActivity extends AppCompatActivity {

    public static final int LOAD_TIMEOUT_MS = 3500;

    public GMSplashAd splashAd;
    public FrameLayout container;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_advert);
        container = findViewById(R.id.fl_open_advert);
        // The splash's open-ad source gives the unit id only when it is a mediation unit: a self or
        // Kuaishou id means nothing to the mediation SDK, so those fall back to the placeholder unit
        // as SplashActivity.loadGmSplash("") does.
        String adUnitId = "YOUR_GM_SPLASH_AD_UNIT_ID";
        AdvertConfigBean source = ShuaApplication.openConfig == null ? null : ShuaApplication.openConfig.getOpenConfig();
        if (source != null && !source.isSelf() && !source.isKs() && !source.isKlein()) {
            adUnitId = source.getOrigin_id();
        }
        splashAd = new GMSplashAd(this, adUnitId);
        splashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdShow() {
                ShuaApplication.lastAdShownTime = System.currentTimeMillis();
            }

            @Override
            public void onAdShowFail(@NonNull AdError adError) {
                finish();
            }

            @Override
            public void onAdDismiss() {
                finish();
            }

            @Override
            public void onAdSkip() {
                finish();
            }
        });
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(UIUtils.getScreenWidth(this), UIUtils.getScreenHeight(this))
                .setTimeOut(LOAD_TIMEOUT_MS)
                .build();
        splashAd.loadAd(adSlot, null, new GMSplashAdLoadCallback() {
            @Override
            public void onAdLoadTimeout() {
                runOnUiThread(() -> finish());
            }

            @Override
            public void onSplashAdLoadFail(@NonNull AdError adError) {
                runOnUiThread(() -> finish());
            }

            @Override
            public void onSplashAdLoadSuccess() {
                splashAd.showAd(container);
            }
        });
    }
}
