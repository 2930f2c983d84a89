/*
 * Brings up the app's third-party services at startup. initSdks runs the logger setup first, then
 * video, analytics, ad, device-ID, voice, STS, device-security, floating-window and MSManager
 * setup in a fixed order; initNetwork configures the shared HttpClient on its own. The class is a
 * lazily created singleton with no state of its own, and its steps share static fields on
 * ShuaApplication, AppConstants values and the UserPrefs singleton. Device IDs arrive
 * asynchronously from two sources, and each non-empty one is saved to UserPrefs before
 * OaidRefresher is asked to refresh. STS credentials are fetched through a listener registered
 * with StsInfoManager and then stored in both StsInfoManager and StsInfoService.
 */
package app.ads2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.aliyun.apsara.alivclittlevideo.sts.OnStsResultListener;
import com.aliyun.apsara.alivclittlevideo.sts.StsInfoManager;
import com.aliyun.svideo.base.sts.StsInfo;
import com.aliyun.svideo.base.sts.StsInfoService;
import com.aliyun.svideo.base.sts.StsTokenInfo;
import com.aliyun.sys.AlivcSdkCore;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.vise.xsnow.http.interceptor.HttpLogInterceptor;
import com.volcengine.mobsecBiz.metasec.ml.MSConfig;
import com.volcengine.mobsecBiz.metasec.ml.MSManagerUtils;
import com.xlx.speech.voicereadsdk.bean.VoiceConfig;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.garriro.shixiang.MainActivity;
import com.garriro.shixiang.R;
import com.garriro.shixiang.ShuaApplication;
import com.garriro.shixiang.SplashActivity;
import com.garriro.shixiang.advert.OpenAdvertActivity;
import com.garriro.shixiang.bean.BaseData;

import base.log.Logger;
import base.log.printer.LogPrinter;
import base.net.core.HttpClient;
import base.net.core.callback.ResponseCallback;
import app.ads.PangleSdkHolder;
import app.ads.network.MediationSdkInit;
import app.events.RandomUtils;
import app.events.oaid.fetcher.DeviceIdFetcher;
import app.channel.ui.widget.ErrorToast;
import app.startup.UmengHelper;
import app.channel.data.ApiClient;
import app.channel.data.AppConstants;
import app.api.HeaderInterceptor;
import app.channel.data.UserPrefs;
import device.info.DeviceInfo;
import device.oaid.OaidHelper;
import device.oaid.OaidListener;
import device.oaid.OaidSdk;
import floatwindow.FloatManager;
import floatwindow.widget.builder.FloatWindowFactory;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import net.security.device.api.SecurityDevice;

import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 应用初始化工具类
 * 统一管理各种SDK和第三方服务的初始化
 */
public class AppInitializer {

    // 单例实例
    public static AppInitializer instance;

    /**
     * 获取单例实例
     *
     * @return AppInitializer实例
     */
    public static AppInitializer getInstance() {
        // The unsynchronized test skips the lock once the instance exists; the second test inside
        // the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化设备安全能力
     *
     * @param context 上下文
     */
    private void initSecurityDevice(Context context) {
        SecurityDevice.getInstance().init(
                context,
                AppConstants.SECURITY_KEY,
                null);
    }

    /**
     * 初始化快手广告SDK
     *
     * @param context 上下文
     */
    private void initKsAds(Context context) {
        // The app name given to KsAdSDK comes from the string resource, so it follows the
        // installed app's label; SDK debug output stays off.
        SdkConfig cfg = new SdkConfig.Builder()
                .appId(AppConstants.KS_APP_ID)
                .appName(context.getString(R.string.app_name))
                .nightThemeStyleAssetsFileName("ks_adsdk_night_styles.xml") // 夜间模式自定义配置
                .showNotification(true) // 设置是否展示APP下载通知栏
                .debug(false)
                .build();
        KsAdSDK.init(context, cfg);
    }

    /**
     * Builds an MSConfig from the AppConstants id and key, tagged with the app's channel, then
     * initializes MSManagerUtils with it and requests a token for the same app id; the data
     * observer does nothing with what it receives.
     */
    private void initMetaSec(Context context) {
        MSConfig config = new MSConfig.Builder(
                AppConstants.MS_APP_ID,
                AppConstants.MS_APP_KEY,
                99999
        ).setChannel(ShuaApplication.qupaiChannel).addDataObserver(msData -> {

        }).build();
        MSManagerUtils.init(context, config);
        MSManagerUtils.initToken(AppConstants.MS_APP_ID);
    }

    // 初始化OAID
    @SuppressLint("CheckResult")
    private void initOaid(Context context) {
        // The first OAID source runs on an IO thread, so the fetch never blocks the caller of
        // initSdks. Its exceptions are swallowed.
        Observable<String> observable = Observable.just("")
                .observeOn(Schedulers.io());
        // The empty string emitted by just() only triggers the work, and the lambda ignores it.
        observable.subscribe(s -> {
            try {
                // An empty or null id from DeviceIdFetcher is dropped, so a blank value is never
                // written over a stored OAID.
                DeviceIdFetcher fetcher = new DeviceIdFetcher(oaid -> {
                    if (!TextUtils.isEmpty(oaid)) {
                        UserPrefs.getInstance().setOaid(oaid);
                        // OaidRefresher is told to refresh each time either source stores a
                        // non-empty id, so it can run once per source.
                        OaidRefresher.getInstance().refresh(true);
                    }
                });
                fetcher.fetch(context);
            } catch (Exception e) {
            }
        });
        // The second source is initialized with the application context, and its result goes to
        // setCnOaid rather than setOaid, so the two ids are kept under separate setters.
        OaidHelper.init(ShuaApplication.appContext);
        OaidSdk.getOaid(context, new OaidListener() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                try {
                    if (!TextUtils.isEmpty(oaid)) {
                        UserPrefs.getInstance().setCnOaid(oaid);
                        OaidRefresher.getInstance().refresh(true);
                    }
                } catch (Exception e) {
                }
            }

            // Errors from this source are ignored; the first source runs independently of it.
            @Override
            public void onOAIDGetError(Exception error) {

            }
        });
    }

    /**
     * Not called from initSdks, so callers have to invoke it themselves to get the base URL,
     * headers, interceptors, proxy choice, converter and timeouts set.
     */
    public void initNetwork(Context context) {
        HttpClient.init(context);

        // Default headers sent with requests: the app version name, the OS type and a user-agent
        // string, all built by RandomUtils.
        Map<String, String> headers = new HashMap<>();
        headers.put("version", RandomUtils.getVersionName(context));
        headers.put("type", RandomUtils.getOsType());
        headers.put("User-Agent", RandomUtils.getUserAgent(context));

        // HeaderInterceptor is added before the logging interceptor, and BODY level logs request
        // and response bodies.
        HttpClient.getInstance()
                .setBaseUrl(AppConstants.getBaseUrl())
                .setHeaders(headers)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new HttpLogInterceptor().setLevel(HttpLogInterceptor.Level.BODY));

        // Proxy.NO_PROXY forces direct connections that ignore any system proxy; when isProxy is
        // true nothing is set here and the client keeps its default proxy handling.
        if (!UserPrefs.getInstance().isProxy()) {
            HttpClient.getInstance().setProxy(Proxy.NO_PROXY);
        }

        // The scalars converter lets Retrofit return plain String or primitive bodies, alongside
        // any converters already on the builder.
        HttpClient.getRetrofitBuilder().addConverterFactory(ScalarsConverterFactory.create());
        HttpClient.getInstance().setConnectTimeout(20);
        HttpClient.getInstance().setReadTimeout(20);
        HttpClient.getInstance().setRetryCount(1);
    }

    /**
     * 初始化日志系统
     */
    private void initLogger() {
        // initSdks calls this first, so every later step logs with this tag and printer.
        Logger.getInstance()
                .setDebug(false)
                .setShowThread(false)
                .setTag("sxlog");
        Logger.setGlobalTag("shixiang");
        Logger.addPrinter(new LogPrinter());
    }

    /**
     * 初始化视频编辑STS信息
     */
    private void initStsInfo() {
        // 设置获取初始化STS信息的回调监听
        StsInfoManager.getInstance().init(listener -> fetchStsInfo(listener));
    }

    private void initAdFloat() {
        try {
            // The floating window is limited to the splash, main and open-ad activities. Failures
            // are swallowed so that initSdks still goes on to initMetaSec.
            FloatManager.attach(FloatWindowFactory.getDefault()
                    .create(R.layout.layout_ad_float)
                    .allowShowOnActivity(SplashActivity.class, MainActivity.class, OpenAdvertActivity.class)
                    .setDraggableEnable(false)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * 初始化所有SDK
     *
     * @param context 应用上下文
     */
    public void initSdks(Context context) {
        // 初始化日志系统
        initLogger();

        // 配置Toast错误提示
        ErrorToast.setEnabled(false);

        // 获取服务器地址
        ShuaApplication.serverHost = DeviceInfo.getServerHost(context);

        // 初始化阿里云视频SDK（需要API 18以上）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The application context is registered rather than the caller's context, so the SDK
            // does not keep an Activity passed in as context.
            AlivcSdkCore.register(context.getApplicationContext());
            AlivcSdkCore.setLogLevel(AlivcSdkCore.AlivcLogLevel.AlivcLogDebug);
        }

        // 初始化友盟统计和分享
        UmengHelper.getInstance().init();

        PangleSdkHolder.initIfNeeded(context);

        MediationSdkInit.initSdk(context);

        // 初始化快手广告（仅限该包名）
        if ("com.garriro.shixiang".equals(ShuaApplication.appContext.getPackageName())) {
            // Runs only when the package name is exactly com.garriro.shixiang.
            initKsAds(ShuaApplication.getContext());
        }

        // 初始化OAID
        initOaid(context);

        // 初始化语音SDK
        VoiceConfig voiceConfig = new VoiceConfig.Builder()
                .appId(AppConstants.VOICE_APP_ID)
                .appSecret(AppConstants.VOICE_APP_SECRET)
                .debug(false)
                .build();
        // VoiceAdManager loads and shows ads through SpeechVoiceSdk.getAdManger(), so this init
        // has to happen before any voice ad is requested.
        SpeechVoiceSdk.init(ShuaApplication.appContext, voiceConfig);

        // 加载编辑STS信息
        initStsInfo();

        // 安全能力初始化
        initSecurityDevice(context);

        // 浮窗显示
        initAdFloat();

        // 初始化MSManager
        initMetaSec(context);
    }

    /**
     * 请求视频编辑模块STS信息
     * 通过网络请求获取临时访问凭证
     *
     * @param callback STS信息回调
     */
    private void fetchStsInfo(OnStsResultListener callback) {
        // Runs when StsInfoManager invokes the listener registered in initStsInfo. The listener
        // may be null, so each callback call is guarded.
        ApiClient.getInstance().getStsInfo(new ResponseCallback<BaseData<StsInfo>>() {
            @Override
            public void onSuccess(BaseData<StsInfo> data) {
                // Only a code of exactly 200 with a non-null payload counts as success; for
                // example, code 200 with null data, or code 500, both end in onFail.
                if (data.getCode() == 200 && data.getData() != null) {
                    // 构建STS令牌信息
                    StsTokenInfo info = new StsTokenInfo();
                    info.setSecurityToken(data.getData().SecurityToken);
                    info.setAccessKeyId(data.getData().AccessKeyId);
                    info.setAccessKeySecret(data.getData().AccessKeySecret);
                    info.setExpiration(data.getData().Expiration);
                    info.setRegion(data.getData().Region);

                    // 回调结果
                    if (callback != null) {
                        // The caller is notified before the token is stored, so code inside
                        // onSuccess that reads StsInfoManager or StsInfoService still sees the
                        // previous token.
                        callback.onSuccess(info);
                    }

                    // 保存到StsInfoManager
                    StsInfoManager.getInstance().setStsTokenInfo(info);
                    // 同时保存到StsInfoService（用于其他模块）
                    StsInfoService.getInstance().setStsTokenInfo(info);
                } else {
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    // Network errors end in onFail just as a non-success body does, and nothing is
                    // stored in either case.
                    callback.onFail();
                }
            }
        });
    }
}
