// Stand-in for the MeiBase library (com.meis.base.mei): not served by any registry; only the members
// this app calls.
package com.meis.base.mei.base;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.meis.base.mei.entity.Result;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A paged list: the adapter from getAdapter() goes on the RecyclerView from getRecyclerView(), and
 * loadPage(page) loads a page from the observable requestPage(page) off the main thread. Page 1
 * replaces the list, later pages add to it. When isLoadMoreEnabled() is true, reaching the end of
 * the list loads the next page until a page comes back empty. When isRefreshEnabled() is true and
 * the RecyclerView sits in a SwipeRefreshLayout, pulling reloads page 1. The layout given to
 * setEmptyLayout() shows in place of an empty list.
 */
public abstract class BaseListFragment<T> extends BaseFragment {

    private MeiBaseAdapter<T> adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private int emptyLayoutId = 0;
    private int page = 1;
    private Disposable disposable;

    /**
     * The list's adapter.
     */
    public abstract MeiBaseAdapter<T> getAdapter();

    /**
     * The list's RecyclerView.
     */
    public abstract RecyclerView getRecyclerView();

    /**
     * The source of one page.
     */
    public abstract Observable<Result<List<T>>> requestPage(int page);

    /**
     * Whether more pages load at the end of the list.
     */
    public boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * Whether pulling down reloads the first page.
     */
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void initView() {
        recyclerView = getRecyclerView();
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);
        if (isLoadMoreEnabled()) {
            adapter.setOnLoadMoreListener(() -> loadPage(page + 1), recyclerView);
        }
        if (isRefreshEnabled() && recyclerView.getParent() instanceof SwipeRefreshLayout) {
            refreshLayout = (SwipeRefreshLayout) recyclerView.getParent();
            refreshLayout.setOnRefreshListener(() -> loadPage(1));
        }
    }

    /**
     * Sets the layout shown when the list is empty.
     */
    public void setEmptyLayout(int layoutResId) {
        emptyLayoutId = layoutResId;
    }

    /**
     * Loads the given page.
     */
    public void loadPage(int page) {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = requestPage(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPageLoaded(page, result.data), throwable -> onPageFailed());
    }

    private void onPageLoaded(int page, List<T> list) {
        this.page = page;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (page == 1) {
            adapter.setNewData(list);
        } else if (list != null) {
            adapter.addData(list);
        }
        if (emptyLayoutId != 0) {
            adapter.setEmptyView(emptyLayoutId, recyclerView);
        }
        if (isLoadMoreEnabled()) {
            if (list == null || list.isEmpty()) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    private void onPageFailed() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        adapter.loadMoreComplete();
    }

    @Override
    public void onDestroyView() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }
}
