package com.garriro.shixiang.ui.popup;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garriro.shixiang.R;

import app.ui.dialog.ConfirmCloseListener;

/**
 * Bubble / chest reward offer: shows the coin and point amounts; confirm watches a video to
 * claim them doubled, close gives them up.
 */
public class Buttle1Popup extends CenterPopupView {

    public String coin;
    public String point;
    public ConfirmCloseListener listener;

    public Buttle1Popup(Context context, String coin, String point) {
        super(context);
        this.coin = coin;
        this.point = point;
    }

    public void setPopupListener(ConfirmCloseListener listener) {
        this.listener = listener;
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
        findViewById(R.id.tv_popup_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });
        findViewById(R.id.iv_popup_close).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
            dismiss();
        });
    }
}
