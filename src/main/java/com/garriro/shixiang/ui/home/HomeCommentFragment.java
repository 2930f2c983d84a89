/*
 * Hosts a bottom sheet of comments for one video, set up from the arguments written by
 * newInstance. A child CommentListFragment shows the list and a BottomCommentDialog is used to
 * write a comment. The sheet starts hidden with zero peek height. Reaching the hidden state forces
 * it to collapsed, and reaching collapsed calls the CommentSheetListener's onDismiss. The child's
 * count callbacks adjust commentNum and post a CommentEvent with the video id, the new count and
 * adapterPosition on the EventBus. Writing a comment requires login; otherwise LoginActivity is
 * opened.
 */
package com.garriro.shixiang.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.meis.base.mei.base.BaseFragment;
import com.garriro.shixiang.R;
import com.garriro.shixiang.ui.dialog.BottomCommentDialog;
import com.garriro.shixiang.ui.mine.LoginActivity;

import app.events.ImageLoader;
import app.channel.data.UserPrefs;
import app.core.main.event.CommentEvent;
import app.core.main.ui.listener.CommentDialogListener;
import app.extra.view.base.helper.ActivityHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页下方弹出评论页面
 */
public class HomeCommentFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read back in initView.
     */
    public static final String ARG_VIDEO_ID = "video_id";
    public static final String ARG_HEADER_URL = "header_url";
    public static final String ARG_COMMENT_NUM = "comment_num";
    public static final String ARG_ADAPTER_POSITION = "adapter_position";

    public String videoId;
    public String headerUrl;
    public int commentNum;
    /**
     * The caller's list position for this video. It is sent back unchanged in every CommentEvent.
     */
    public int adapterPosition=0;
    public CommentSheetListener listener;

    public RelativeLayout behaviorLayout;
    public BottomSheetBehavior sheetBehavior;
    public BottomCommentDialog commentDialog;
    public ImageView headerView;
    public TextView totalView;
    public CommentListFragment commentList;

    /**
     * Any message it receives schedules ActivityHelper.refresh on the host activity 100 ms later,
     * posted through behaviorLayout. onDestroy clears pending messages.
     */
    public Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            behaviorLayout.postDelayed(() -> ActivityHelper.refresh(getActivity()), 100L);
        }
    };

    /**
     * Arguments go into a Bundle rather than fields, so they are set again from the Bundle in
     * initView.
     */
    public static HomeCommentFragment newInstance(String videoId, String headerUrl, int commentNum,int adapterPosition) {
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_ID, videoId);
        args.putString(ARG_HEADER_URL, headerUrl);
        args.putInt(ARG_COMMENT_NUM, commentNum);
        args.putInt(ARG_ADAPTER_POSITION,adapterPosition);
        HomeCommentFragment fragment = new HomeCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(CommentSheetListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing until initView has created sheetBehavior. Because peek height is 0, collapsed
     * leaves nothing visible.
     */
    public void collapseSheet() {
        if (sheetBehavior != null)
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public void expandSheet() {
        if (sheetBehavior != null)
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Unlike collapseSheet and expandSheet, this has no null check, so it may only be called after
     * initView.
     */
    public boolean isSheetExpanded() {
        return sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        behaviorLayout = getView().findViewById(R.id.behavior_layout);
        headerView = getView().findViewById(R.id.iv_header);
        totalView = (TextView) findViewById(R.id.tv_total);
        // Without arguments, videoId and headerUrl stay null and both counts stay 0.
        if (getArguments() != null) {
            videoId = getArguments().getString(ARG_VIDEO_ID,"");
            headerUrl = getArguments().getString(ARG_HEADER_URL,"");
            commentNum = getArguments().getInt(ARG_COMMENT_NUM,0);
            adapterPosition= getArguments().getInt(ARG_ADAPTER_POSITION,0);
        }
        updateCommentCount(commentNum);
        // BottomSheetBehavior.from needs behaviorLayout's layout params to carry a
        // BottomSheetBehavior, otherwise it throws.
        sheetBehavior = BottomSheetBehavior.from(behaviorLayout);
        // A peek height of 0 plus the hidden state keeps the sheet fully off screen until
        // expandSheet is called.
        sheetBehavior.setPeekHeight(0);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // Hiding is turned into collapsing, so every close, whether by swipe or by
                // collapseSheet, ends in the collapsed state that fires onDismiss.
                if(newState==BottomSheetBehavior.STATE_HIDDEN){
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }else if(newState==BottomSheetBehavior.STATE_COLLAPSED){
                    if(null!=listener){
                        listener.onDismiss();
                    }
                }
            }
            @Override
            public void onSlide(@NonNull View view, float slideOffset) {

            }
        });
        // Both the top area and the back icon close the sheet the same way, through the
        // collapsed-state callback.
        findViewById(R.id.view_top).setOnClickListener(view -> collapseSheet());
        findViewById(R.id.iv_back).setOnClickListener(view -> collapseSheet());
        // The list fragment is created with this sheet's videoId, so it loads comments for the
        // same video the events refer to.
        commentList = CommentListFragment.newInstance(videoId);
        loadRootFragment(R.id.fl_recycler, commentList);
        commentList.setCountListener(new CommentListFragment.CommentCountListener() {
            @Override
            public void onCommentRemoved(int count) {
                // The count is clamped at zero. With commentNum 3 and 5 removed it becomes 0, not
                // -2.
                commentNum-=count;
                if(commentNum<0){
                    commentNum=0;
                }
                updateCommentCount(commentNum);
                EventBus.getDefault().post(new CommentEvent(videoId, commentNum,adapterPosition));
            }

            @Override
            public void onCommentAdded() {
                // Each added comment raises the count by exactly one.
                sendCommentEvent();
            }
        });
        // The header image is loaded only when a non-empty URL was given.
        if (!TextUtils.isEmpty(headerUrl))
            ImageLoader.load(mActivity, headerUrl, headerView);
        findViewById(R.id.comment_layout).setOnClickListener(view -> {
            // The login check runs on every tap, so logging in elsewhere takes effect without
            // rebuilding the sheet.
            if (!UserPrefs.getInstance().isLoggedIn()) {
                goToLogin();
                return;
            }
            // A new dialog is built on each tap. CommentDialogListener is given this fragment.
            commentDialog = new BottomCommentDialog(videoId, "", 0, "", false,false, new CommentDialogListener(this));
            showDialog(commentDialog);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_comment;
    }

    private void updateCommentCount(int count) {
    }

    /**
     * With commentNum 4, this posts a CommentEvent carrying 5 along with videoId and
     * adapterPosition.
     */
    private void sendCommentEvent() {
        commentNum++;
        updateCommentCount(commentNum);
        EventBus.getDefault().post(new CommentEvent(videoId, commentNum,adapterPosition));
    }

    /**
     * Uses getActivity(), so the fragment must still be attached when this runs.
     */
    private void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending message and callback, so no refresh is scheduled
        // after the fragment is destroyed.
        if(null!=handler){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Within this fragment only onDismiss is ever called. The sheet's own onSlide callback is
     * empty and does not forward to it.
     */
    public interface CommentSheetListener {
        void onSlide(float slideOffset);
        void onDismiss();
    }

}
