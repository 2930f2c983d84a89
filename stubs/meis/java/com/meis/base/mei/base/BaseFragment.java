// Stand-in for the MeiBase library (com.meis.base.mei, built on Fragmentation): not served by any
// registry; only the members this app calls.
package com.meis.base.mei.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The view comes from the layout getLayoutId(); once it exists, initView() and then initData()
 * run. When registerEventBus() is true the fragment is on the EventBus while its view exists.
 * onSupportVisible() runs when the fragment becomes visible to the user (resumed, not hidden, and
 * its parent BaseFragment visible) and onSupportInvisible() when it stops being so.
 */
public abstract class BaseFragment extends Fragment implements ISupportFragment {

    /**
     * The host activity.
     */
    protected FragmentActivity mActivity;

    private boolean supportVisible = false;

    /**
     * The layout id of this fragment's view.
     */
    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    /**
     * Whether this fragment subscribes on the EventBus.
     */
    public boolean registerEventBus() {
        return false;
    }

    /**
     * Called when the fragment becomes visible to the user.
     */
    public void onSupportVisible() {
    }

    /**
     * Called when the fragment stops being visible to the user.
     */
    public void onSupportInvisible() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        if (registerEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void onDestroyView() {
        if (registerEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    private void updateVisible() {
        Fragment parent = getParentFragment();
        boolean visible = isResumed() && !isHidden()
                && (!(parent instanceof BaseFragment) || ((BaseFragment) parent).supportVisible);
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BaseFragment) {
                ((BaseFragment) child).updateVisible();
            }
        }
    }

    /**
     * Finds a view in this fragment's view.
     */
    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    /**
     * Puts a child fragment into the container with the given id.
     */
    public void loadRootFragment(int containerId, Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Shows a dialog fragment as a child of this fragment.
     */
    public void showDialog(DialogFragment dialog) {
        dialog.show(getChildFragmentManager(), dialog.getClass().getName());
    }
}
