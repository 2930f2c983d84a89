package com.garriro.shixiang.ui.popup;

import android.content.Context;
import android.widget.TextView;

import com.garriro.shixiang.R;

/**
 * Bubble / chest reward offer: shows the coin and point amounts; confirm watches a video to
 * claim them doubled, close gives them up.
 */
public class Buttle1Popup extends ConfirmClosePopup {

    public String coin;
    public String point;

    public Buttle1Popup(Context context, String coin, String point) {
        super(context);
        this.coin = coin;
        this.point = point;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_buttle1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_popup_coin)).setText("+" + coin + "元");
        ((TextView) findViewById(R.id.tv_popup_point)).setText("+" + point + "元宝");
    }
}
