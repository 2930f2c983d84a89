package com.garriro.shixiang.ui.mine;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garriro.shixiang.R;
import com.garriro.shixiang.base.BaseActivity1;

//我的视频
public class ListVideoActivity extends BaseActivity1 {
    public TextView titleView;
    public Toolbar mToolbar;
    @Override
    public int getLayoutId() {
        return R.layout.activity_list_video;
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        // The layout must contain a view with this id, or setText below fails on null.
        titleView = findViewById(R.id.tv_title);
        initToolbar(mToolbar, true, "");
        titleView.setText("我的发布");
        if (findFragment(LikeVideoFragment.class) == null) {
            loadRootFragment(R.id.container, LikeVideoFragment.newInstance());
        }
    }
}
