package com.garriro.shixiang.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

/**
 * Base of the data-binding screens: sets getLayoutId() as the content with its binding in
 * dataBinding, creates the view model, then runs initView() and initData().
 */
public abstract class BasicActivity<B extends ViewDataBinding, VM extends ViewModel> extends AppCompatActivity {

    protected B dataBinding;
    protected VM viewModel;

    public abstract int getBindingVariable();

    public abstract int getLayoutId();

    public abstract VM createViewModel();

    public abstract void initView();

    public void initData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        viewModel = createViewModel();
        initView();
        initData();
    }
}
