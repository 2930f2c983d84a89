/*
 * Centered popup offering four options for not wanting a kind of content. Every option is handled
 * the same way: a toast is shown, InterestCallback.onDislike is called when a callback was given,
 * and the popup is dismissed.
 */
package com.garriro.shixiang.ui.home;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.garriro.shixiang.R;

import app.events.ToastUtils2;
import app.core.main.ui.listener.InterestCallback;

/**
 * 非喜欢弹窗
 */
public class InterestPopup extends CenterPopupView {

    public InterestCallback callback;

    public InterestPopup(Context context, InterestCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.interest_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // All four options share one handler, so the callback cannot tell which option was tapped.
        findViewById(R.id.interest_quality).setOnClickListener(v ->
                dismissWithFeedback(v.getContext()));

        findViewById(R.id.interest_author).setOnClickListener(v ->
                dismissWithFeedback(v.getContext()));

        findViewById(R.id.interest_similar).setOnClickListener(v ->
                dismissWithFeedback(v.getContext()));

        findViewById(R.id.interest_discomfort).setOnClickListener(v ->
                dismissWithFeedback(v.getContext()));
    }

    /**
     * The toast and callback run before dismiss, so the callback runs while the popup is still
     * showing.
     */
    private void dismissWithFeedback(Context context) {
        ToastUtils2.show(context, "已为你减少该类型的作品");
        if (callback != null) {
            callback.onDislike();
        }
        dismiss();
    }
}
