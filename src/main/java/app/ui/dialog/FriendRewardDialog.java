/*
 * Non-cancelable popup that shows a friend's name and avatar, with a receive button that pulses
 * while the popup is visible. The receive button reports onConfirm and then closes; the close icon
 * closes and then reports onClose, both through an optional ConfirmCloseListener. Each show starts
 * a fresh, endless scale animation, and dismiss stops it.
 */
package app.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garriro.shixiang.R;

import app.events.ImageLoader;

/**
 * 好友弹窗。
 */
public class FriendRewardDialog extends Dialog {

    public ImageView closeView;
    public ImageView receiveView;
    public TextView nameView;
    public ImageView avatarView;
    public ConfirmCloseListener listener;
    public String avatarUrl;
    public String userName;
    /**
     * Recreated on every show and ended in dismiss, so it does not keep scaling the button after
     * the dialog closes.
     */
    public ValueAnimator animator;

    public FriendRewardDialog(@NonNull Context context, String avatarUrl, String userName) {
        super(context);
        this.avatarUrl = avatarUrl;
        this.userName = userName;
    }

    private void bindViews() {
        closeView = findViewById(R.id.iv_close);
        // The order differs from the receive button below. The close listener runs after
        // dismissal, while the confirm listener runs while the dialog is still showing.
        closeView.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
        receiveView = findViewById(R.id.iv_receive);
        receiveView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });
        avatarView = findViewById(R.id.imgAvatar);
        nameView = findViewById(R.id.tv_name);
    }

    public void close() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // close() and both buttons all route through here, so the animator is stopped on every
        // exit path.
        super.dismiss();
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_friend);
        try {
            // The try lets setup continue if the window cannot take a transparent background.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
        }
        // Back presses and outside taps are ignored, so only the two buttons close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Must come first, because fillUserInfo writes to nameView and avatarView.
        bindViews();
        fillUserInfo();
    }

    @Override
    public void show() {
        super.show();
        // A still-running animator from an earlier show is ended before it is replaced, so two
        // animators never drive the button at once.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }

        // Scales the receive button between 90% and 100% of its size, 300 ms each way, repeating
        // forever and easing at both ends.
        animator = ValueAnimator.ofFloat(0.9f, 1.0f);
        animator.setDuration(300);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(valueAnimator -> {
            float ratio = (float) valueAnimator.getAnimatedValue();
            receiveView.setScaleX(ratio);
            receiveView.setScaleY(ratio);
        });
        animator.start();
    }

    public void setListener(ConfirmCloseListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the name and avatar URL passed to the constructor and loads the avatar through
     * ImageLoader.
     */
    private void fillUserInfo() {
        nameView.setText(userName);
        ImageLoader.load(getContext(), avatarUrl, avatarView);
    }
}
