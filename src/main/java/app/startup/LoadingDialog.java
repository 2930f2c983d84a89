/*
 * Shows a blocking loading dialog. show builds a new non-cancelable Dialog holding an image loaded
 * by Glide, replacing any dialog already open, and dismiss closes it and clears the reference. The
 * single shared instance comes from a holder class that the JVM initializes the first time
 * getInstance is used.
 */
package app.startup;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.garriro.shixiang.R;

public class LoadingDialog {

    public Dialog dialog;

    public LoadingDialog() {
    }

    static public class InstanceHolder {
        public static final LoadingDialog INSTANCE = new LoadingDialog();

        static public LoadingDialog get() {
            return INSTANCE;
        }
    }

    static public LoadingDialog getInstance() {
        return InstanceHolder.get();
    }

    public void show(Context context) {
        // Only one dialog is kept at a time; an open one is closed before the next is built.
        if (dialog != null) {
            dismiss();
        }

        dialog = new Dialog(context, R.style.DialogStyle);

        ImageView img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.CENTER);
        Glide.with(context).load(R.drawable.login_loading).into(img);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.addView(img);

        dialog.setContentView(relativeLayout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
