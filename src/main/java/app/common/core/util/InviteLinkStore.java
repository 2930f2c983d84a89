package app.common.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.garriro.shixiang.ShuaApplication;

/**
 * Invite links reach the app through the clipboard: the shared invite text is copied, then the
 * app is opened. takeLink reads the copied text; clear empties the clipboard once the link has
 * been used.
 */
public class InviteLinkStore {

    /**
     * The clipboard text, or "" when there is none.
     */
    public static String takeLink() {
        ClipData clip = clipboard().getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static void clear() {
        clipboard().setPrimaryClip(ClipData.newPlainText("", ""));
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) ShuaApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
