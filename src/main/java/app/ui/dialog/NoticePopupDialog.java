/*
 * Notice prompt with a confirm button and a close icon. Each one dismisses the dialog first and
 * then reports onConfirm or onClose to the optional ConfirmCloseListener. Cancelability is left at
 * the default, so a back press closes it without calling the listener.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garriro.shixiang.R;

/**
 * 通知弹窗。
 */
public class NoticePopupDialog extends Dialog {

    public TextView confirmView;
    public ImageView closeView;
    /**
     * Should be set before a button is tapped; while it is null, the buttons only dismiss.
     */
    public ConfirmCloseListener listener;

    public NoticePopupDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(ConfirmCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_notice);
        // The try lets onCreate finish the view binding even if the window background cannot be
        // set.
        try {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
        }
        // The confirm view's id is tv_top_reward, the same id the location popup uses.
        confirmView = findViewById(R.id.tv_top_reward);
        closeView = findViewById(R.id.iv_close);
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        closeView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
    }
}
