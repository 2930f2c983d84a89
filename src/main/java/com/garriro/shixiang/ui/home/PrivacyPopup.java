/*
 * A centered consent popup with two links and two buttons. The links open H5Activity with the user
 * agreement or privacy policy URL. Agreeing records consent in UserPrefs before calling onConfirm,
 * and disagreeing calls onClose without recording anything. Both buttons then dismiss the popup,
 * and the listener may be null.
 */
package com.garriro.shixiang.ui.home;

import android.content.Context;
import android.content.Intent;

import com.lxj.xpopup.core.CenterPopupView;
import com.garriro.shixiang.R;
import com.garriro.shixiang.ui.gift.H5Activity;

import app.channel.data.AppConstants;
import app.channel.data.UserPrefs;
import app.ui.dialog.ConfirmCloseListener;

/**
 * First-launch consent: agree stores the consent and calls onConfirm, disagree calls onClose.
 * The two links open the user agreement and the privacy policy.
 */
public class PrivacyPopup extends CenterPopupView {

    public ConfirmCloseListener listener;

    public PrivacyPopup(Context context) {
        super(context);
    }

    public void setPopupListener(ConfirmCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_privacy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_privacy_agreement).setOnClickListener(v -> openPage(AppConstants.USER_AGREEMENT_URL, "视享用户协议"));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v -> openPage(AppConstants.PRIVACY_POLICY_URL, "视享隐私政策"));
        findViewById(R.id.tv_popup_confirm).setOnClickListener(v -> {
            // Stored before the listener runs, so code in onConfirm already sees the consent.
            UserPrefs.getInstance().setPrivacy(true);
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });
        findViewById(R.id.tv_privacy_disagree).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
            dismiss();
        });
    }

    private void openPage(String url, String title) {
        // H5Activity loads the URL from the "money" extra and shows the title in its header bar.
        getContext().startActivity(new Intent(getContext(), H5Activity.class)
                .putExtra("money", url)
                .putExtra("title", title));
    }
}
