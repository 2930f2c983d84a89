// Stand-in for the Pangrowth DP content SDK (com.bytedance.sdk.dp): not served by any registry; only the members this app calls.
package com.bytedance.sdk.dp.core;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDramaListener;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A player that plays nothing: it shows the title and episode, and runs each video for a fixed
 * time. A drama moves episode by episode (a tap is a swipe to the next one; the end of an episode
 * goes on to the next); an episode the listener blocks waits for showAdIfNeeded's callback. A
 * feed (draw) walks the catalogue, with an ad page every AD_EVERY pages.
 */
public class DPPlayerFragment extends Fragment implements IDPWidget {
    public static final long EPISODE_MILLIS = 60_000;
    public static final long CLIP_MILLIS = 15_000;
    public static final int AD_EVERY = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::onCompletion;
    private DPDrama drama;
    private IDPDramaListener dramaListener;
    private List<DPDrama> feed;
    private IDPDrawListener drawListener;
    private IDPAdListener adListener;
    private boolean hideClose;
    private View.OnClickListener closeListener;
    private TextView label;
    private int index;
    private boolean started;
    private boolean blocked;
    private boolean playing;
    private boolean paused;
    private long remaining;
    private long playStart;

    public static DPPlayerFragment forDrama(DPWidgetDramaDetailParams params) {
        DPPlayerFragment fragment = new DPPlayerFragment();
        fragment.drama = params.mDrama;
        fragment.dramaListener = params.mListener;
        fragment.hideClose = params.mHideClose;
        fragment.closeListener = params.mCloseListener;
        return fragment;
    }

    public static DPPlayerFragment forDraw(DPWidgetDrawParams params, List<DPDrama> feed) {
        DPPlayerFragment fragment = new DPPlayerFragment();
        fragment.feed = feed;
        // The listener is optional: a feed without one (the pure home feed) still plays.
        fragment.drawListener = params.mListener != null ? params.mListener : new IDPDrawListener() {
        };
        fragment.adListener = params.mAdListener;
        fragment.hideClose = params.mHideClose;
        fragment.closeListener = params.mCloseListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        root.setOnClickListener(v -> next());
        label = new TextView(inflater.getContext());
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        root.addView(label, new FrameLayout.LayoutParams(-1, -1));
        if (!hideClose) {
            TextView close = new TextView(inflater.getContext());
            close.setText("关闭");
            close.setTextColor(Color.WHITE);
            close.setPadding(30, 30, 30, 30);
            close.setOnClickListener(v -> {
                if (drama != null) dramaListener.onDPClose(); else drawListener.onDPClose();
                if (closeListener != null) closeListener.onClick(v);
            });
            root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        }
        showLabel();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null || !shown()) return;
        if (!started) {
            start();
        } else if (paused) {
            resumePlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playing) pausePlay();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden && playing) {
            pausePlay();
        } else if (!hidden && !started && isResumed()) {
            start();
        } else if (!hidden && paused) {
            resumePlay();
        }
    }

    /** A player plays only on screen: not while it or a fragment holding it is hidden. */
    private boolean shown() {
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            if (f.isHidden()) return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        if (playing) pausePlay();
        super.onDestroyView();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        paused = false;
    }

    @Override
    public void setCurrentDramaIndex(int index) {
        goTo(index);
    }

    @Override
    public int getCurrentDramaIndex() {
        return index;
    }

    private void start() {
        started = true;
        List<Map<String, Object>> list = new ArrayList<>();
        if (drama != null) {
            // Request start and success come at once, and onDPRequestFail is never called here;
            // the SDK fetches the content over the network and can report a failure.
            dramaListener.onDPRequestStart(null);
            list.add(map());
            dramaListener.onDPRequestSuccess(list);
            goTo(Math.max(1, drama.current));
        } else {
            drawListener.onDPRequestStart(null);
            for (DPDrama item : feed) {
                list.add(Collections.<String, Object>singletonMap("group_id", item.id));
            }
            drawListener.onDPRequestSuccess(list);
            goTo(0);
        }
    }

    private void goTo(int target) {
        handler.removeCallbacks(completion);
        if (playing || paused) over();
        playing = false;
        paused = false;
        blocked = false;
        index = target;
        Map<String, Object> map = map();
        if (drama != null) {
            dramaListener.onDPPageChange(target, map);
            if (dramaListener.isNeedBlock(drama, target, map)) {
                blocked = true;
                showLabel();
                dramaListener.showAdIfNeeded(drama, () -> {
                    if (index == target && blocked) play();
                }, map);
                return;
            }
        } else {
            drawListener.onDPPageChange(target);
            drawListener.onDPPageChange(target, map);
        }
        play();
    }

    private void play() {
        blocked = false;
        showLabel();
        Map<String, Object> map = map();
        // All four ad events fire at once and always succeed here; the SDK requests the ad over
        // the network and may call onDPAdRequestFail or onDPAdFillFail instead.
        if (isAdPage()) {
            adListener.onDPAdRequest(map);
            adListener.onDPAdRequestSuccess(map);
            adListener.onDPAdShow(map);
            adListener.onDPAdPlayStart(map);
        } else if (drama != null) {
            dramaListener.onDPVideoPlay(map);
        } else {
            drawListener.onDPVideoPlay(map);
        }
        // Every episode runs 60 s and every feed or ad clip 15 s, whatever its content, where the
        // SDK plays each video for its own length.
        remaining = drama != null ? EPISODE_MILLIS : CLIP_MILLIS;
        runTimer();
    }

    private void runTimer() {
        playing = true;
        paused = false;
        playStart = SystemClock.uptimeMillis();
        handler.postDelayed(completion, remaining);
    }

    private void pausePlay() {
        handler.removeCallbacks(completion);
        remaining -= SystemClock.uptimeMillis() - playStart;
        playing = false;
        paused = true;
        if (isAdPage()) adListener.onDPAdPlayPause(map());
        else if (drama != null) dramaListener.onDPVideoPause(map());
        else drawListener.onDPVideoPause(map());
    }

    private void resumePlay() {
        if (isAdPage()) adListener.onDPAdPlayContinue(map());
        else if (drama != null) dramaListener.onDPVideoContinue(map());
        else drawListener.onDPVideoContinue(map());
        runTimer();
    }

    private void onCompletion() {
        if (isAdPage()) adListener.onDPAdPlayComplete(map());
        else if (drama != null) dramaListener.onDPVideoCompletion(map());
        else drawListener.onDPVideoCompletion(map());
        if (drama != null && index >= drama.total) {
            over();
            playing = false;
        } else {
            next();
        }
    }

    private void next() {
        if (drama == null || index < drama.total) goTo(index + 1);
    }

    private void over() {
        if (isAdPage()) return;
        if (drama != null) dramaListener.onDPVideoOver(map());
        else drawListener.onDPVideoOver(map());
    }

    private boolean isAdPage() {
        return drama == null && adListener != null && index % AD_EVERY == AD_EVERY - 1;
    }

    private Map<String, Object> map() {
        Map<String, Object> map = new HashMap<>();
        map.put("index", index);
        if (drama != null) {
            map.put("drama_id", drama.id);
            map.put("title", drama.title);
            map.put("total", drama.total);
        } else if (!isAdPage()) {
            // The feed loops over the one catalogue, so index 7 of a five-drama feed shows item 2,
            // where the SDK's feed loads further items.
            DPDrama item = feed.get(index % feed.size());
            map.put("group_id", item.id);
            map.put("title", item.title);
        }
        return map;
    }

    private void showLabel() {
        if (label == null) return;
        if (drama != null) {
            label.setText(drama.title + "\n" + String.format("第%d集", index) + (blocked ? "\n未解锁" : ""));
        } else {
            label.setText(isAdPage() ? "广告" : feed.get(index % feed.size()).title);
        }
    }
}
