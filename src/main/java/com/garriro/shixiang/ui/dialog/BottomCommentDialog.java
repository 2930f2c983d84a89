/*
 * A bottom-anchored, full-width input dialog for writing a comment on one video. send() trims the
 * text, rejects empty input with a toast and posts the text through ApiClient. When the result has
 * data, it inserts that comment into the parent HomeCommentFragment's list and dismisses;
 * otherwise it shows the server message or a fallback toast. Each dismissal, by send or otherwise,
 * reaches listener.onDismiss().
 */
package com.garriro.shixiang.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garriro.shixiang.R;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.CommentList;
import com.garriro.shixiang.ui.home.HomeCommentFragment;

import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;
import app.core.main.ui.listener.CommentDialogListener;

/**
 * Comment input at the bottom of the comment panel (a child of HomeCommentFragment). Send posts
 * the text on the video to the backend; the stored comment goes on top of the panel's list and the
 * dialog closes, which tells the listener.
 */
public class BottomCommentDialog extends DialogFragment {

    public final String videoId;
    public final String replyName;
    public final CommentDialogListener listener;
    public EditText input;

    /**
     * Only the video id, the reply name for the hint and the listener are kept.
     */
    public BottomCommentDialog(String videoId, String replyId, int replyPosition, String replyName,
                               boolean isReply, boolean isSecondReply, CommentDialogListener listener) {
        this.videoId = videoId;
        this.replyName = replyName;
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the content view is added to the dialog, which happens after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_bottom_comment, container, false);
        input = view.findViewById(R.id.et_comment);
        // A reply name changes only the hint; the text is still sent as a plain comment on
        // videoId.
        if (!TextUtils.isEmpty(replyName)) {
            input.setHint("回复 " + replyName);
        }
        view.findViewById(R.id.tv_comment_send).setOnClickListener(v -> send());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set after super.onStart(), once the dialog window is shown, so the width and gravity
        // override the dialog defaults.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Fires for back presses and outside touches as well as after a successful send.
        listener.onDismiss();
    }

    private void send() {
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.getInstance().postComment(videoId, content, new ApiCallback<BaseData<CommentList.DataBean>>() {
            @Override
            public void onSuccess(BaseData<CommentList.DataBean> result) {
                // Requires the dialog to be shown from HomeCommentFragment's child fragment
                // manager; any other parent fails the cast.
                if (result != null && result.getData() != null) {
                    ((HomeCommentFragment) getParentFragment()).commentList.addComment(result.getData());
                    dismiss();
                } else {
                    Toast.makeText(getContext(), result != null && !TextUtils.isEmpty(result.getMessage())
                            ? result.getMessage() : "评论失败,请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
