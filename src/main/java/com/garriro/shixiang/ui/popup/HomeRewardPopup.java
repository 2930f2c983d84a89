/*
 * Displays a credited coin and point amount in popup_home_reward and closes on its confirm button.
 * Unlike the ConfirmClosePopup dialogs, it reports neither confirm nor close to any listener.
 */
package com.garriro.shixiang.ui.popup;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garriro.shixiang.R;

/**
 * Shows a reward just credited (coin and points); the button closes it.
 */
public class HomeRewardPopup extends CenterPopupView {

    public String coin;
    public String point;

    public HomeRewardPopup(Context context, String coin, String point) {
        super(context);
        this.coin = coin;
        this.point = point;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_home_reward;
    }

    @Override
    public void onCreate() {
        // The amounts are shown as given after a plus sign, so a point of "100" shows as +100元宝.
        super.onCreate();
        ((TextView) findViewById(R.id.tv_popup_coin)).setText("+" + coin + "元");
        ((TextView) findViewById(R.id.tv_popup_point)).setText("+" + point + "元宝");
        // Dismissing is the only thing the button does.
        findViewById(R.id.tv_popup_confirm).setOnClickListener(v -> dismiss());
    }
}
