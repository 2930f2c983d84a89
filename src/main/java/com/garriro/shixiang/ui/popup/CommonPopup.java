package com.garriro.shixiang.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garriro.shixiang.R;

import app.ui.dialog.ConfirmCloseListener;

/**
 * Title, message and one confirm button. Type "1" marks the confirm as "watch a video" with the
 * video hint shown.
 */
public class CommonPopup extends CenterPopupView {

    public String title;
    public String confirmText;
    public String message;
    public String type;
    public ConfirmCloseListener listener;

    public CommonPopup(Context context, String title, String confirmText, String message, String type) {
        super(context);
        this.title = title;
        this.confirmText = confirmText;
        this.message = message;
        this.type = type;
    }

    public void setPopupListener(ConfirmCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_common;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_popup_title)).setText(title);
        ((TextView) findViewById(R.id.tv_popup_message)).setText(message);
        ((TextView) findViewById(R.id.tv_popup_confirm)).setText(confirmText);
        findViewById(R.id.tv_popup_video_hint).setVisibility("1".equals(type) ? View.VISIBLE : View.GONE);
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
