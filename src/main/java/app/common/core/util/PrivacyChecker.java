package app.common.core.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.channel.data.UserPrefs;

/**
 * Whether the user still has to accept the user agreement and privacy policy. With prompt set, a
 * pending agreement is also pointed out to the user.
 */
public class PrivacyChecker {

    public interface Callback {
        void onResult(boolean pending);
    }

    public static boolean isAgreementPending(Context context, boolean prompt) {
        boolean pending = !UserPrefs.getInstance().isPrivacy();
        if (pending && prompt) {
            Toast.makeText(context, "需先同意视享用户协议和隐私政策", Toast.LENGTH_SHORT).show();
        }
        return pending;
    }

    public static void check(Activity activity, boolean prompt, Callback callback) {
        callback.onResult(isAgreementPending(activity, prompt));
    }
}
