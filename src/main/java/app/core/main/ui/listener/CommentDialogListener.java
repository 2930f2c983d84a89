package app.core.main.ui.listener;

import com.garriro.shixiang.ui.home.HomeCommentFragment;

/**
 * Given to the write-comment dialog by HomeCommentFragment. When the dialog closes, the fragment's
 * handler gets a message, which refreshes the host activity 100 ms later.
 */
public class CommentDialogListener {

    public HomeCommentFragment fragment;

    public CommentDialogListener(HomeCommentFragment fragment) {
        this.fragment = fragment;
    }

    public void onDismiss() {
        fragment.handler.sendEmptyMessage(0);
    }
}
