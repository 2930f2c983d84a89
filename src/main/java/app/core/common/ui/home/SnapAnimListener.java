package app.core.common.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.garriro.shixiang.ui.home.Home1Fragment;

/**
 * Ends the gold button's edge snap: the finished animator is dropped, so the next touch drags
 * again.
 */
public class SnapAnimListener extends AnimatorListenerAdapter {

    public Home1Fragment fragment;

    public SnapAnimListener(Home1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.snapAnimator = null;
    }
}
