// Stand-in for the MeiBase library (com.meis.base.mei): not served by any registry; only the members
// this app calls, under the library's short names.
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
 * A paged list: the adapter from c0() goes on the RecyclerView from e0(), and o(page) loads a page
 * from the observable n(page) off the main thread. Page 1 replaces the list, later pages add to it.
 * When K() is true, reaching the end of the list loads the next page until a page comes back
 * empty. When b0() is true and the RecyclerView sits in a SwipeRefreshLayout, pulling reloads
 * page 1. The layout given to h() shows in place of an empty list.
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
    public abstract MeiBaseAdapter<T> c0();

    /**
     * The list's RecyclerView.
     */
    public abstract RecyclerView e0();

    /**
     * The source of one page.
     */
    public abstract Observable<Result<List<T>>> n(int page);

    /**
     * Whether more pages load at the end of the list.
     */
    public boolean K() {
        return false;
    }

    /**
     * Whether pulling down reloads the first page.
     */
    public boolean b0() {
        return false;
    }

    @Override
    public void initView() {
        recyclerView = e0();
        adapter = c0();
        recyclerView.setAdapter(adapter);
        if (K()) {
            adapter.setOnLoadMoreListener(() -> o(page + 1), recyclerView);
        }
        if (b0() && recyclerView.getParent() instanceof SwipeRefreshLayout) {
            refreshLayout = (SwipeRefreshLayout) recyclerView.getParent();
            refreshLayout.setOnRefreshListener(() -> o(1));
        }
    }

    /**
     * Sets the layout shown when the list is empty.
     */
    public void h(int layoutResId) {
        emptyLayoutId = layoutResId;
    }

    /**
     * Loads the given page.
     */
    public void o(int page) {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = n(page)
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
        if (K()) {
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
