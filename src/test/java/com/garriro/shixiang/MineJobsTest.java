/*
 * Runs the signed-in user's screens under Robolectric against a local backend started once per
 * class. prepare() resets the app singletons and grants privacy consent before every test. until()
 * polls the main looper until a condition holds. account() and call() act as separate clients at
 * the backend, to create users, publish, like, follow and comment, before the app is signed in
 * with signIn(). Most tests then check the started Intents, toasts, LiveData values or visible
 * texts. restart() builds a new application object so persisted state can be read back.
 */
package com.garriro.shixiang;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.source.UrlSource;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.ListVideo;
import com.garriro.shixiang.bean.MoreMeVideoList;
import com.garriro.shixiang.bean.OtherLoginBean;
import com.garriro.shixiang.databinding.*;
import com.garriro.shixiang.ui.gift.H5Activity;
import com.garriro.shixiang.ui.mine.*;
import com.garriro.shixiang.ui.mine.notice.*;
import com.garriro.shixiang.video.VideoPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import androidx.databinding.DataBindingUtil;
import app.ads.AdSwitches;
import app.ads.DramaPreloader;
import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;
import app.channel.data.AppConstants;
import app.channel.data.UserPrefs;
import app.mine.notice.callback.NoticeManager;
import base.app.core.rx.bus.RxBus;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Base URL of the backend. call() prefixes every request path with it, so it ends with the
     * path separator.
     */
    static String base;

    @BeforeClass
    public static void backend() throws Exception {
        base = AppHost.startBackend().getBaseUrl();
    }

    @Before
    public void setUp() {
        prepare();
    }

    /**
     * Also called from MineRulesTest. It clears the UserPrefs singleton and the RxBus static
     * instance so no session, subscriber or counter carries over from an earlier test.
     */
    static void prepare() {
        AppHost.phoneProfile();
        UserPrefs.mInstance = null;
        ReflectionHelpers.setStaticField(RxBus.class, "instance", null);
        // Consent is stored before initSdks() runs, so the SDKs start as they would for a user who
        // has accepted the privacy terms.
        UserPrefs.getInstance().setPrivacy(true);
        ShuaApplication.getInstance().initSdks();
        // Registers these three package names as installed, so the login screen finds the apps its
        // social login buttons rely on.
        for (String p : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        AppHost.idle(300);
    }

    @After
    public void tearDown() {
        // Tests that switch on audit mode rely on this reset. Otherwise the phone login entry and
        // the shortened texts would leak into later tests.
        AppConstants.isAuditMode = false;
    }

    /**
     * Gives up silently after 150 rounds of a 20 ms sleep plus AppHost.idle(100). Callers
     * therefore assert the condition again afterwards, so a timeout shows up as a failed assertion
     * and not as a hang.
     */
    static void until(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
            AppHost.idle(100);
        }
    }

    /** Logs a fresh social user in at the backend: {token, "Bearer token", user id}. */
    static String[] account(String platform, String name) {
        // A one-element array is used because the anonymous callback can only write into an
        // effectively final variable.
        OtherLoginBean[] got = new OtherLoginBean[1];
        // The open id gets a random UUID, so each call signs up a new backend user and tests never
        // share accounts.
        ApiClient.getInstance().otherLogin(platform, "mine-" + UUID.randomUUID(), name, "", "", "", "", "", "", "",
                new ApiCallback<BaseData<OtherLoginBean>>() {
                    @Override
                    public void onSuccess(BaseData<OtherLoginBean> r) {
                        got[0] = r.getData();
                    }
                });
        // Only onSuccess is overridden. If the login fails, got[0] stays null after the wait and
        // the next line throws NullPointerException.
        until(() -> got[0] != null);
        // Index 0 is the raw token for the app's own login calls, index 1 is the Authorization
        // header value used by call(), and index 2 is the numeric user id as text.
        return new String[]{got[0].getAccess_token(), "Bearer " + got[0].getAccess_token(), "" + got[0].getLogin_user_id()};
    }

    static void signIn(String[] a) {
        // Passes the raw token and the scheme separately. a[2] must parse as an int, which holds
        // because account() builds it from the numeric login user id.
        UserPrefs.getInstance().loginWithData(RuntimeEnvironment.getApplication(), "Bearer", a[0], null, "qq", Integer.parseInt(a[2]));
        AppHost.idle(1500);
    }

    /** What another client of user a does at the backend. */
    static String call(String[] a, String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        // kv holds alternating keys and values. An odd count makes kv[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        // Uses a fresh OkHttpClient, not the app's HttpClient, so interceptors added to the app's
        // client never touch these requests.
        Request r = new Request.Builder().url(base + path).header("Authorization", a[1]).post(form.build()).build();
        try {
            return new OkHttpClient().newCall(r).execute().body().string();
        } catch (java.io.IOException e) {
            // An IOException becomes an AssertionError, so a backend that cannot be reached fails
            // the test right away.
            throw new AssertionError(e);
        }
    }

    static int publish(String[] a) {
        // A random video_url keeps every published video distinct. The returned id is read from
        // data.id of the JSON answer.
        String json = call(a, "api/video/publish", "video_url", "http://v/" + UUID.randomUUID(), "title", "t");
        return com.google.gson.JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data").get("id").getAsInt();
    }

    static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void J38_socialLoginOpensMainWithSession() {
        String[] names = {"微信用户", "微博用户", "QQ用户"};
        java.util.Set<String> users = new java.util.HashSet<>();
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        LoginActivity login = null;
        // Rounds 0 and 1 press the two visible social buttons. Round 2 posts the "qq_login" string
        // on RxBus, which the screen is expected to handle the same way.
        for (int i = 0; i < 3; i++) {
            ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
            // login is reassigned in every round, so the lambda below captures the separate local
            // l instead.
            LoginActivity l = login = c.get();
            ((CheckBox) AppHost.find("agreement_check")).setChecked(true);
            if (i < 2) {
                AppHost.find(i == 0 ? "wechat_login" : "weibo_login").performClick();
            } else {
                RxBus.getDefault().post("qq_login");
            }
            until(() -> shadowOf(l).peekNextStartedActivity() != null);
            Intent main = shadowOf(login).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            // Masking with clear checks that both NEW_TASK and CLEAR_TASK are set, while allowing
            // other flags.
            assertEquals(clear, main.getFlags() & clear);
            assertTrue(main.hasExtra("loginDataBean"));
            assertTrue(login.isFinishing());
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
            assertEquals(names[i], UserPrefs.getInstance().getUserName());
            assertTrue(UserPrefs.getInstance().isLoggedIn());
            assertTrue(UserPrefs.getInstance().getToken().startsWith("Bearer "));
            users.add(UserPrefs.getInstance().getUserId());
            // The last controller is kept alive because logout() below needs a live activity.
            if (i < 2) {
                c.destroy();
            }
        }
        // Three distinct user ids show that each platform signed in a separate account.
        assertEquals(3, users.size());
        // After logout, the next started activity is a screen that finishes itself at once and
        // forwards to MainActivity. The last three assertions check that.
        UserPrefs.getInstance().logout(login);
        assertFalse(UserPrefs.getInstance().isLoggedIn());
        Activity bounce = AppHost.followNext(login);
        assertTrue(bounce.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(bounce).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void J39_loginLinksAndReviewTexts() {
        LoginActivity login = login();
        // With audit mode off (reset in tearDown), the login screen shows the promotional label
        // and has no phone login entry.
        assertTrue(AppHost.texts().contains("微信登录领88元"));
        assertNull(AppHost.find("phone_login"));
        AppHost.find("user_agreement").performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // The agreement URL travels to H5Activity in the extra named "money".
        assertEquals(AppConstants.USER_AGREEMENT_URL, page.getStringExtra("money"));
        AppHost.find("privacy_policy").performClick();
        Activity h5 = AppHost.followNext(login);
        assertEquals("视享隐私政策", ((TextView) h5.findViewById(R.id.tv_h5_title)).getText().toString());
        h5.finish();

        // Audit mode changes the label and exposes phone_login, which opens LoginPhoneActivity.
        AppConstants.isAuditMode = true;
        login = login();
        assertTrue(AppHost.texts().contains("微信登录"));
        AppHost.find("phone_login").performClick();
        assertTrue(AppHost.followNext(login) instanceof LoginPhoneActivity);
    }

    @Test
    public void phoneScreensToastTheBackendsRefusals() throws Exception {
        AppConstants.isAuditMode = true;
        LoginActivity login = login();
        AppHost.find("phone_login").performClick();
        ActivityLoginPhoneBinding phone = ReflectionHelpers.getField(AppHost.followNext(login), "dataBinding");
        // Math.random() scaled to 100_000_000 gives 0 to 99,999,999, padded to eight digits. For
        // example, 42 gives "13900000042", an 11-digit number that is almost never reused between
        // runs.
        String number = "139" + String.format("%08d", (int) (Math.random() * 100_000_000));
        phone.phoneInput.setText(number);
        phone.getCode.performClick();
        toasts("验证码已发送");
        // A second request within the cooldown must be refused with the retry toast.
        phone.getCode.performClick();
        toasts("验证码已发送，请稍后再试");
        // The code is read straight from the backend's smsCodes map, keyed by phone number.
        phone.codeInput.setText(smsCode(number));
        phone.login.performClick();
        until(() -> UserPrefs.getInstance().isLoggedIn());
        assertTrue(UserPrefs.getInstance().isLoggedIn());

        // Moves the backend clock 61 seconds forward so the cooldown from the requests above has
        // passed, and the bind screen may request a new code.
        AppHost.startBackend().getState().advanceTime(61);
        Intent other = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("type", "qq").putExtra("openid", "bind-" + UUID.randomUUID());
        ActivityBindPhoneBinding bind = ReflectionHelpers.getField(
                Robolectric.buildActivity(BindPhoneActivity.class, other).setup().get(), "dataBinding");
        bind.phoneInput.setText(number);
        bind.getCode.performClick();
        toasts("验证码已发送");
        bind.codeInput.setText(smsCode(number));
        bind.bind.performClick();
        // The number was just used to log in, so binding it to a new social open id must be
        // refused.
        toasts("该手机号已绑定其他账号");
    }

    static void toasts(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static String smsCode(String phone) throws Exception {
        // Reads the backend's private smsCodes map by reflection. The result is null if no code
        // was sent to that number.
        return ReflectionHelpers.<Map<String, String>>getField(AppHost.startBackend().getState(), "smsCodes").get(phone);
    }

    /**
     * Stands in for a process restart. It clears the static channelId and the UserPrefs singleton,
     * then attaches a new ShuaApplication to the existing base context and runs onCreate(), so
     * state can only come back from persisted storage.
     */
    static void restart() {
        ShuaApplication.channelId = null;
        UserPrefs.mInstance = null;
        ShuaApplication app = new ShuaApplication();
        ReflectionHelpers.callInstanceMethod(android.app.Application.class, app, "attach",
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
    }

    @Test
    public void J40_sessionAndConfigsSurviveRestart() {
        String[] a = account("wechat", "存储用户");
        signIn(a);
        UserPrefs prefs = UserPrefs.getInstance();
        // The display name arrives after sign-in, so the test waits for it before checking that it
        // survives the restart.
        until(() -> "存储用户".equals(prefs.getWebchatName()));
        assertEquals(a[2], prefs.getUserId());
        // Clearing advertConfig and the preloader singleton forces preload() to fetch the ad
        // config again and store it in prefs.
        ShuaApplication.advertConfig = null;
        DramaPreloader.instance = null;
        DramaPreloader.getInstance().preload();
        until(() -> prefs.getAdvertOpen() != null);
        restart();
        assertTrue(UserPrefs.getInstance().isLoggedIn());
        // After restart, channelId is rebuilt from the stored session and equals the "Bearer "
        // token header value.
        assertEquals(a[1], ShuaApplication.channelId);
        assertEquals(3, UserPrefs.getInstance().getAdvertOpen().size());
        assertEquals("存储用户", UserPrefs.getInstance().getWebchatName());
        UserPrefs.getInstance().logoutProfile(ShuaApplication.getContext());
        assertFalse(UserPrefs.getInstance().isLoggedIn());
        // After logoutProfile() and another restart, the last user id is still remembered but the
        // access token is the empty string.
        restart();
        assertFalse(UserPrefs.getInstance().isLoggedIn());
        assertEquals(a[2], UserPrefs.getInstance().getLastUserId());
        assertEquals("", UserPrefs.getInstance().getAccessToken());
    }

    @Test
    public void J41_myPostsFromPureMineTabPageAndPlay() {
        String[] a = account("qq", "poster");
        String[] fan = account("qq", "fan");
        int newest = 0;
        // Twelve videos are more than the first page of ten, so scrolling must load a second page.
        // newest keeps the last id for the like below.
        for (int i = 0; i < 12; i++) {
            newest = publish(a);
        }
        call(fan, "api/video/like", "video_id", "" + newest);
        // Pure mode must be loaded before MainActivity is built, so the mine tab offers the
        // my-posts entry checked here.
        loadPureMode();
        signIn(a);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(1000);
        main.findViewById(R.id.tab_mine).performClick();
        AppHost.idle(500);
        AppHost.find("tv_mine_videos").performClick();
        ListVideoActivity act = (ListVideoActivity) AppHost.followNext(main);
        RecyclerView rv = act.findViewById(R.id.rv);
        until(() -> rv.getAdapter().getItemCount() >= 10);
        assertTrue(AppHost.texts().contains("我的发布"));
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(10, rv.getAdapter().getItemCount());
        // Only the newest video has a like, and the first cell shows "1", so the list is expected
        // newest first.
        assertEquals("1", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvNumber)).getText().toString());
        // Scrolling to the last of the ten cells triggers the next page, which brings the count to
        // 12.
        rv.scrollToPosition(9);
        until(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals(12, rv.getAdapter().getItemCount());
        rv.scrollToPosition(0);
        AppHost.idle(200);
        // Position 1 is passed on as the "position" extra, and the whole loaded list of 12 travels
        // as the "moreMeList" extra.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(1, play.getIntExtra("position", -1));
        List<ListVideo.DataBean> videos = ((MoreMeVideoList) play.getSerializableExtra("moreMeList")).getDataList();
        assertEquals(12, videos.size());
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup();
        AppHost.idle(500);
        assertEquals(videos.get(1).getVideo_url(), playing(player.get()));
        // Paging to item 2 must switch the player's source to that video's URL.
        player.get().pager.smoothScrollToPosition(2);
        AppHost.idle(1000);
        assertEquals(videos.get(2).getVideo_url(), playing(player.get()));
        player.pause().stop().destroy();
    }

    /** The backend's ad config turns pure mode on and the app loads it; later loads get the full build again. */
    static void loadPureMode() {
        // The server flag is reset in finally, so later config loads get the full build again. The
        // app keeps the pure mode it has already loaded.
        AppHost.serverConfig("advert_config").addProperty("ad_pure_mode", 1);
        try {
            ShuaApplication.advertConfig = null;
            DramaPreloader.getInstance().preload();
            until(AdSwitches::isPureMode);
        } finally {
            AppHost.serverConfig("advert_config").addProperty("ad_pure_mode", 0);
        }
    }

    static String playing(VideoPlayActivity screen) {
        // The player keeps its current UrlSource in a private field named source, read here by
        // reflection.
        return ReflectionHelpers.<UrlSource>getField(screen.player, "source").getUri();
    }

    @Test
    public void J42_likedAndOwnVideosIntoLiveData() {
        String[] viewer = account("qq", "viewer");
        String[] poster = account("qq", "poster2");
        call(viewer, "api/video/like", "video_id", "" + publish(poster));
        call(viewer, "api/video/like", "video_id", "" + publish(poster));
        LikeVideoFragmVM liked = new LikeVideoFragmVM();
        // Fetch and refresh each fill their own LiveData, results and updates, so both must be
        // called before the wait below.
        liked.fetchLikeVideos(viewer[0], 1);
        liked.refreshLikeVideos(viewer[0], 1);
        ListVideoFragmVM own = new ListVideoFragmVM();
        own.fetchListVideos(poster[0], 1);
        // Refreshing with the viewer's token lists the viewer's own posts. The viewer published
        // nothing, so the updates list is expected to be empty.
        own.refreshListVideos(viewer[0], 1);
        until(() -> own.getListVideoUpdates().getValue() != null && own.getListVideoResults().getValue() != null
                && liked.getLikeVideoResults().getValue() != null && liked.getLikeVideoUpdates().getValue() != null);
        assertEquals(2, liked.getLikeVideoResults().getValue().getData().size());
        // Each liked video has exactly one like, the viewer's, so praise_count is 1.
        assertEquals(1, liked.getLikeVideoUpdates().getValue().getData().get(0).getPraise_count());
        assertEquals(2, own.getListVideoResults().getValue().getData().size());
        assertEquals(0, own.getListVideoUpdates().getValue().getData().size());
    }

    @Test
    public void J43_noticeListsFollowBackAndRead() {
        String[] me = account("qq", "me");
        String[] fan = account("qq", "粉丝甲");
        String video = "" + publish(me);
        // The fan follows, comments and likes before me signs in, so every notice list already has
        // entries to show.
        call(fan, "api/user/follow", "user_id", me[2]);
        call(fan, "api/comment/post", "video_id", video, "content", "好看");
        call(fan, "api/video/like", "video_id", video);
        signIn(me);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The lists replace one another in the same container. shows[i] is the text each one must
        // display. The list with no posts shows the empty-state text.
        Fragment[] lists = {new CommentListFragment(), new LoveListFragment(), new NoticeListFragment(), new FeedListFragment()};
        String[] shows = {"好看", "赞了你的作品", "暂无作品", "粉丝甲"};
        for (int i = 0; i < lists.length; i++) {
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, lists[i]).commitNow();
            String text = shows[i];
            until(() -> AppHost.texts().contains(text));
            assertTrue(text, AppHost.texts().contains(text));
        }
        // The follow-back button belongs to the last list shown, FeedListFragment, which lists the
        // fan.
        TextView follow = (TextView) AppHost.find("tv_fans_follow");
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        until(() -> "已关注".contentEquals(follow.getText()));
        assertEquals("已关注", follow.getText().toString());
        assertTrue(call(me, "api/notice/list", "type", "comment").contains("\"is_read\":false"));
        // Reading the notice with the fan's user id must flip the comment notice's is_read flag at
        // the backend.
        NoticeManager.getInstance().readNotice(fan[2]);
        until(() -> call(me, "api/notice/list", "type", "comment").contains("\"is_read\":true"));
        assertTrue(call(me, "api/notice/list", "type", "comment").contains("\"is_read\":true"));
    }

    @Test
    public void J44_bindingMapperBindsTheFourScreens() {
        // Reading the private dataBinding field shows which generated binding class each screen
        // got.
        assertTrue(ReflectionHelpers.getField(login(), "dataBinding") instanceof ActivityLoginBindingImpl);
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        assertTrue(ReflectionHelpers.getField(phone, "dataBinding") instanceof ActivityLoginPhoneBindingImpl);
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("name", "绑定者");
        Robolectric.buildActivity(BindPhoneActivity.class, bind).setup();
        // The "name" extra passed to BindPhoneActivity must appear in its views.
        assertTrue(AppHost.texts().contains("绑定者"));
        Activity any = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Any activity can host activity_verify through DataBindingUtil. The binding's codeInput
        // must be the same view instance as the one found by id.
        ActivityVerifyBinding verify = DataBindingUtil.setContentView(any, R.layout.activity_verify);
        assertSame(any.findViewById(R.id.code_input), verify.codeInput);
    }
}
