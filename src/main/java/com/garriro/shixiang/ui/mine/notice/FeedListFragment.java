/*
 * Lists the current user's followers in pages, using BaseListFragment's paging with refresh and
 * load-more. requestPage asks ApiClient for the FOLLOW notices and maps each response through
 * FeedListFunction into a Result. fillResult is a static helper that turns one page's JSON into
 * the follower list. FansAdapter binds each follower's name, avatar and follow state. Tapping the
 * button calls followUser with a FollowStatusCallback that receives this fragment, the button, the
 * item and the row position.
 */
package com.garriro.shixiang.ui.mine.notice;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meis.base.mei.adapter.MeiBaseAdapter;
import com.meis.base.mei.base.BaseListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;
import com.garriro.shixiang.R;
import com.garriro.shixiang.bean.FansList;

import app.channel.data.ApiClient;
import app.mine.notice.callback.FeedListFunction;
import app.mine.notice.callback.FollowStatusCallback;
import app.mine.notice.callback.NoticeManager;

import io.reactivex.Observable;

import java.util.List;

/**
 * New followers, page by page from the backend; each row's button follows back or unfollows.
 */
public class FeedListFragment extends BaseListFragment<FansList.DataBean> {

    /**
     * Replaced each time getAdapter is called.
     */
    public FansAdapter adapter;

    /**
     * Puts the followers of one page's JSON into result.data; an empty response leaves it as it was.
     */
    public static void fillResult(Result result, String json) throws Exception {
        // A null or empty string leaves result.data as it was rather than clearing it. Any
        // exception from parsing passes to the caller.
        if (!TextUtils.isEmpty(json)) {
            result.data = ParseJsonUtils.fromJson(json, FansList.class).getData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notice_list;
    }

    @Override
    public MeiBaseAdapter<FansList.DataBean> getAdapter() {
        adapter = new FansAdapter();
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_notice);
        // Each call looks the view up again and gives it a new vertical LinearLayoutManager.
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
    public Observable<Result<List<FansList.DataBean>>> requestPage(int page) {
        // The raw Observable cast lets the mapped stream be returned as the declared Result type.
        // The unchecked warning from that cast is suppressed.
        return (Observable) ApiClient.getInstance().observeNotices(NoticeManager.FOLLOW, page)
                .map(new FeedListFunction(new Result<List<FansList.DataBean>>()));
    }

    @Override
    public void initView() {
        // The empty_feed layout is registered before the base class's initView runs.
        setEmptyLayout(R.layout.empty_feed);
        super.initView();
    }

    @Override
    public void initData() {
        // Pages are numbered from 1. The first page is requested here as soon as data setup runs.
        loadPage(1);
    }

    public class FansAdapter extends MeiBaseAdapter<FansList.DataBean> {

        public FansAdapter() {
            // Rows start empty and are filled as pages arrive.
            super(R.layout.item_fans, null);
        }

        @Override
        public void convert(BaseViewHolder helper, FansList.DataBean item) {
            helper.setText(R.id.tv_fans_name, item.getNickname());
            ImageView avatar = helper.getView(R.id.iv_fans_avatar);
            Glide.with(mContext).load(item.getAvatar()).into(avatar);
            TextView follow = helper.getView(R.id.tv_fans_follow);
            // Any non-zero follow_status counts as following, so both 1 and 2 show 已关注 with
            // fans_off and theme_green. Only 0 shows 关注 with fans_no and colorPrimary.
            boolean following = item.getFollow_status() != 0;
            follow.setText(following ? "已关注" : "关注");
            follow.setBackgroundResource(following ? R.drawable.fans_off : R.drawable.fans_no);
            follow.setTextColor(getResources().getColor(following ? R.color.theme_green : R.color.colorPrimary));
            // The numeric user id becomes a string through "" +. The row position is read when the
            // row is bound and handed to the callback together with the button and the item.
            follow.setOnClickListener(v -> ApiClient.getInstance().followUser("" + item.getUser_id(),
                    new FollowStatusCallback(FeedListFragment.this, v, item, helper.getAdapterPosition())));
        }
    }
}
