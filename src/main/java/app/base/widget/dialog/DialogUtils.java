package app.base.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * An alert with a title and a message; callers add the buttons and show it.
 */
public class DialogUtils {

    public static AlertDialog.Builder createAlert(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }
}
