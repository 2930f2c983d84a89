package com.garriro.shixiang.ui.mine.notice;

import com.meis.base.mei.entity.Result;
import com.garriro.shixiang.bean.NoticeList;

import app.channel.data.ApiClient;
import app.mine.notice.callback.CommentListFunction;
import app.mine.notice.callback.NoticeManager;

import io.reactivex.Observable;

import java.util.List;

/**
 * 评论我的: the "comment" notices, page by page from the backend; the list itself is NoticeListFragment's.
 */
public class CommentListFragment extends NoticeListFragment {

    @Override
    @SuppressWarnings("unchecked")
    public Observable<Result<List<NoticeList.DataBean>>> requestPage(int page) {
        return (Observable) ApiClient.getInstance().observeNotices(NoticeManager.COMMENT, page)
                .map(new CommentListFunction(new Result<List<NoticeList.DataBean>>()));
    }
}
