/*
 * Shows a two-column grid of videos that pages through ApiClient.observeListVideos, with
 * pull-to-refresh and load-more turned on. The base list fragment asks requestPage for each page,
 * and initData starts it at page 1. mapToResult and parseVideoList turn each raw JSON string into
 * a Result the list can consume. Tapping a cell opens VideoPlayActivity with the adapter's whole
 * item list and the tapped index.
 */
package com.garriro.shixiang.ui.mine;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.meis.base.mei.base.BaseListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;
import com.garriro.shixiang.R;
import com.garriro.shixiang.bean.ListVideo;
import com.garriro.shixiang.bean.MoreMeVideoList;
import com.garriro.shixiang.ui.custom.Divider2ItemDecoration;
import com.garriro.shixiang.video.VideoPlayActivity;

import app.channel.data.ApiClient;

import io.reactivex.Observable;

import java.util.List;

public class LikeVideoFragment extends BaseListFragment<ListVideo.DataBean> {
    public ListAdapter listAdapter;
    public RecyclerView recyclerView;

    public static LikeVideoFragment newInstance() {
        return new LikeVideoFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_like_video;
    }

    @Override
    public MeiBaseAdapter<ListVideo.DataBean> getAdapter() {
        // Each call builds a new adapter with no items and replaces the listAdapter field.
        listAdapter = new ListAdapter(R.layout.lxd_minevideo_item1, null);
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            MoreMeVideoList moreMeVideoList = new MoreMeVideoList();
            // adapter.getData() is the adapter's current item list, and position indexes into that
            // same list, so the two extras refer to the same item.
            moreMeVideoList.setDataList(adapter.getData());
            Intent intent = new Intent(mActivity, VideoPlayActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("moreMeList", moreMeVideoList);
            mActivity.startActivity(intent);
        });
        return listAdapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        // Two spans, so each row holds two videos.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.addItemDecoration(new Divider2ItemDecoration(getActivity()));

        return recyclerView;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void initData() {
        loadPage(1);
    }

    @Override
    public void initView() {
        setEmptyLayout(R.layout.empty_feed);
        super.initView();
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public Observable<Result<List<ListVideo.DataBean>>> requestPage(int page) {
        // mapToResult runs on every page request and creates a fresh Result each time, so the
        // sharing it describes is limited to the emissions of one Observable.
        return mapToResult(ApiClient.getInstance().observeListVideos("", page));
    }

    /**
     * Because result is shared, a later empty response returns whatever data an earlier response
     * left in it.
     */
    private Observable<Result<List<ListVideo.DataBean>>> mapToResult(Observable<String> obs) {
        // the same Result instance is filled for every emitted response
        final Result<List<ListVideo.DataBean>> result = new Result<>();
        return obs.map(response -> parseVideoList(result, response));
    }

    /**
     * An empty or null response leaves result unchanged. A parse error is thrown on, so the list
     * shows its failure. A response whose data is null sets result.data to null.
     */
    public static Result<List<ListVideo.DataBean>> parseVideoList(Result<List<ListVideo.DataBean>> result, String response) throws Exception {
        if (!TextUtils.isEmpty(response)) {
            ListVideo listVideo = ParseJsonUtils.fromJson(response, ListVideo.class);
            // The parsed data replaces result.data rather than adding to it.
            result.data = listVideo.getData();
            return result;
        }
        return result;
    }
}
