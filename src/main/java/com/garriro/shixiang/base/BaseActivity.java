package com.garriro.shixiang.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base screen: sets the layout from getLayoutId(), then calls initView(). When useEventBus()
 * returns true the screen is registered on the event bus while it exists.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity activity;
    protected Context mContext;

    public abstract int getLayoutId();

    public abstract void initView();

    public boolean useEventBus() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mContext = this;
        setContentView(getLayoutId());
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    @Override
    public void onDestroy() {
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
