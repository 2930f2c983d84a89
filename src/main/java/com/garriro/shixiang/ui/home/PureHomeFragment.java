package com.garriro.shixiang.ui.home;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.meis.base.mei.base.BaseFragment;
import com.garriro.shixiang.R;

import app.ads.DrawSdkManager;

/**
 * Home tab of the pure build: the short-video feed with no reward features. The feed is attached
 * once the content SDK is ready (checked on creation and on every resume).
 */
public class PureHomeFragment extends BaseFragment {

    public IDPWidget drawWidget;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pure_home;
    }

    @Override
    public void initView() {
        loadFeed();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            loadFeed();
        }
    }

    private void loadFeed() {
        if (drawWidget != null || !DPSdk.isInitSuccess()) {
            return;
        }
        drawWidget = DrawSdkManager.getInstance().createDraw(DPWidgetDrawParams.obtain().hideClose(true, null));
        if (drawWidget != null) {
            loadRootFragment(R.id.fl_pure_feed, drawWidget.getFragment());
        }
    }

    @Override
    public void onDestroy() {
        if (drawWidget != null) {
            drawWidget.destroy();
        }
        super.onDestroy();
    }
}
