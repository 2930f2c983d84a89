/*
 * Runs a login screen that signs the user in through WeChat, Weibo or QQ, or sends them on to
 * phone login. A login can start from a button or from a string event on RxBus, and both paths
 * call the share SDK's getPlatformInfo with the shared authListener. The listener reads the
 * returned profile, saves parts of it in UserPrefs and calls ApiClient.otherLogin. On a successful
 * server reply it stores the session and closes the screen. The fields loginType, nickName and
 * avatarUrl are written in onComplete and read later in the nested server callback, so they carry
 * state between the two.
 */
package com.garriro.shixiang.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.garriro.shixiang.MainActivity;
import com.garriro.shixiang.R;
import com.garriro.shixiang.base.BasicActivity;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.LoginBean;
import com.garriro.shixiang.bean.OtherLoginBean;
import com.garriro.shixiang.databinding.ActivityLoginBinding;
import com.garriro.shixiang.ui.gift.H5Activity;
import com.garriro.shixiang.viewmodel.LoginViewModel;

import app.events.ToastUtils2;
import app.ads.AdSwitches;
import app.events.AdAudioSwitcher;
import app.channel.data.ApiCallback;
import app.channel.data.AppConstants;
import app.channel.data.ApiClient;
import app.channel.data.UserPrefs;
import app.startup.LoadingDialog;
import app.ads2.EventTracker;
import base.app.core.rx.bus.RxBus;
import app.view.status.bar.util.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class LoginActivity extends BasicActivity<ActivityLoginBinding, LoginViewModel> {


    /**
     * Set by authListener.onComplete to "qq", "weibo" or "wechat" and sent to the server along
     * with the stored session.
     */
    public String loginType;
    /**
     * Profile name from the platform, or "" if it is missing; onSuccess saves it as the user name.
     */
    public String nickName;
    public String avatarUrl;
    /**
     * Holds the RxBus subscription from initData; onDestroy disposes it so events sent after the
     * screen closes no longer start a login.
     */
    public Disposable loginSubscription;

    @Override
    public int getBindingVariable() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    /**
     * Passes the platform profile and openid to BindPhoneActivity under the extra keys "type",
     * "name", "iconUrl" and "openid".
     */
    private void openBindPhone(String type, String name, String iconUrl, String openId) {
        Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("iconUrl", iconUrl);
        intent.putExtra("openid", openId);
        startActivity(intent);
    }


    @Override
    public LoginViewModel createViewModel() {
        return ViewModelProviders.of(LoginActivity.this).get(LoginViewModel.class);
    }



    @Override
    public void initView() {
        StatusBarUtils.setLightMode(this, true, false);
        // Records a return event before closing the screen.
        dataBinding.back.setOnClickListener(v -> {
            recordEvent("Login_return");
            finish();
        });

        dataBinding.userAgreement.setOnClickListener(v -> openUserAgreement());

        dataBinding.privacyPolicy.setOnClickListener(v -> openPrivacyPolicy());

        dataBinding.phoneLogin.setOnClickListener(v -> openPhoneLogin());

        String btnText;
        // Review mode uses the plain WeChat label; otherwise the label adds a reward amount.
        if (AdSwitches.isReviewMode()) {
            btnText = "微信登录";
        } else {
            btnText = "微信登录领88元";
        }
        dataBinding.wechatLoginText.setText(btnText);

        setupWechatLogin();

        setupWeiboLogin();

        setupQqLogin();

        // The tip is set INVISIBLE rather than GONE, so it keeps its layout space and the views
        // around it do not shift when the box is toggled.
        dataBinding.agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dataBinding.agreementTip.setVisibility(View.INVISIBLE);
                } else {
                    dataBinding.agreementTip.setVisibility(View.VISIBLE);
                }
            }
        });

        // Shows the phone login group in review mode or when the WeChat app id literal is empty.
        // The same literal is checked in setupWechatLogin.
        if (AdSwitches.isReviewMode() || TextUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
            dataBinding.phoneLoginGroup.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 隐私政策
     */
    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, H5Activity.class);
        // The URL is passed under the "money" extra key, and openUserAgreement uses the same key
        // for its URL.
        intent.putExtra("money", AppConstants.PRIVACY_POLICY_URL);
        intent.putExtra("title", "视享隐私政策");
        startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        String action = getIntent().getStringExtra("action");
        // A "logout" action sends the user to MainActivity and finishes this screen, but the
        // method still goes on to subscribe to RxBus below.
        if ("logout".equals(action)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        // 根据收到的事件发起对应的第三方登录
        loginSubscription = RxBus.getDefault().toObservable(String.class).subscribe(event -> {
            // Events other than the three login names are ignored. These paths do not check the
            // agreement box or the proxy state, which the button handlers do.
            if (event != null) {
                switch (event) {
                    case "weixin_login": {
                        recordEvent("Login_wechat");
                        UMShareConfig config = new UMShareConfig();
                        config.isNeedAuthOnGetUserInfo(true);
                        UMShareAPI.get(this).setShareConfig(config);
                        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                        } else {
                            Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                    case "weibo_login": {
                        recordEvent("Login_blog");
                        UMShareConfig config = new UMShareConfig();
                        config.isNeedAuthOnGetUserInfo(true);
                        UMShareAPI.get(this).setShareConfig(config);
                        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
                            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                            // For Weibo and QQ the loading dialog opens right after authorization
                            // starts. For WeChat it opens only later, in onComplete.
                            LoadingDialog.getInstance().show(this);
                        } else {
                            Toast.makeText(this, "您的设备未安装微博客户端", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                    case "qq_login": {
                        recordEvent("Login_qq");
                        UMShareConfig config = new UMShareConfig();
                        config.isNeedAuthOnGetUserInfo(true);
                        UMShareAPI.get(this).setShareConfig(config);
                        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                            LoadingDialog.getInstance().show(this);
                        } else {
                            Toast.makeText(this, "您的设备未安装QQ客户端", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * Receives the share SDK's authorization result for all three platforms. onError and onCancel
     * close the loading dialog and show a toast, and onStart does nothing.
     */
    public UMAuthListener authListener = new UMAuthListener() {


        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            // Every profile value falls back to "" when it is missing, so the server call and
            // UserPrefs never get null. For example, a QQ map with "uid"="123" and no "gender" key
            // gives openId "123" and gender "".
            String openId = map.get("uid");
            if (openId == null) {
                openId = "";
            }
            nickName = map.get("name");
            if (nickName == null) {
                nickName = "";
            }
            avatarUrl = map.get("iconurl");
            if (avatarUrl == null) {
                avatarUrl = "";
            }

            String gender = map.get("gender");
            if (gender == null) {
                gender = "";
            }
            String city = map.get("city");
            if (city == null) {
                city = "";
            }

            String unionId = map.get("unionid");
            // unionId also falls back to "" when it is present but empty, because
            // TextUtils.isEmpty is true for both null and "".
            if (TextUtils.isEmpty(unionId)) {
                unionId = "";
            }

            if (SHARE_MEDIA.QQ == platform) {
                loginType = "qq";
            } else if (SHARE_MEDIA.SINA == platform) {
                loginType = "weibo";
            } else if (SHARE_MEDIA.WEIXIN == platform) {
                // The dialog is shown only if the activity is neither destroyed nor finishing,
                // since the callback may arrive after the user has left.
                if (isActivityAlive()) {
                    LoadingDialog.getInstance().show(LoginActivity.this);
                }

                loginType = "wechat";
                // For WeChat the id sent to the server is replaced with the "openid" value, so the
                // "uid" value read above is not used.
                openId = map.get("openid");
                if (openId == null) {
                    openId = "";
                }
            }

            // The profile is saved before the server call, so it stays stored even if that call
            // fails.
            UserPrefs.getInstance().setWebchatName(nickName);
            UserPrefs.getInstance().setWechatOpenId(openId);
            UserPrefs.getInstance().setUserAvatar(avatarUrl);
            UserPrefs.getInstance().setWechatUnionid(unionId);

            // The four trailing empty strings fill the remaining otherLogin parameters.
            ApiClient.getInstance().otherLogin(loginType, openId, nickName, avatarUrl, gender, city, "", "", "", "", new ApiCallback<BaseData<OtherLoginBean>>() {
                @Override
                public void onError(int retCode, String message) {
                    LoadingDialog.getInstance().dismiss();
                    ToastUtils2.showError(LoginActivity.this, "登录失败,请重试");
                }

                @Override
                public void onSuccess(BaseData<OtherLoginBean> result) {
                    LoadingDialog.getInstance().dismiss();

                    // Success needs both a result and its data. Otherwise the server's message is
                    // shown if it has one, and a generic failure text if not.
                    if (result != null && result.getData() != null) {
                        OtherLoginBean data = result.getData();
                        // Builds a LoginBean.DataBean holding only the new-user flag and the
                        // alert, copying the alert only when it is present.
                        LoginBean.DataBean loginData = new LoginBean.DataBean();
                        loginData.setIs_new_user(data.isIs_new_user());
                        if (data.getAlert() != null) {
                            loginData.setAlert(data.getAlert());
                        }

                        // The numeric id becomes a string by concatenation, so 42 is stored as
                        // "42".
                        UserPrefs.getInstance().setUserId(result.getData().getLogin_user_id() + "");
                        UserPrefs.getInstance().setUserName(nickName);
                        UserPrefs.getInstance().setNewUser(data.isIs_new_user());
                        UserPrefs.getInstance().loginWithData(LoginActivity.this, result.getData().getToken_type(),
                                result.getData().getAccess_token(), loginData,
                                loginType, result.getData().getLogin_user_id());
                        // Closes the login screen only after the session has been stored.
                        finish();
                    } else if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                        ToastUtils2.showError(LoginActivity.this, result.getMessage());
                    } else {
                        ToastUtils2.showError(LoginActivity.this, "登录失败,请重试");
                    }
                }
            });
        }


        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
            LoadingDialog.getInstance().dismiss();
            Toast.makeText(LoginActivity.this, "登录失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LoadingDialog.getInstance().dismiss();
            Toast.makeText(LoginActivity.this, "登录取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * True only while the activity is neither destroyed nor finishing.
     */
    public boolean isActivityAlive() {
        return !isDestroyed() && !isFinishing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the activity result to the share SDK, which processes the return from the platform
        // client's authorization.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (loginSubscription != null && !loginSubscription.isDisposed()) {
            loginSubscription.dispose();
        }

        // Closes any loading dialog still showing, then releases the share SDK for this activity
        // before the base teardown.
        LoadingDialog.getInstance().dismiss();
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    private void setupWechatLogin() {
        dataBinding.wechatLogin.setOnClickListener(v -> {
            // All three login buttons first require the agreement box to be checked; otherwise
            // they show a warning and stop.
            if (!dataBinding.agreementCheck.isChecked()) {
                ToastUtils2.showWarning(this, "需先同意视享用户协议和隐私政策");
                return;
            }

            // 检查是否开启了网络代理
            if (AdAudioSwitcher.isProxyEnabled(this)) {
                ToastUtils2.showWarning(this, "网络异常，请稍后再试!");

                EventTracker.getInstance().trackEvent("wifi_proxy_open", "登录");

                return;
            }

            String appId = "YOUR_WECHAT_APP_ID";
            if (!TextUtils.isEmpty(appId)) {
                recordEvent("Login_wechat");
                UMShareConfig config = new UMShareConfig();
                // Asks the SDK to authorize again whenever user info is requested, and the config
                // is set again before each login.
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(this).setShareConfig(config);
                // Authorization starts only when the platform client is installed; otherwise a
                // toast names the missing client.
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Shown when the app id is empty, pointing the user to phone login.
                Toast.makeText(this, "请使用手机号码登录!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 使用手机号码登录
     */
    private void openPhoneLogin() {
        startActivity(new Intent(this, LoginPhoneActivity.class));
    }


    /**
     * 用户协议
     */
    private void openUserAgreement() {
        // Opens the agreement page in H5Activity with its title; the URL goes under the same
        // "money" key as the privacy policy.
        Intent intent = new Intent(this, H5Activity.class);
        intent.putExtra("money", AppConstants.USER_AGREEMENT_URL);
        intent.putExtra("title", "视享用户协议");
        startActivity(intent);
    }

    private void setupWeiboLogin() {
        dataBinding.weiboLogin.setOnClickListener(v -> {
            if (!dataBinding.agreementCheck.isChecked()) {
                ToastUtils2.showWarning(this, "需先同意视享用户协议和隐私政策");
                return;
            }

            recordEvent("Login_blog");
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(this).setShareConfig(config);
            // Same flow as the QQ handler below, but for SINA, with the Weibo event name and
            // missing-client text.
            if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                LoadingDialog.getInstance().show(this);
            } else {
                Toast.makeText(this, "您的设备未安装微博客户端", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupQqLogin() {
        dataBinding.qqLogin.setOnClickListener(v -> {
            if (!dataBinding.agreementCheck.isChecked()) {
                ToastUtils2.showWarning(this, "需先同意视享用户协议和隐私政策");
                return;
            }

            recordEvent("Login_qq");
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(this).setShareConfig(config);
            if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                LoadingDialog.getInstance().show(this);
            } else {
                Toast.makeText(this, "您的设备未安装QQ客户端", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sends the event id to EventTracker with no extra label, unlike the proxy event above, which
     * adds a page name.
     */
    private void recordEvent(String eventId) {
        EventTracker.getInstance().trackEvent(eventId);
    }
}
