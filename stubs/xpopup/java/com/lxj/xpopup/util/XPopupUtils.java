// Stand-in for XPopup (com.lxj.xpopup, old API whose callbacks take no arguments): not served by any
// registry; only the members this app calls.
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
