package com.garriro.shixiang;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host: mvn test -Dtest=Launcher [-Dclicks=id1,id2] [-Dseconds=N]
 * Starts the backend stand-in, boots ShuaApplication, launches SplashActivity, follows each activity it
 * starts, lets simulated time pass, clicks the given view ids, and prints each screen's texts and a PNG
 * of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    private final java.util.ArrayDeque<ActivityController<? extends Activity>> stack = new java.util.ArrayDeque<>();
    private int shot;

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void launch() throws Exception {
        AppHost.phoneProfile();
        ActivityController<? extends Activity> current = Robolectric.buildActivity(SplashActivity.class).setup();
        show(current.get());
        String clicks = System.getProperty("clicks", "");
        for (String id : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
            current = settle(current);
            View v = AppHost.find(id.trim());
            System.out.println(">> click " + id + (v == null ? " (not on screen)" : ""));
            if (v != null) {
                v.performClick();
            }
            show(current.get());
        }
        current = settle(current);
        AppHost.idle(Long.getLong("seconds", 5) * 1000);
        current = settle(current);
        show(current.get());
    }

    /**
     * Lets time pass, answers permission requests and follows the activities started and finished;
     * as the system does, the activity under a new opaque one is stopped and its window hidden, and a
     * finished activity is paused, stopped and destroyed, so its window goes.
     */
    private ActivityController<? extends Activity> settle(ActivityController<? extends Activity> current) throws Exception {
        for (int i = 0; i < 10; i++) {
            AppHost.idle(1000);
            AppHost.answerPermissions(current.get(), Boolean.parseBoolean(System.getProperty("grant", "true")));
            ActivityController<? extends Activity> next = AppHost.startNext(current.get());
            if (next != null) {
                current.pause();
                if (!next.get().getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent}).getBoolean(0, false)) {
                    current.stop();
                    current.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
                }
                stack.push(current);
                current = next;
            } else if (current.get().isFinishing() && !stack.isEmpty()) {
                current.pause().stop().destroy();
                current = stack.pop();
                if (current.get().getWindow().getDecorView().getVisibility() != View.VISIBLE) {
                    current.restart();
                    current.get().getWindow().getDecorView().setVisibility(View.VISIBLE);
                }
                current.resume();
            } else {
                continue;
            }
            for (ActivityController<? extends Activity> under : stack) {
                if (under.get().isFinishing()) {
                    under.pause().stop().destroy();
                }
            }
            stack.removeIf(under -> under.get().isFinishing());
            show(current.get());
        }
        return current;
    }

    private void show(Activity activity) throws Exception {
        AppHost.idle(100); // a frame, so that what just changed is laid out
        System.out.println("== screen " + (++shot) + ": " + activity.getClass().getSimpleName());
        for (String text : AppHost.texts()) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        // every shown window drawn centred, as the screen layers them: the activities' own windows in the order
        // they opened (one under a translucent activity shows through), then dialogs and popups over them
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (boolean activityWindows : new boolean[] {true, false}) {
            for (View root : AppHost.roots()) {
                int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
                if ((type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) == activityWindows && root.isShown() && root.getWidth() > 0) {
                    canvas.save();
                    canvas.translate((decor.getWidth() - root.getWidth()) / 2f, (decor.getHeight() - root.getHeight()) / 2f);
                    root.draw(canvas);
                    canvas.restore();
                }
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, shot + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
