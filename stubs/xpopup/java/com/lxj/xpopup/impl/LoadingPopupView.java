// Stand-in for XPopup (com.lxj.xpopup, old API whose callbacks take no arguments): not served by any
// registry; only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * A spinner with the text "加载中" in the middle of the screen. The views are built in code because
 * the library's own layout is not on hand.
 */
public class LoadingPopupView extends CenterPopupView {

    public LoadingPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(getContext()));
        TextView title = new TextView(getContext());
        title.setText("加载中");
        title.setTextColor(Color.WHITE);
        layout.addView(title);
        contentContainer.addView(layout);
    }
}
