// Stand-in for the MeiBase library (com.meis.base.mei, built on Fragmentation): not served by any
// registry; only the members this app calls, under the library's short names.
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
 * The view comes from the layout G(); once it exists, initView() and then initData() run. When Y()
 * is true the fragment is on the EventBus while its view exists. r() runs when the fragment becomes
 * visible to the user (resumed, not hidden, and its parent BaseFragment visible) and l() when it
 * stops being so.
 */
public abstract class BaseFragment extends Fragment implements ISupportFragment {

    /**
     * The host activity.
     */
    protected FragmentActivity e;

    private boolean supportVisible = false;

    /**
     * The layout id of this fragment's view.
     */
    public abstract int G();

    public abstract void initView();

    public abstract void initData();

    /**
     * Whether this fragment subscribes on the EventBus.
     */
    public boolean Y() {
        return false;
    }

    /**
     * Called when the fragment becomes visible to the user.
     */
    public void r() {
    }

    /**
     * Called when the fragment stops being visible to the user.
     */
    public void l() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        e = requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(G(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        if (Y()) {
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
        if (Y()) {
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
            r();
        } else {
            l();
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
    public View d(int id) {
        return getView().findViewById(id);
    }

    /**
     * Puts a child fragment into the container with the given id.
     */
    public void a(int containerId, Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Shows a dialog fragment as a child of this fragment.
     */
    public void a(DialogFragment dialog) {
        dialog.show(getChildFragmentManager(), dialog.getClass().getName());
    }
}
