package com.garriro.shixiang.ui.popup;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.garriro.shixiang.R;

import app.ui.dialog.ConfirmCloseListener;

/**
 * Explains the phone and storage permissions before they are requested.
 */
public class PermissionMainPopup extends CenterPopupView {

    public ConfirmCloseListener listener;

    public PermissionMainPopup(Context context) {
        super(context);
    }

    public void setPopupListener(ConfirmCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_permission_main;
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
