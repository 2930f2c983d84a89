/*
 * Shows the red-packet and coin balances held in UserPrefs, refreshes them whenever the tab is
 * shown again, and opens the withdraw web page in H5Activity. showDoubleReward asks ApiClient to
 * credit a doubled reward. On success it pops a HomeRewardPopup with the credited amounts and
 * posts a "balance" JumpJson on the EventBus. startGuide puts up one NewbieGuide page over the
 * withdraw button and keeps the returned Controller in guide, so the highlight's own tap listener
 * can remove it.
 */
package com.garriro.shixiang.ui.home;

import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.lxj.xpopup.XPopup;
import com.meis.base.mei.base.BaseFragment;
import com.garriro.shixiang.R;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.HomeBubbleReward;
import com.garriro.shixiang.bean.JumpJson;
import com.garriro.shixiang.ui.gift.H5Activity;
import com.garriro.shixiang.ui.popup.HomeRewardPopup;

import org.greenrobot.eventbus.EventBus;

import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;
import app.channel.data.AppConstants;
import app.channel.data.UserPrefs;

/**
 * Withdraw tab: the red-packet and point balances and the way to the withdraw page.
 */
public class WithdrawFragment extends BaseFragment {

    public TextView redView;
    public TextView coinView;
    /**
     * Holds the guide from startGuide so that a tap on the highlight can remove it.
     */
    public Controller guide;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    public void initView() {
        redView = (TextView) findViewById(R.id.tv_withdraw_red);
        coinView = (TextView) findViewById(R.id.tv_withdraw_coin);
        // The page address is h5BaseUrl followed by "withdraw". It is passed under the extra key
        // "money", with the title 提现.
        findViewById(R.id.tv_withdraw_go).setOnClickListener(v -> startActivity(new Intent(mActivity, H5Activity.class)
                .putExtra("money", AppConstants.h5BaseUrl + "withdraw")
                .putExtra("title", "提现")));
        // The balances are read once here. Later changes reach the views only through
        // onHiddenChanged.
        showBalance();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // redView is null until initView runs. The check keeps a visibility change that arrives
        // before then from touching unbound views.
        if (!hidden && redView != null) {
            showBalance();
        }
    }

    /**
     * Copies both balances from UserPrefs straight into the two views, with no formatting.
     */
    private void showBalance() {
        redView.setText(UserPrefs.getInstance().getWalletBalanceRed());
        coinView.setText(UserPrefs.getInstance().getWalletBalanceCoin());
    }

    /**
     * Claims a super-double reward (the reward id and transaction id of its ad) at position "44",
     * shows what was credited and reloads the wallet.
     */
    public void showDoubleReward(String rewardId, String transId) {
        ApiClient.getInstance().receiveBubbleReward(rewardId, transId, "44", true, new ApiCallback<BaseData<HomeBubbleReward>>() {
            @Override
            public void onSuccess(BaseData<HomeBubbleReward> data) {
                // A result without code 200 and a body is dropped silently: no popup appears and
                // no balance event is posted.
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    new XPopup.Builder(mActivity).asCustom(new HomeRewardPopup(mActivity, data.getData().getCoin(), data.getData().getPoint())).show();
                    // Posted only after the server returns a credited reward, so "balance"
                    // listeners reload the wallet after confirmation.
                    EventBus.getDefault().post(new JumpJson("balance"));
                }
            }
        });
    }

    /**
     * Last newbie guide step: highlights the withdraw button; a tap ends it.
     */
    public void startGuide(boolean hasDramaTab) {
        HighlightOptions options = new HighlightOptions.Builder().setOnClickListener(v -> {
            if (guide != null) {
                guide.remove();
            }
        }).build();
        // alwaysShow(true) lets the guide labelled withdrawGuide appear on every call. The button
        // gets two circle highlights: one carries the tap listener that removes the guide, the
        // other places the guide_withdraw layout above the button.
        guide = NewbieGuide.with(mActivity).setLabel("withdrawGuide").alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(findViewById(R.id.tv_withdraw_go), HighLight.Shape.CIRCLE, options)
                        .addHighLight(findViewById(R.id.tv_withdraw_go), HighLight.Shape.CIRCLE,
                                new RelativeGuide(R.layout.guide_withdraw, Gravity.TOP)))
                .show();
    }
}
