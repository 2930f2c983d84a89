package app.channel.data;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.svideo.base.sts.StsInfo;
import com.garriro.shixiang.bean.AdvertList;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.BaseListData;
import com.garriro.shixiang.bean.CommentList;
import com.garriro.shixiang.bean.ConfigInfo;
import com.garriro.shixiang.bean.FocusType;
import com.garriro.shixiang.bean.HomeBubbleReward;
import com.garriro.shixiang.bean.HomeConfig;
import com.garriro.shixiang.bean.HomeLuckyInfo;
import com.garriro.shixiang.bean.InviteStatus;
import com.garriro.shixiang.bean.LikeVideo;
import com.garriro.shixiang.bean.ListVideo;
import com.garriro.shixiang.bean.Me;
import com.garriro.shixiang.bean.OtherLoginBean;
import com.garriro.shixiang.bean.SimStatus;
import com.garriro.shixiang.bean.TaskCenterInfo;
import com.garriro.shixiang.bean.VideoInfo;
import com.garriro.shixiang.bean.VideoPointInfo;
import com.garriro.shixiang.bean.VoiceStatus;
import com.garriro.shixiang.bean.WalletInfo;
import com.garriro.shixiang.bean.advert.AdvertConfigList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import base.net.core.HttpClient;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The app's backend API. Each call goes through HttpClient (base URL, headers and interceptors
 * set by AppInitializer.initNetwork) and reports on the main thread: every answer the server
 * gives reaches onSuccess with its own code, which the callers check (200, 401, 402, 406, 407...);
 * an HTTP error (its status), a network error (-1) or an unreadable answer (-2) reaches onError.
 */
public class ApiClient {

    private static volatile ApiClient instance;

    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    interface Service {
        @GET
        Call<ResponseBody> get(@Url String path, @QueryMap Map<String, String> query);

        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String path, @FieldMap Map<String, String> fields);
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public void getSimStatus(ApiCallback<BaseData<SimStatus>> callback) {
        get("api/device/sim", params(), new TypeToken<BaseData<SimStatus>>() {
        }.getType(), callback);
    }

    public void getVoiceStatus(ApiCallback<BaseData<VoiceStatus>> callback) {
        get("api/voice/status", params(), new TypeToken<BaseData<VoiceStatus>>() {
        }.getType(), callback);
    }

    public void getStsInfo(ApiCallback<BaseData<StsInfo>> callback) {
        get("api/sts", params(), new TypeToken<BaseData<StsInfo>>() {
        }.getType(), callback);
    }

    public void fetchAppConfig(ApiCallback<BaseData<ConfigInfo>> callback) {
        get("api/app/config", params(), new TypeToken<BaseData<ConfigInfo>>() {
        }.getType(), callback);
    }

    public void getAdvertConfigs(ApiCallback<BaseData<AdvertConfigList>> callback) {
        get("api/advert/config", params(), new TypeToken<BaseData<AdvertConfigList>>() {
        }.getType(), callback);
    }

    public void getAdverts(String adsId, ApiCallback<BaseData<AdvertList>> callback) {
        get("api/advert/list", params("ads_id", adsId), new TypeToken<BaseData<AdvertList>>() {
        }.getType(), callback);
    }

    public void getWalletInfo(ApiCallback<BaseData<WalletInfo>> callback) {
        get("api/wallet", params(), new TypeToken<BaseData<WalletInfo>>() {
        }.getType(), callback);
    }

    public void getUserInfo(ApiCallback<Me> callback) {
        get("api/user/me", params(), Me.class, callback);
    }

    public void getInviteStatus(String link, ApiCallback<BaseData<InviteStatus>> callback) {
        get("api/invite/status", params("link", link), new TypeToken<BaseData<InviteStatus>>() {
        }.getType(), callback);
    }

    /**
     * Logs in with a social account (type "wechat", "qq" or "weibo" and its open id); the backend
     * registers the user on first login. inviteCode links the new user to the inviter.
     */
    public void otherLogin(String type, String openId, String nickName, String avatarUrl, String gender, String city,
                           String province, String country, String unionId, String inviteCode,
                           ApiCallback<BaseData<OtherLoginBean>> callback) {
        post("api/login/other", params("type", type, "open_id", openId, "nickname", nickName, "avatar", avatarUrl,
                "gender", gender, "city", city, "province", province, "country", country, "unionid", unionId,
                "invite_code", inviteCode), new TypeToken<BaseData<OtherLoginBean>>() {
        }.getType(), callback);
    }

    /**
     * Sends a login code by SMS to phone.
     */
    public void getSmsCode(String phone, ApiCallback<BaseData<String>> callback) {
        post("api/sms/code", params("phone", phone), new TypeToken<BaseData<String>>() {
        }.getType(), callback);
    }

    /**
     * Logs in with a phone and its SMS code; the backend registers the phone on first login.
     */
    public void phoneLogin(String phone, String code, ApiCallback<BaseData<OtherLoginBean>> callback) {
        post("api/login/phone", params("phone", phone, "code", code), new TypeToken<BaseData<OtherLoginBean>>() {
        }.getType(), callback);
    }

    /**
     * Binds a phone (checked by its SMS code) to the social account type/openId and logs in.
     */
    public void bindPhone(String type, String openId, String phone, String code,
                          ApiCallback<BaseData<OtherLoginBean>> callback) {
        post("api/user/bind-phone", params("type", type, "open_id", openId, "phone", phone, "code", code),
                new TypeToken<BaseData<OtherLoginBean>>() {
                }.getType(), callback);
    }

    public void bindWechat(int gender, int source, String type, int isAutoBind, ApiCallback<BaseData<String>> callback) {
        post("api/user/bind", params("gender", "" + gender, "source", "" + source, "type", type,
                "is_auto_bind", "" + isAutoBind), new TypeToken<BaseData<String>>() {
        }.getType(), callback);
    }

    public void getTaskCenterInfo(ApiCallback<BaseData<TaskCenterInfo>> callback) {
        get("api/task/center", params(), new TypeToken<BaseData<TaskCenterInfo>>() {
        }.getType(), callback);
    }

    /**
     * Claims the reward of a watched reward ad at advert position adPosition; rewardId and
     * transId come from the ad's reward callback (transId is the claim's unique id).
     */
    public void receiveBubbleReward(String rewardId, String transId, String adPosition, boolean slideUp,
                                    ApiCallback<BaseData<HomeBubbleReward>> callback) {
        post("api/reward/claim", params("reward_id", rewardId, "trans_id", transId, "advert_position", adPosition,
                "slide_up", slideUp ? "1" : "0"), new TypeToken<BaseData<HomeBubbleReward>>() {
        }.getType(), callback);
    }

    public void fetchHomeConfig(ApiCallback<BaseData<HomeConfig>> callback) {
        get("api/home/config", params(), new TypeToken<BaseData<HomeConfig>>() {
        }.getType(), callback);
    }

    public void fetchLuckyInfo(ApiCallback<BaseData<HomeLuckyInfo>> callback) {
        get("api/home/lucky", params(), new TypeToken<BaseData<HomeLuckyInfo>>() {
        }.getType(), callback);
    }

    /**
     * Asks for points for watching videos; sign is the upper-case signature of
     * "time=<time>&key=<key>"; first is 1 on the first request of a session.
     */
    public void fetchVideoPoints(int point, long time, String sign, int first, ApiCallback<BaseData<VideoPointInfo>> callback) {
        post("api/video/points", params("point", "" + point, "time", "" + time, "sign", sign, "first", "" + first),
                new TypeToken<BaseData<VideoPointInfo>>() {
                }.getType(), callback);
    }

    public void loadVideoList(int page, int categoryId, ApiCallback<BaseListData<VideoInfo>> callback) {
        get("api/video/list", params("page", "" + page, "category_id", "" + categoryId),
                new TypeToken<BaseListData<VideoInfo>>() {
                }.getType(), callback);
    }

    public void loadLikeVideos(String token, int page, ApiCallback<LikeVideo> callback) {
        get("api/video/liked", params("token", token, "page", "" + page), LikeVideo.class, callback);
    }

    public void loadListVideos(String token, int page, ApiCallback<ListVideo> callback) {
        get("api/video/mine", params("token", token, "page", "" + page), ListVideo.class, callback);
    }

    /**
     * The user's own videos, one page as the backend's raw JSON (a ListVideo).
     */
    public Observable<String> observeListVideos(String token, int page) {
        return observe("api/video/mine", params("token", token, "page", "" + page));
    }

    /**
     * Marks the current user's notices from userId as read (all of them when userId is empty).
     */
    public void readNotice(String userId, ApiCallback<BaseData> callback) {
        post("api/notice/read", params("user_id", userId), BaseData.class, callback);
    }

    /**
     * The current user's notices of one type, one page as raw JSON: "follow" gives a FansList,
     * "comment", "praise" and "notice" give a NoticeList.
     */
    public Observable<String> observeNotices(String type, int page) {
        return observe("api/notice/list", params("type", type, "page", "" + page));
    }

    /**
     * Follows userId, or unfollows when already following; the answer is the new follow state.
     */
    public void followUser(String userId, ApiCallback<BaseData<FocusType>> callback) {
        post("api/user/follow", params("user_id", userId), new TypeToken<BaseData<FocusType>>() {
        }.getType(), callback);
    }

    /**
     * A video's comments, one page as raw JSON (a CommentList).
     */
    public Observable<String> observeComments(String videoId, int page) {
        return observe("api/comment/list", params("video_id", videoId, "page", "" + page));
    }

    public void postComment(String videoId, String content, ApiCallback<BaseData<CommentList.DataBean>> callback) {
        post("api/comment/post", params("video_id", videoId, "content", content),
                new TypeToken<BaseData<CommentList.DataBean>>() {
                }.getType(), callback);
    }

    private Service service() {
        return HttpClient.getInstance().create(Service.class);
    }

    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return map;
    }

    private <T> void get(String path, Map<String, String> query, Type type, ApiCallback<T> callback) {
        enqueue(service().get(path, query), type, callback);
    }

    private <T> void post(String path, Map<String, String> fields, Type type, ApiCallback<T> callback) {
        enqueue(service().post(path, fields), type, callback);
    }

    private Observable<String> observe(String path, Map<String, String> query) {
        return Observable.fromCallable(() -> {
            Response<ResponseBody> response = service().get(path, query).execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            return response.body().string();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private <T> void enqueue(Call<ResponseBody> call, Type type, ApiCallback<T> callback) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    deliverError(callback, response.code(), response.message());
                    return;
                }
                T result;
                try {
                    result = gson.fromJson(response.body().string(), type);
                } catch (Exception e) {
                    deliverError(callback, -2, e.getMessage());
                    return;
                }
                mainHandler.post(() -> callback.onSuccess(result));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                deliverError(callback, -1, t.getMessage());
            }
        });
    }

    private void deliverError(ApiCallback<?> callback, int code, String message) {
        mainHandler.post(() -> callback.onError(code, message));
    }
}
