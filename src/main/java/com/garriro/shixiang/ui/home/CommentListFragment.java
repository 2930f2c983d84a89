/*
 * A paged comment list for one video built on BaseListFragment: the video id arrives in the
 * arguments, requestPage() fetches a page as JSON and parses it into CommentList entries, and
 * initData() asks for page 1. getAdapter() and getRecyclerView() keep the objects they create,
 * which addComment() later uses to insert a new comment and notify the optional count listener.
 */
package com.garriro.shixiang.ui.home;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.meis.base.mei.base.BaseListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;
import com.garriro.shixiang.R;
import com.garriro.shixiang.bean.CommentList;
import com.garriro.shixiang.ui.adapter.CommentAdapter;

import app.channel.data.ApiClient;

import io.reactivex.Observable;

import java.util.List;

/**
 * The comments of one video inside the comment panel, page by page from the backend. A comment
 * written in the panel is put on top with addComment().
 */
public class CommentListFragment extends BaseListFragment<CommentList.DataBean> {

    public static final String ARG_VIDEO_ID = "video_id";

    public interface CommentCountListener {
        void onCommentRemoved(int count);

        void onCommentAdded();
    }

    public String videoId;
    public CommentCountListener countListener;
    public CommentAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Pass the id through here and not a constructor, so it is restored from the arguments when
     * the fragment is re-created.
     */
    public static CommentListFragment newInstance(String videoId) {
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_ID, videoId);
        CommentListFragment fragment = new CommentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCountListener(CommentCountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_comment_list;
    }

    @Override
    public MeiBaseAdapter<CommentList.DataBean> getAdapter() {
        adapter = new CommentAdapter();
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Kept so that addComment() can scroll it; the list is vertical.
        recyclerView = (RecyclerView) findViewById(R.id.rv_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        return recyclerView;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public Observable<Result<List<CommentList.DataBean>>> requestPage(int page) {
        final Result<List<CommentList.DataBean>> result = new Result<>();
        // A blank response yields a Result whose data was never set; otherwise data is the parsed
        // CommentList's list.
        return ApiClient.getInstance().observeComments(videoId, page).map(json -> {
            if (!TextUtils.isEmpty(json)) {
                result.data = ParseJsonUtils.fromJson(json, CommentList.class).getData();
            }
            return result;
        });
    }

    @Override
    public void initView() {
        // Missing arguments leave videoId empty instead of null.
        videoId = getArguments() != null ? getArguments().getString(ARG_VIDEO_ID, "") : "";
        setEmptyLayout(R.layout.empty_comment);
        super.initView();
    }

    @Override
    public void initData() {
        loadPage(1);
    }

    /**
     * Puts a comment the user just wrote on top of the list and counts it.
     */
    public void addComment(CommentList.DataBean comment) {
        // Call only after the view is set up, since adapter and recyclerView are assigned in
        // getAdapter() and getRecyclerView(); index 0 puts the newest comment first.
        adapter.getData().add(0, comment);
        adapter.notifyDataSetChanged();
        // Brings the new first row into view even if the user had scrolled down.
        recyclerView.scrollToPosition(0);
        if (countListener != null) {
            countListener.onCommentAdded();
        }
    }
}
