/*
 * Registers an application-wide lifecycle callback that, on each resume of an allowed activity,
 * adds the floating view to that activity's decor view. The config object doubles as the view's
 * tag, which is how show finds a view it already added and avoids stacking a second one on later
 * resumes. Each attach call registers a separate callback that stays registered, and only
 * onActivityResumed does any work.
 */
package floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garriro.shixiang.ShuaApplication;

import floatwindow.widget.builder.FloatWindowFactory;

/**
 * Shows a floating window on the activities its config allows: each time such an activity resumes
 * without one, the layout is inflated over its whole window (on the decor view, so setContentView
 * does not remove it), at the right edge unless the layout sets its own gravity. A draggable
 * window follows the finger.
 */
public class FloatManager {

    public static void attach(FloatWindowFactory.Config config) {
        ShuaApplication.appContext.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Checked on every resume, so an activity already running when attach is called
                // gets the view on its next resume.
                if (config.allows(activity)) {
                    show(activity, config);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void show(Activity activity, FloatWindowFactory.Config config) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The tag is the config itself, so only a view added with this same config matches; a
        // different config gets its own view.
        if (decor.findViewWithTag(config) != null) {
            return;
        }
        // Passing decor as parent with attachToRoot false gives the root FrameLayout.LayoutParams,
        // which the cast below relies on, while the view is attached only by addView.
        View floatView = LayoutInflater.from(activity).inflate(config.layoutRes, decor, false);
        floatView.setTag(config);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatView.getLayoutParams();
        // The default gravity applies only when the layout's root leaves gravity unset.
        if (params.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        if (config.draggable) {
            makeDraggable(floatView);
        }
        decor.addView(floatView);
    }

    @SuppressLint("ClickableViewAccessibility")
    private static void makeDraggable(View view) {
        // Holds the previous raw pointer x and y, shared by every call of this view's listener.
        float[] last = new float[2];
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                last[0] = event.getRawX();
                last[1] = event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Moves by the raw-screen delta since the last event, e.g. a finger going from x
                // 500 to 480 moves the view 20 px left; raw coordinates stay steady while the view
                // itself moves.
                v.setX(v.getX() + event.getRawX() - last[0]);
                v.setY(v.getY() + event.getRawY() - last[1]);
                last[0] = event.getRawX();
                last[1] = event.getRawY();
            }
            // Returning false leaves each event for the view's own onTouchEvent as well, such as
            // clicks.
            return false;
        });
    }
}
