/*
 * Lists system notices in pages with BaseListFragment's refresh and load-more. requestPage asks
 * ApiClient for NOTICE notices and maps each response through NoticeListFunction into a Result;
 * NoticeAdapter draws the rows. CommentListFragment and LoveListFragment override only
 * requestPage, reusing this list, layout and adapter for other notice kinds. fillResult is a
 * static helper that turns one page's JSON into the notice list.
 */
package com.garriro.shixiang.ui.mine.notice;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.meis.base.mei.base.BaseListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;
import com.garriro.shixiang.R;
import com.garriro.shixiang.bean.NoticeList;
import com.garriro.shixiang.ui.adapter.NoticeAdapter;

import app.channel.data.ApiClient;
import app.mine.notice.callback.NoticeListFunction;
import app.mine.notice.callback.NoticeManager;

import io.reactivex.Observable;

import java.util.List;

/**
 * 系统通知: the "notice" notices, page by page from the backend.
 */
public class NoticeListFragment extends BaseListFragment<NoticeList.DataBean> {

    public NoticeAdapter adapter;

    /**
     * Puts the notices of one page's JSON into result.data; an empty response leaves it as it was.
     */
    public static void fillResult(Result result, String json) throws Exception {
        // Null or empty JSON leaves result.data as it was.
        if (!TextUtils.isEmpty(json)) {
            result.data = ParseJsonUtils.fromJson(json, NoticeList.class).getData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notice_list;
    }

    @Override
    public MeiBaseAdapter<NoticeList.DataBean> getAdapter() {
        adapter = new NoticeAdapter();
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Each call finds the view again and gives it a new vertical LinearLayoutManager.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_notice);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        return recyclerView;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Observable<Result<List<NoticeList.DataBean>>> requestPage(int page) {
        // The raw cast bridges the mapped stream to the declared Result type.
        return (Observable) ApiClient.getInstance().observeNotices(NoticeManager.NOTICE, page)
                .map(new NoticeListFunction(new Result<List<NoticeList.DataBean>>()));
    }

    @Override
    public void initView() {
        // empty_feed is the empty view for this list and for both subclasses.
        setEmptyLayout(R.layout.empty_feed);
        super.initView();
    }

    @Override
    public void initData() {
        // The first page is 1 and is requested as soon as data setup runs.
        loadPage(1);
    }
}
