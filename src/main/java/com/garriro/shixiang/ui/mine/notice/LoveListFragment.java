package com.garriro.shixiang.ui.mine.notice;

import com.meis.base.mei.entity.Result;
import com.garriro.shixiang.bean.NoticeList;

import app.channel.data.ApiClient;
import app.mine.notice.callback.LoveListFunction;
import app.mine.notice.callback.NoticeManager;

import io.reactivex.Observable;

import java.util.List;

/**
 * 赞了我的: the "praise" notices, page by page from the backend; the list itself is NoticeListFragment's.
 */
public class LoveListFragment extends NoticeListFragment {

    @Override
    @SuppressWarnings("unchecked")
    public Observable<Result<List<NoticeList.DataBean>>> requestPage(int page) {
        return (Observable) ApiClient.getInstance().observeNotices(NoticeManager.PRAISE, page)
                .map(new LoveListFunction(new Result<List<NoticeList.DataBean>>()));
    }
}
