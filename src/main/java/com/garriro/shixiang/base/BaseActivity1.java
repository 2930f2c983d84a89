package com.garriro.shixiang.base;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Base of the tab host screens. The layout comes from getLayoutId(), then initView() and
 * initData() run. Fragments are added with their class name as tag, so hasFragment() and
 * findFragment(Class) find them again.
 */
public abstract class BaseActivity1 extends AppCompatActivity {

    protected Context context;

    public abstract int getLayoutId();

    public abstract void initView();

    public void initData() {
    }

    public boolean registerEventBus() {
        return false;
    }

    /**
     * A color resource id; 0 keeps the theme's status bar.
     */
    public int getStatusBarColor() {
        return 0;
    }

    public boolean isFullScreen() {
        return false;
    }

    public void handleBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (getStatusBarColor() != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));
        }
        setContentView(getLayoutId());
        if (registerEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    @Override
    public void onDestroy() {
        if (registerEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Adds all fragments to the container and shows only the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = (Fragment) fragments[i];
            ft.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows one fragment and hides the other; a null or identical hide only shows.
     */
    public void showHideFragment(ISupportFragment show, ISupportFragment hide) {
        if (show == hide) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().show((Fragment) show);
        if (hide != null) {
            ft.hide((Fragment) hide);
        }
        ft.commitAllowingStateLoss();
    }

    public boolean hasFragment(String className) {
        return getSupportFragmentManager().findFragmentByTag(className) != null;
    }

    public void addFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getName());
        }
        ft.commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Sets the toolbar title; with showBack a back arrow that closes the screen.
     */
    public void initToolbar(Toolbar toolbar, boolean showBack, String title) {
        toolbar.setTitle(title);
        if (showBack) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * The added fragment of this class, or null.
     */
    @SuppressWarnings("unchecked")
    public <T> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    /**
     * Loads a single root fragment into the container.
     */
    public void loadRootFragment(int containerId, ISupportFragment fragment) {
        loadMultipleRootFragment(containerId, 0, fragment);
    }
}
