/*
 * Returns false only when the count is "0" and the title is 我知道了; a null argument counts as
 * different, so it returns true.
 */
package app.ui.dialog;

public class TipDisplayUtils {

    public static boolean shouldShowTip(String cancelCount, String cancelTitle) {
        return !"0".equals(cancelCount) || !"我知道了".equals(cancelTitle);
    }
}
