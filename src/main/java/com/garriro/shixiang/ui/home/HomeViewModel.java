/*
 * Holds the home screen's network-backed state as LiveData and issues the ApiClient requests that
 * fill it. Each load method sends one request and publishes its result to a matching LiveData, and
 * most of them publish null on failure, so observers must handle null. Video list responses can
 * also redirect: codes 402 and 406 open LoginActivity and 407 opens RepairActivity. The video
 * list, video point and config LiveData are created lazily by their getters, so they must be read
 * through those getters.
 */
package com.garriro.shixiang.ui.home;

import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ToastUtils;
import com.garriro.shixiang.ShuaApplication;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.BaseListData;
import com.garriro.shixiang.bean.ConfigInfo;
import com.garriro.shixiang.bean.HomeConfig;
import com.garriro.shixiang.bean.HomeLuckyInfo;
import com.garriro.shixiang.bean.TaskCenterInfo;
import com.garriro.shixiang.bean.VideoInfo;
import com.garriro.shixiang.bean.VideoPointInfo;
import com.garriro.shixiang.ui.mine.LoginActivity;
import com.garriro.shixiang.ui.repair.RepairActivity;

import base.net.core.callback.ResponseCallback;
import app.events.ToastUtils2;
import app.events.RandomUtils;
import app.events.SignUtils;
import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;
import app.channel.data.UserPrefs;
import app.channel.ui.widget.ErrorToast;

public class HomeViewModel extends ViewModel {

    /**
     * Set in the constructor and exposed read-only through getMessage.
     */
    public MutableLiveData<String> messageLiveData;
    public MutableLiveData<BaseListData<VideoInfo>> videoListLiveData;
    public MutableLiveData<HomeLuckyInfo> luckyLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseData<String>> bindResultLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseData<VideoPointInfo>> videoPointLiveData;
    public MutableLiveData<ConfigInfo> configLiveData;
    public MutableLiveData<TaskCenterInfo> taskCenterLiveData = new MutableLiveData<>();
    /**
     * 1 until the first loadVideoPoints call, then 0 for the rest of this ViewModel's life.
     */
    public int firstPointsRequest=1;
    public MutableLiveData<HomeConfig> homeConfigLiveData = new MutableLiveData<>();

    public HomeViewModel() {
        messageLiveData = new MutableLiveData<>();
        messageLiveData.setValue("This is home fragment");
    }

    /**
     * 绑定微信
     */
    public void bindWechat(int gender, int isAutoBind) {
        // The second argument is fixed at 0 and the channel at "wechat". Success publishes the
        // whole response; failure publishes null and shows the error text as a long toast.
        ApiClient.getInstance().bindWechat(gender, 0, "wechat", isAutoBind, new ResponseCallback<BaseData<String>>() {
            @Override
            public void onSuccess(BaseData<String> data) {
                bindResultLiveData.setValue(data);
            }

            @Override
            public void onError(int code, String error) {
                bindResultLiveData.setValue(null);
                ToastUtils.showLong(error);
            }
        });
    }

    /**
     * 请求视频列表
     */
    public void loadVideoList(int page, int categoryId) {
        ApiClient.getInstance().loadVideoList(page, categoryId, new ResponseCallback<BaseListData<VideoInfo>>() {
            @Override
            public void onSuccess(BaseListData<VideoInfo> data) {
                // 402 and 406 show the server message and open the login screen instead of
                // publishing the list.
                if (data.getCode() == 402 || data.getCode() == 406) {
                    ToastUtils2.show(ShuaApplication.getContext(), "" + data.getMessage());
                    Intent intent = new Intent(ShuaApplication.getContext(), LoginActivity.class);
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ShuaApplication.getContext().startActivity(intent);
                } else if (data.getCode() == 407) {
                    Intent intent = new Intent(ShuaApplication.getContext(), RepairActivity.class);
                    // CLEAR_TASK removes the activities already in the task, so the repair screen
                    // replaces the current screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ShuaApplication.getContext().startActivity(intent);
                } else {
                    // A null or empty page is not published, so observers keep the previous list
                    // and are not notified.
                    if (data.getData() != null && data.getData().size() > 0) {
                        getVideoListLiveData().setValue(data);
                    }

                }
            }

            @Override
            public void onError(int code, String error) {
                // On failure only an error toast is shown; the video list LiveData is left
                // unchanged.
                ErrorToast.show("====" + code + "----------" + error);
            }
        });
    }

    /**
     * The logged-in user's task centre and home config.
     */
    public void loadUserData() {
        // The task centre is requested whether or not the user is logged in. Only the home config
        // is gated on login.
        loadTaskCenter();
        loadHomeConfigIfLoggedIn();
    }

    public void loadHomeConfigIfLoggedIn() {
        if (!UserPrefs.getInstance().isLoggedIn()) {
            return;
        }
        loadHomeConfig();
    }

    public void loadVideoPoints() {
        // The signature covers "time=<time>&key=<key>" and is upper-cased. The time sent in the
        // request must be the same value that was signed: the current time in milliseconds.
        long time = System.currentTimeMillis();
        String key = RandomUtils.key;
        String sign = SignUtils.sign("time=" + time + "&key=" + key);
        sign = sign.toUpperCase();
        // The same time value that was signed is sent, along with the current firstPointsRequest
        // flag.
        ApiClient.getInstance().fetchVideoPoints(100, time, sign,firstPointsRequest, new ApiCallback<BaseData<VideoPointInfo>>() {
            @Override
            public void onSuccess(BaseData<VideoPointInfo> data) {
                getVideoPointLiveData().setValue(data);
            }

            @Override
            public void onError(int code, String message) {
                // Failure publishes null, which observers must tell apart from a real response.
                getVideoPointLiveData().setValue(null);
            }
        });
        // firstPointsRequest is 1 only for the first request from this ViewModel. It is cleared as
        // soon as the call is issued, not when the response arrives.
        firstPointsRequest=0;
    }

    /**
     * Created on first access, so every caller shares one instance from then on.
     */
    public MutableLiveData<ConfigInfo> getConfigLiveData() {
        if (configLiveData == null) {
            configLiveData = new MutableLiveData<>();
        }
        return configLiveData;
    }

    public void loadTaskCenter() {   //获取任务中心数据
        try {
            ApiClient.getInstance().getTaskCenterInfo(new ApiCallback<BaseData<TaskCenterInfo>>() {
                @Override
                public void onSuccess(BaseData<TaskCenterInfo> data) {
                    // Both code 200 and a true status are needed. Anything else, including a null
                    // response, publishes null.
                    if (data != null && data.getCode() == 200 && data.isStatus()) {
                        taskCenterLiveData.setValue(data.getData());
                    } else {
                        taskCenterLiveData.setValue(null);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    taskCenterLiveData.setValue(null);
                }
            });
        } catch (Exception e) {
        }
    }

    public void loadHomeConfig() {
        try {
            ApiClient.getInstance().fetchHomeConfig(new ApiCallback<BaseData<HomeConfig>>() {
                @Override
                public void onSuccess(BaseData<HomeConfig> data) {
                    // Unlike the task centre, only code 200 is checked here; the status flag is
                    // ignored.
                    if (data != null && data.getCode() == 200) {
                        homeConfigLiveData.setValue(data.getData());
                    } else {
                        homeConfigLiveData.setValue(null);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    homeConfigLiveData.setValue(null);
                }
            });
        } catch (Exception exception) {
        }
    }

    /**
     * Lazily created, like getConfigLiveData, and also used inside loadVideoList's callback.
     */
    public MutableLiveData<BaseListData<VideoInfo>> getVideoListLiveData() {
        if (videoListLiveData == null) {
            videoListLiveData = new MutableLiveData<>();
        }
        return videoListLiveData;
    }

    public void loadLuckyInfo() {
        ApiClient.getInstance().fetchLuckyInfo(new ApiCallback<BaseData<HomeLuckyInfo>>() {
            @Override
            public void onSuccess(BaseData<HomeLuckyInfo> data) {
                // Publishes only the payload, not the response wrapper. Failure publishes null.
                luckyLiveData.setValue(data.getData());
            }

            @Override
            public void onError(int code, String message) {
                luckyLiveData.setValue(null);
            }
        });
    }

    /**
     * The app config backs getConfigLiveData(); null marks a failed request.
     */
    public void loadAppConfig() {
        ApiClient.getInstance().fetchAppConfig(new ApiCallback<BaseData<ConfigInfo>>() {
            @Override
            public void onSuccess(BaseData<ConfigInfo> data) {
                getConfigLiveData().setValue(data.getData());
            }

            @Override
            public void onError(int code, String message) {
                getConfigLiveData().setValue(null);
            }
        });
    }

    public LiveData<String> getMessage() {
        return messageLiveData;
    }

    /**
     * Lazily created. loadVideoPoints writes to it through this getter, so it exists before any
     * response arrives.
     */
    public MutableLiveData<BaseData<VideoPointInfo>> getVideoPointLiveData() {
        if (videoPointLiveData == null) {
            videoPointLiveData = new MutableLiveData<>();
        }
        return videoPointLiveData;
    }
}
