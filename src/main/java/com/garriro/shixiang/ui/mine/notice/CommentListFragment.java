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
import app.mine.notice.callback.CommentListFunction;
import app.mine.notice.callback.NoticeManager;

import io.reactivex.Observable;

import java.util.List;

/**
 * 评论我的: the "comment" notices, page by page from the backend.
 */
public class CommentListFragment extends BaseListFragment<NoticeList.DataBean> {

    public NoticeAdapter adapter;

    /**
     * Puts the notices of one page's JSON into result.data; an empty response leaves it as it was.
     */
    public static void fillResult(Result result, String json) throws Exception {
        if (!TextUtils.isEmpty(json)) {
            result.data = ParseJsonUtils.b(json, NoticeList.class).getData();
        }
    }

    @Override
    public int G() {
        return R.layout.fragment_notice_list;
    }

    @Override
    public MeiBaseAdapter<NoticeList.DataBean> c0() {
        adapter = new NoticeAdapter();
        return adapter;
    }

    @Override
    public RecyclerView e0() {
        RecyclerView recyclerView = (RecyclerView) d(R.id.rv_notice);
        recyclerView.setLayoutManager(new LinearLayoutManager(e));
        return recyclerView;
    }

    @Override
    public boolean K() {
        return true;
    }

    @Override
    public boolean b0() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Observable<Result<List<NoticeList.DataBean>>> n(int page) {
        return (Observable) ApiClient.getInstance().observeNotices(NoticeManager.COMMENT, page)
                .map(new CommentListFunction(new Result<List<NoticeList.DataBean>>()));
    }

    @Override
    public void initView() {
        h(R.layout.empty_feed);
        super.initView();
    }

    @Override
    public void initData() {
        o(1);
    }
}
