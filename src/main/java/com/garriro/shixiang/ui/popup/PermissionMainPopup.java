package com.garriro.shixiang.ui.popup;

import android.content.Context;

import com.garriro.shixiang.R;

/**
 * Explains the phone and storage permissions before they are requested.
 */
public class PermissionMainPopup extends ConfirmClosePopup {

    public PermissionMainPopup(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_permission_main;
    }
}
