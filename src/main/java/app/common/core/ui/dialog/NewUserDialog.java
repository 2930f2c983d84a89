package app.common.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.garriro.shixiang.R;

import app.ui.dialog.ConfirmCloseListener;

/**
 * 新人福利弹窗. Confirm reports onConfirm and closes the dialog; the close mark closes it and
 * reports onClose. It cannot be cancelled by back or an outside tap.
 */
public class NewUserDialog extends Dialog {

    public ConfirmCloseListener listener;

    public NewUserDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(ConfirmCloseListener listener) {
        this.listener = listener;
    }

    public void close() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_new_user_confirm).setOnClickListener(view -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });
        findViewById(R.id.tv_new_user_close).setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
    }
}
