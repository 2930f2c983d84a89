/*
 * Shows the fragment_sign_day layout; no views are wired and nothing is loaded.
 */
package com.garriro.shixiang.ui.home;

import com.meis.base.mei.base.BaseFragment;
import com.garriro.shixiang.R;

/**
 * Daily sign-in tab.
 */
public class SignDayFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_day;
    }

    /**
     * Nothing to bind; the layout is used as it is.
     */
    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
