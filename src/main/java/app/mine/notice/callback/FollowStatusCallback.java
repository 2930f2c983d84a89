/*
 * Handles the reply to a follow-status request for one row of a fan list. On success it restyles
 * the tapped view as an unfollowed or followed button, stores the returned status on the row's
 * bean, and asks the fragment's adapter to redraw that row. On error it shows the message through
 * ErrorToast.
 */
package app.mine.notice.callback;

import android.view.View;
import android.widget.TextView;

import com.garriro.shixiang.R;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.FansList;
import com.garriro.shixiang.bean.FocusType;
import com.garriro.shixiang.ui.mine.notice.FeedListFragment;

import app.channel.data.ApiCallback;
import app.channel.ui.widget.ErrorToast;

public class FollowStatusCallback extends ApiCallback<BaseData<FocusType>> {

    /**
     * Must be a TextView, because onSuccess casts it to set the label and text color.
     */
    public final View view;
    public final FansList.DataBean bean;
    public final int position;
    public final FeedListFragment fragment;

    public FollowStatusCallback(FeedListFragment fragment, View view, FansList.DataBean bean, int position) {
        super();
        this.fragment = fragment;
        this.view = view;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onSuccess(BaseData<FocusType> data) {
        // Status 0 gets the unfollowed style, and 1 and 2 share the followed style. Any other
        // value leaves the view untouched, but it is still stored on the bean below.
        switch (data.getData().getFollow_status()) {
            case 0:
                ((TextView) view).setText("关注");
                view.setBackgroundResource(R.drawable.fans_no);
                ((TextView) view).setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
                break;
            case 1:
            case 2:
                ((TextView) view).setText("已关注");
                view.setBackgroundResource(R.drawable.fans_off);
                ((TextView) view).setTextColor(fragment.getResources().getColor(R.color.theme_green));
                break;
            default:
                break;
        }
        bean.setFollow_status(data.getData().getFollow_status());
        // position must still point at the same row in fragment.adapter, or a different row is
        // redrawn.
        fragment.adapter.notifyItemChanged(position);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        ErrorToast.show(errMsg);
    }
}
