/*
 * Response callback that holds a NoticeListFragment. Neither onSuccess nor onError acts on the
 * response or on the fragment.
 */
package app.mine.notice.callback;

import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.ui.mine.notice.NoticeListFragment;

import base.net.core.callback.ResponseCallback;

public class NoticeListCallback extends ResponseCallback<BaseData> {

    public final NoticeListFragment fragment;

    public NoticeListCallback(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseData data) {
    }

    @Override
    public void onError(int errCode, String errMsg) {

    }
}
