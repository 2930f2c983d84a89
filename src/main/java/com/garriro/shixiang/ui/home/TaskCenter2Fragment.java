/*
 * Shows two wallet figures above a WebView that loads the task page, and drives two extras:
 * claiming a doubled bubble reward and a newbie guide step. The balances start from values cached
 * in UserPrefs and are replaced when updateWalletInfo() receives fresh data. startGuide() hands
 * over to MainActivity's withdraw guide when its step is removed, so it needs MainActivity as
 * host.
 */
package com.garriro.shixiang.ui.home;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.lxj.xpopup.XPopup;
import com.meis.base.mei.base.BaseFragment;
import com.garriro.shixiang.MainActivity;
import com.garriro.shixiang.R;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.HomeBubbleReward;
import com.garriro.shixiang.bean.JumpJson;
import com.garriro.shixiang.bean.WalletInfo;
import com.garriro.shixiang.ui.popup.HomeRewardPopup;

import org.greenrobot.eventbus.EventBus;

import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;
import app.channel.data.AppConstants;
import app.channel.data.UserPrefs;

/**
 * Welfare tab: the wallet balances above the task page (h5BaseUrl + "task").
 */
public class TaskCenter2Fragment extends BaseFragment {

    public TextView redView;
    public TextView coinView;
    public WebView webView;
    /**
     * Held so the highlight's click handler can remove the guide it belongs to.
     */
    public Controller guide;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_center2;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        redView = (TextView) findViewById(R.id.tv_task_red);
        coinView = (TextView) findViewById(R.id.tv_task_coin);
        // Cached values fill the labels right away, before any wallet data arrives.
        redView.setText(UserPrefs.getInstance().getWalletBalanceRed());
        coinView.setText(UserPrefs.getInstance().getWalletBalanceCoin());
        webView = (WebView) findViewById(R.id.web_task);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AppConstants.h5BaseUrl + "task");
    }

    @Override
    public void initData() {
    }

    public void updateWalletInfo(WalletInfo info) {
        // Null until initView() runs, so data that arrives before the view exists is dropped, not
        // queued.
        if (redView == null) {
            return;
        }
        // The red label shows coin_data.coin and the coin label shows balance_point.
        redView.setText(info.getCoin_data().getCoin());
        coinView.setText("" + info.getBalance_point());
    }

    /**
     * Claims a super-double reward (the reward id and transaction id of its ad) at position "44",
     * shows what was credited and reloads the wallet.
     */
    public void showDoubleReward(String rewardId, String transId) {
        ApiClient.getInstance().receiveBubbleReward(rewardId, transId, "44", true, new ApiCallback<BaseData<HomeBubbleReward>>() {
            @Override
            public void onSuccess(BaseData<HomeBubbleReward> data) {
                // Anything but code 200 with data shows no popup and posts no event.
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    new XPopup.Builder(mActivity).asCustom(new HomeRewardPopup(mActivity, data.getData().getCoin(), data.getData().getPoint())).show();
                    // A JumpJson tagged balance goes out on the default EventBus to its
                    // subscribers.
                    EventBus.getDefault().post(new JumpJson("balance"));
                }
            }
        });
    }

    /**
     * Newbie guide step on the wallet card; a tap ends it and the withdraw step follows.
     */
    public void startGuide() {
        // Tapping the highlighted area removes the guide, which fires onRemoved below.
        HighlightOptions options = new HighlightOptions.Builder().setOnClickListener(v -> {
            if (guide != null) {
                guide.remove();
            }
        }).build();
        // alwaysShow(true) shows the guide on each call rather than once per label; the wallet
        // card is highlighted twice, once to take the tap and once to place guide_task below it.
        guide = NewbieGuide.with(mActivity).setLabel("taskGuide").alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(findViewById(R.id.ll_task_wallet), HighLight.Shape.CIRCLE, options)
                        .addHighLight(findViewById(R.id.ll_task_wallet), HighLight.Shape.CIRCLE,
                                new RelativeGuide(R.layout.guide_task, Gravity.BOTTOM)))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    // Requires the host activity to be MainActivity; any other host fails the
                    // cast.
                    @Override
                    public void onRemoved(Controller controller) {
                        ((MainActivity) mActivity).startWithdrawGuide();
                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        // Null when the view was never created.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
