// Stand-in for the Aliyun player SDK (com.aliyun.player): not served by any registry; only the members this app calls.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

/**
 * Plays nothing. prepare: onPrepared (onError for a source without a uri). start: onRenderingStart,
 * then onCompletion CLIP_MILLIS later. All on the main looper, each to its listener when one is set;
 * stop and release cancel what is due.
 */
public class AliPlayer implements IPlayer {
    public static final long CLIP_MILLIS = 5000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UrlSource source;
    private OnPreparedListener onPreparedListener;
    private OnRenderingStartListener onRenderingStartListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    public void setDataSource(UrlSource source) {
        this.source = source;
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void redraw() {
    }

    public void setScaleMode(ScaleMode mode) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        onRenderingStartListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void prepare() {
        if (source == null || TextUtils.isEmpty(source.getUri())) {
            mainHandler.post(() -> {
                if (onErrorListener != null) onErrorListener.onError(new ErrorInfo(-1, "no data source"));
            });
            return;
        }
        mainHandler.post(() -> {
            if (onPreparedListener != null) onPreparedListener.onPrepared();
        });
    }

    public void start() {
        if (source == null || TextUtils.isEmpty(source.getUri())) return;
        mainHandler.post(() -> {
            if (onRenderingStartListener != null) onRenderingStartListener.onRenderingStart();
        });
        mainHandler.postDelayed(() -> {
            if (onCompletionListener != null) onCompletionListener.onCompletion();
        }, CLIP_MILLIS);
    }

    public void stop() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
