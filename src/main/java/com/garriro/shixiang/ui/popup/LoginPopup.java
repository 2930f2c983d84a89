package com.garriro.shixiang.ui.popup;

import android.content.Context;

import com.garriro.shixiang.R;

/**
 * Asks a logged-out user to log in to earn rewards.
 */
public class LoginPopup extends ConfirmClosePopup {

    public LoginPopup(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_login;
    }
}
