// Stand-in for the Pangrowth DP content SDK (com.bytedance.sdk.dp): not served by any registry; only the members this app calls.
package com.bytedance.sdk.dp.core;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Serves the drama catalogue from the class-path file dpsdk/dramas.json. */
public class DPFactory implements IDPWidgetFactory {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** A fresh copy of the whole catalogue, so callers may change the dramas they get. */
    public static List<DPDrama> catalogue() {
        return new Gson().fromJson(
                new InputStreamReader(DPFactory.class.getResourceAsStream("/dpsdk/dramas.json"), StandardCharsets.UTF_8),
                new TypeToken<List<DPDrama>>() {}.getType());
    }

    @Override
    public void requestAllDrama(int page, int count, DramaCallback callback) {
        List<DPDrama> all = catalogue();
        int from = Math.min(all.size(), Math.max(0, (page - 1) * count));
        List<DPDrama> dramas = new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
        mainHandler.post(() -> callback.onSuccess(dramas, new HashMap<>()));
    }

    @Override
    public IDPWidget createDramaDetail(DPWidgetDramaDetailParams params) {
        return DPPlayerFragment.forDrama(params);
    }

    @Override
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return DPPlayerFragment.forDraw(params, catalogue());
    }
}
