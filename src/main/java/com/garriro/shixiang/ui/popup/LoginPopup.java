package com.garriro.shixiang.ui.popup;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.garriro.shixiang.R;

import app.ui.dialog.ConfirmCloseListener;

/**
 * Asks a logged-out user to log in to earn rewards.
 */
public class LoginPopup extends CenterPopupView {

    public ConfirmCloseListener listener;

    public LoginPopup(Context context) {
        super(context);
    }

    public void setPopupListener(ConfirmCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_login;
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
