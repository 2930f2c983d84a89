// Stand-in for NewbieGuide (com.app.hubert.guide): not served by any registry; only the members this
// app calls.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

/**
 * Shows the guide's pages one at a time as a full-screen layer over the activity's decor view. A
 * click outside the highlights goes to the next page, or removes the guide after the last one.
 * Unless alwaysShow is set, a label shows only once (kept in the "NewbieGuide" preferences).
 */
public class Controller {
    private final Builder builder;
    private final SharedPreferences sp;
    private GuideLayout currentLayout;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
        this.sp = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    void show() {
        int showed = sp.getInt(builder.label, 0);
        if (!builder.alwaysShow && showed >= 1) {
            return;
        }
        if (builder.guidePages.isEmpty()) {
            return;
        }
        sp.edit().putInt(builder.label, showed + 1).apply();
        showPage(0);
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    private void showPage(int index) {
        current = index;
        GuidePage page = builder.guidePages.get(index);
        ViewGroup decorView = (ViewGroup) builder.activity.getWindow().getDecorView();
        currentLayout = new GuideLayout(builder.activity, page, decorView, v -> showNextOrRemove());
        decorView.addView(currentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.enterAnimation != null) {
            currentLayout.startAnimation(page.enterAnimation);
        }
    }

    private void showNextOrRemove() {
        if (current < builder.guidePages.size() - 1) {
            removeLayout(currentLayout, () -> showPage(current + 1));
        } else {
            remove();
        }
    }

    /**
     * Removes the guide.
     */
    public void remove() {
        if (currentLayout == null) {
            return;
        }
        GuideLayout layout = currentLayout;
        currentLayout = null;
        removeLayout(layout, () -> {
            if (builder.onGuideChangedListener != null) {
                builder.onGuideChangedListener.onRemoved(Controller.this);
            }
        });
    }

    private void removeLayout(GuideLayout layout, Runnable after) {
        Animation exitAnimation = builder.guidePages.get(current).exitAnimation;
        if (exitAnimation == null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
            after.run();
            return;
        }
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.post(() -> {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                    after.run();
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layout.startAnimation(exitAnimation);
    }
}
