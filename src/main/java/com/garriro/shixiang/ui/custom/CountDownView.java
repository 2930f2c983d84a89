/*
 * Draws a thin ring and, over it, an arc that grows clockwise from the top as a countdown elapses.
 * start() sets the total and remaining time and launches a CountDownTimer that ticks every 50 ms;
 * each tick stores the time left and redraws. pause() cancels the timer but keeps remainingMillis,
 * and resume() builds a new timer from it. timer and paused together decide whether onDraw shows
 * progress.
 */
package com.garriro.shixiang.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around the reward bubble: it fills while a countdown runs and calls the listener when
 * the time is up. A running countdown can be paused and resumed with its remaining time.
 */
public class CountDownView extends View {

    public interface CountDownViewListener {
        void onFinish();
    }

    public CountDownViewListener listener;
    public CountDownTimer timer;
    public long totalMillis;
    /**
     * The time left as of the last tick, which can lag by up to one 50 ms tick; a resumed
     * countdown restarts from it.
     */
    public long remainingMillis;
    public boolean paused;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFFFA800"));
    }

    public void setCountDownViewListener(CountDownViewListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new countdown of millis, replacing any running or paused one.
     */
    public void start(long millis) {
        cancelTimer();
        totalMillis = millis;
        remainingMillis = millis;
        paused = false;
        run();
    }

    /**
     * Holds a running countdown; does nothing when none runs.
     */
    public void pause() {
        // timer is null after a finish, a stop or an earlier pause, so in those cases nothing
        // changes.
        if (timer == null) {
            return;
        }
        cancelTimer();
        paused = true;
    }

    public void resume() {
        // Only a paused countdown restarts; after stop() or a finish this does nothing.
        if (!paused) {
            return;
        }
        paused = false;
        run();
    }

    public void stop() {
        cancelTimer();
        paused = false;
        remainingMillis = 0;
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    private void run() {
        timer = new CountDownTimer(remainingMillis, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                invalidate();
            }

            @Override
            public void onFinish() {
                // Cleared first so that onDraw and pause() see no running timer; the last tick may
                // not reach zero, hence the explicit 0.
                timer = null;
                remainingMillis = 0;
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A countdown cut off here is neither running nor paused, so resume() will not restart it.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = trackPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the ring inside the view bounds instead of clipped at
        // the edges.
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        if (totalMillis > 0 && (timer != null || paused)) {
            // The elapsed share of a full circle: a total of 10000 with 2500 remaining gives 270
            // degrees, drawn from -90, the top.
            float sweep = 360f * (totalMillis - remainingMillis) / totalMillis;
            canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
        }
    }
}
