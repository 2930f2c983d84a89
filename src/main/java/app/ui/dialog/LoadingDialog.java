/*
 * Blocking loading dialog whose progress bar creeps forward in a Handler loop. show resets
 * progress to 0 and starts ticks that each add 1 and repeat every 150 ms until 95. dismiss marks
 * the work finished, fills the bar and removes pending messages before closing.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.garriro.shixiang.R;

public class LoadingDialog extends Dialog {

    public ProgressBar progressBar;
    /**
     * Set by dismiss. A tick that sees it jumps the bar to 100 and schedules no further tick.
     */
    public boolean finished = false;
    public int progress = 0;
    public int maxProgress = 30;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    public void dismiss() {
        try {
            // The try guards against a dismiss before onCreate, when progressBar is still null, so
            // the window still closes.
            finished = true;
            progressBar.setProgress(100);
            if (handler != null) {
                handler.removeMessages(MSG_PROGRESS);
                handler.removeMessages(MSG_DISMISS);
            }
        } catch (Exception e) {
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_new);
        progressBar = findViewById(R.id.pro_loading);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        try {
            finished = false;
            progress = 0;
            progressBar.setProgress(progress);
            // Sends the first tick at once; each later tick reschedules itself.
            handler.sendEmptyMessage(MSG_PROGRESS);
        } catch (Exception e) {
        }
    }

    /**
     * Message codes. A posted MSG_DISMISS closes the dialog from the handler's looper.
     */
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_DISMISS = 2;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    try {
                        // Once finished, progress becomes 100, which also fails the check below,
                        // so the loop ends.
                        if (finished) {
                            progress = 100;
                            progressBar.setProgress(progress);
                        }
                        // For example, 95 is reached after 95 ticks, about 14 seconds at 150 ms
                        // each. After that no tick is scheduled and the bar waits at 95 until
                        // dismiss.
                        if (progress < 95) {
                            progress += 1;
                            progressBar.setProgress(progress);
                            sendEmptyMessageDelayed(MSG_PROGRESS, 150);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case MSG_DISMISS:
                    try {
                        dismiss();
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
