/*
 * Logs a user in with a phone number and a verification code. The code button passes the trimmed
 * number to LoginViewModel.sendCode. login checks both fields, then calls ApiClient.phoneLogin. On
 * success it stores the new-user flag in UserPrefs, hands the returned record to
 * LoginViewModel.login with type "phone" and closes the screen.
 */
package com.garriro.shixiang.ui.mine;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.garriro.shixiang.R;
import com.garriro.shixiang.base.BasicActivity;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.OtherLoginBean;
import com.garriro.shixiang.databinding.ActivityLoginPhoneBinding;
import com.garriro.shixiang.viewmodel.LoginViewModel;

import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;
import app.channel.data.UserPrefs;

/**
 * 手机号登录: the phone number gets a code from the backend, and phone + code log in.
 */
public class LoginPhoneActivity extends BasicActivity<ActivityLoginPhoneBinding, LoginViewModel> {

    @Override
    public int getBindingVariable() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    public LoginViewModel createViewModel() {
        return ViewModelProviders.of(this).get(LoginViewModel.class);
    }

    @Override
    public void initView() {
        dataBinding.back.setOnClickListener(v -> finish());
        dataBinding.getCode.setOnClickListener(v -> viewModel.sendCode(this, dataBinding.phoneInput.getText().toString().trim()));
        dataBinding.login.setOnClickListener(v -> login());
    }

    private void login() {
        String phone = dataBinding.phoneInput.getText().toString().trim();
        String code = dataBinding.codeInput.getText().toString().trim();
        // Only the length is checked, so any 11 characters, such as 12345678901, reach the server.
        if (phone.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is checked after the phone, so a user with both fields wrong sees the phone
        // message first.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.getInstance().phoneLogin(phone, code, new ApiCallback<BaseData<OtherLoginBean>>() {
            @Override
            public void onSuccess(BaseData<OtherLoginBean> result) {
                if (result != null && result.getData() != null) {
                    OtherLoginBean data = result.getData();
                    // The flag is written before viewModel.login runs.
                    UserPrefs.getInstance().setNewUser(data.isIs_new_user());
                    viewModel.login(LoginPhoneActivity.this, data, phone, "phone");
                    finish();
                } else {
                    // Without data, the server's message is shown if it is non-empty; otherwise
                    // the generic retry text appears. This branch also covers a null result.
                    Toast.makeText(LoginPhoneActivity.this,
                            result != null && !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : "登录失败,请重试",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Network or server errors show their message unchanged.
                Toast.makeText(LoginPhoneActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
