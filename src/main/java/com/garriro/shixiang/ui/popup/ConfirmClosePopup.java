package com.garriro.shixiang.ui.popup;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.garriro.shixiang.R;

import app.ui.dialog.ConfirmCloseListener;

/**
 * A centre popup with a confirm button (tv_popup_confirm) and a close button (iv_popup_close): each
 * tells the listener, then closes the popup.
 */
public abstract class ConfirmClosePopup extends CenterPopupView {

    public ConfirmCloseListener listener;

    public ConfirmClosePopup(Context context) {
        super(context);
    }

    public void setPopupListener(ConfirmCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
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
