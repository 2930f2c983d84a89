// Stand-in for XPopup (com.lxj.xpopup, old API whose callbacks take no arguments): not served by any
// registry; only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * A full-screen dimmed layer added over the activity's decor view. The popup's content (the impl
 * layout) sits in a container placed by the subclass's gravity. show() adds the layer and creates
 * the content once; onShow follows after the animation duration. dismiss() removes the layer after
 * the animation duration and then calls onDismiss.
 */
public abstract class BasePopupView extends FrameLayout {

    public enum PopupStatus { Showing, Show, Dismissing, Dismiss }

    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public XPopupCallback callback;

    protected PopupStatus popupStatus = PopupStatus.Dismiss;
    protected FrameLayout contentContainer;
    private boolean isCreated = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable doAfterShowTask = new Runnable() {
        @Override
        public void run() {
            popupStatus = PopupStatus.Show;
            onShow();
            if (callback != null) {
                callback.onShow();
            }
        }
    };

    private final Runnable doAfterDismissTask = new Runnable() {
        @Override
        public void run() {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(BasePopupView.this);
            }
            popupStatus = PopupStatus.Dismiss;
            onDismiss();
            if (callback != null) {
                callback.onDismiss();
            }
        }
    };

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
        setClickable(true);
        setOnClickListener(v -> {
            if (dismissOnTouchOutside) {
                dismiss();
            }
        });
        setFocusableInTouchMode(true);
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (dismissOnBackPressed && (callback == null || !callback.onBackPressed())) {
                    dismiss();
                }
                return true;
            }
            return false;
        });
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
    }

    /**
     * The layout inflated into the content container.
     */
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Where the content container sits in the layer, and how wide it is.
     */
    protected abstract FrameLayout.LayoutParams getContentLayoutParams();

    protected void initPopupContent() {
        View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, false);
        contentContainer.addView(content);
    }

    /**
     * Runs once, on the first show, after the content exists.
     */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        Activity activity = findActivity(getContext());
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popupStatus = PopupStatus.Showing;
        if (!isCreated) {
            isCreated = true;
            addView(contentContainer, getContentLayoutParams());
            initPopupContent();
            onCreate();
            if (callback != null) {
                callback.onCreated();
            }
        }
        if (callback != null) {
            callback.beforeShow();
        }
        requestFocus();
        handler.removeCallbacks(doAfterShowTask);
        handler.postDelayed(doAfterShowTask, XPopup.getAnimationDuration());
        return this;
    }

    public void dismiss() {
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) {
            return;
        }
        popupStatus = PopupStatus.Dismissing;
        handler.removeCallbacks(doAfterShowTask);
        clearFocus();
        handler.postDelayed(doAfterDismissTask, XPopup.getAnimationDuration());
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
