/*
 * Fills the popup_common layout with the title, message and confirm text given at construction.
 * ConfirmClosePopup.onCreate runs first and wires the confirm and close buttons to the listener.
 */
package com.garriro.shixiang.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garriro.shixiang.R;

/**
 * Title, message and one confirm button. Type "1" marks the confirm as "watch a video" with the
 * video hint shown.
 */
public class CommonPopup extends ConfirmClosePopup {

    public String title;
    public String confirmText;
    public String message;
    /**
     * Compared as a string: only exactly "1" shows the video hint, and null or any other value
     * hides it.
     */
    public String type;

    public CommonPopup(Context context, String title, String confirmText, String message, String type) {
        super(context);
        this.title = title;
        this.confirmText = confirmText;
        this.message = message;
        this.type = type;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_common;
    }

    @Override
    public void onCreate() {
        // Runs first so that ConfirmClosePopup's confirm and close handlers are attached before
        // the texts are filled in.
        super.onCreate();
        ((TextView) findViewById(R.id.tv_popup_title)).setText(title);
        ((TextView) findViewById(R.id.tv_popup_message)).setText(message);
        ((TextView) findViewById(R.id.tv_popup_confirm)).setText(confirmText);
        findViewById(R.id.tv_popup_video_hint).setVisibility("1".equals(type) ? View.VISIBLE : View.GONE);
    }
}
