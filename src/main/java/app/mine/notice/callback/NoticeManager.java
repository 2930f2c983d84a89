/*
 * Process-wide holder, created lazily by getInstance, that marks a user's notices as read through
 * ApiClient. The string constants name the notice kinds comment, follow, praise and notice.
 * readNotice sends the request, and both of its outcome handlers are empty.
 */
package app.mine.notice.callback;

import com.garriro.shixiang.bean.BaseData;

import app.channel.data.ApiClient;
import base.net.core.callback.ResponseCallback;

public class NoticeManager {
    public static NoticeManager instance;
    public static final String COMMENT = "comment";
    public static final String FOLLOW = "follow";
    public static final String PRAISE = "praise";
    public static final String NOTICE = "notice";

    public static NoticeManager getInstance() {
        if (instance == null) {
            synchronized (NoticeManager.class) {
                // Checked again inside the lock so two threads that both saw null still create
                // only one instance.
                if (instance == null) {
                    instance = new NoticeManager();
                }
            }
        }
        return instance;
    }

    public void readNotice(String userId) {
        ApiClient.getInstance().readNotice(userId, new ResponseCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {

            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }


}
