/*
 * Animates a temporary ImageView from the centre of one view to the centre of another, drawn over
 * the activity's content frame. A Builder collects the activity, both views, the image, the size
 * in dp, the duration and the scale mode, and build() wraps it in an AnimManager. start() adds the
 * icon and works out positions relative to the content root. It runs translation and scale
 * together and removes the icon when the set ends, notifying an optional AnimListener at start and
 * at end.
 */
package com.garriro.shixiang.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Flies a copy of an icon from a start view to an end view over the activity's content, then
 * removes it.
 */
public class AnimManager {

    public enum AnimModule {
        /**
         * The icon shrinks to half its size on the way.
         */
        SMALL
    }

    public interface AnimListener {
        void onAnimStart(AnimManager animManager);

        void onAnimEnd(AnimManager animManager);
    }

    /**
     * The Builder is kept, not copied, and start reads it. Changing Builder fields after build
     * therefore affects any later start call.
     */
    public final Builder builder;

    private AnimManager(Builder builder) {
        this.builder = builder;
    }

    public void start() {
        // The icon goes into the content frame, so both views must be laid out in this activity's
        // window for the positions to match.
        final ViewGroup root = builder.activity.findViewById(android.R.id.content);
        float density = builder.activity.getResources().getDisplayMetrics().density;
        // Converts dp to pixels: the default 40 at density 3 gives 120 px.
        int size = (int) (builder.size * density);
        final ImageView icon = new ImageView(builder.activity);
        icon.setImageResource(builder.imageRes);
        // The icon starts at the root's top-left corner; the translations below move it into
        // place.
        root.addView(icon, new FrameLayout.LayoutParams(size, size));

        int[] rootPos = new int[2];
        int[] startPos = new int[2];
        int[] endPos = new int[2];
        root.getLocationInWindow(rootPos);
        builder.startView.getLocationInWindow(startPos);
        builder.endView.getLocationInWindow(endPos);
        // Subtracting the root's window position gives coordinates inside the root, and adding
        // half the size difference centres the icon. Example: a start view at x 300 with width
        // 200, in a root at x 0 with size 120, gives 300 + 40 = 340.
        float startX = startPos[0] - rootPos[0] + (builder.startView.getWidth() - size) / 2f;
        float startY = startPos[1] - rootPos[1] + (builder.startView.getHeight() - size) / 2f;
        float endX = endPos[0] - rootPos[0] + (builder.endView.getWidth() - size) / 2f;
        float endY = endPos[1] - rootPos[1] + (builder.endView.getHeight() - size) / 2f;

        // Scaling uses the view's default centre pivot, so SMALL shrinks the icon to half around
        // its moving centre.
        float endScale = builder.animModule == AnimModule.SMALL ? 0.5f : 1f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(icon, View.TRANSLATION_X, startX, endX),
                ObjectAnimator.ofFloat(icon, View.TRANSLATION_Y, startY, endY),
                ObjectAnimator.ofFloat(icon, View.SCALE_X, 1f, endScale),
                ObjectAnimator.ofFloat(icon, View.SCALE_Y, 1f, endScale));
        set.setDuration(builder.duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (builder.listener != null) {
                    builder.listener.onAnimStart(AnimManager.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The icon is removed before onAnimEnd, so the listener sees it already gone. A
                // cancelled set also reaches this point, because AnimatorSet calls onAnimationEnd
                // after a cancel.
                root.removeView(icon);
                if (builder.listener != null) {
                    builder.listener.onAnimEnd(AnimManager.this);
                }
            }
        });
        set.start();
    }

    public static class Builder {
        Activity activity;
        /**
         * SMALL is the only mode and is also the default.
         */
        AnimModule animModule = AnimModule.SMALL;
        View startView;
        View endView;
        AnimListener listener;
        int imageRes;
        /**
         * Stored in dp and converted to pixels in start. The defaults are 40 dp and 300 ms unless
         * changed.
         */
        float size = 40;
        long duration = 300L;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAnimModule(AnimModule animModule) {
            this.animModule = animModule;
            return this;
        }

        public Builder setStartView(View startView) {
            this.startView = startView;
            return this;
        }

        public Builder setEndView(View endView) {
            this.endView = endView;
            return this;
        }

        public Builder setAnimListener(AnimListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        /**
         * Icon size in dp.
         */
        public Builder setSize(float size) {
            this.size = size;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * activity, startView and endView must be set before start is called. build itself checks
         * nothing.
         */
        public AnimManager build() {
            return new AnimManager(this);
        }
    }
}
