/*
 * Builder gathers a layout resource, the allowed activity classes and a draggable flag (true by
 * default), and build passes them into a Config with final fields. Config.allows decides per
 * activity by its exact runtime class. getDefault returns one shared factory whose create only
 * starts a new Builder.
 */
package floatwindow.widget.builder;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

/**
 * Describes a floating window: its layout, the activities it may show on and whether it can be
 * dragged. FloatManager.attach puts it on screen.
 */
public class FloatWindowFactory {

    private static final FloatWindowFactory defaultFactory = new FloatWindowFactory();

    public static FloatWindowFactory getDefault() {
        return defaultFactory;
    }

    public Builder create(int layoutRes) {
        return new Builder(layoutRes);
    }

    public static class Builder {
        public int layoutRes;
        public List<Class<?>> activities;
        public boolean draggable = true;

        public Builder(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public Builder allowShowOnActivity(Class<?>... activities) {
            // Each call replaces the earlier list; calling it with no classes gives an empty list,
            // which allows no activity, while never calling it leaves null, which allows every
            // one.
            this.activities = Arrays.asList(activities);
            return this;
        }

        public Builder setDraggableEnable(boolean draggable) {
            this.draggable = draggable;
            return this;
        }

        /**
         * The Config receives the builder's current list reference.
         */
        public Config build() {
            return new Config(layoutRes, activities, draggable);
        }
    }

    public static class Config {
        public final int layoutRes;
        public final List<Class<?>> activities;
        public final boolean draggable;

        public Config(int layoutRes, List<Class<?>> activities, boolean draggable) {
            this.layoutRes = layoutRes;
            this.activities = activities;
            this.draggable = draggable;
        }

        /**
         * With no activity list given, the window may show everywhere.
         */
        public boolean allows(Activity activity) {
            // contains compares exact classes, so a subclass of a listed activity is not matched.
            return activities == null || activities.contains(activity.getClass());
        }
    }
}
