/*
 * Lets a user who signed in through a social account attach a phone number. The intent extras
 * supply the account type and openid used in the request, plus the name and avatar shown on
 * screen. The code button goes to LoginViewModel.sendCode. bind checks the input and calls
 * ApiClient.bindPhone; when that returns a login record, bind passes it to LoginViewModel.login
 * and closes the screen.
 */
package com.garriro.shixiang.ui.mine;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.garriro.shixiang.R;
import com.garriro.shixiang.base.BasicActivity;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.OtherLoginBean;
import com.garriro.shixiang.databinding.ActivityBindPhoneBinding;
import com.garriro.shixiang.viewmodel.LoginViewModel;

import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;

/**
 * Binds a phone number to a social account (extras "type", "name", "iconUrl", "openid"), then
 * logs in.
 */
public class BindPhoneActivity extends BasicActivity<ActivityBindPhoneBinding, LoginViewModel> {

    public String type;
    public String openId;

    @Override
    public int getBindingVariable() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public LoginViewModel createViewModel() {
        return ViewModelProviders.of(this).get(LoginViewModel.class);
    }

    @Override
    public void initView() {
        type = getIntent().getStringExtra("type");
        // Both values are sent to bindPhone exactly as read. Either one is null if its extra is
        // missing from the intent.
        openId = getIntent().getStringExtra("openid");
        dataBinding.name.setText(getIntent().getStringExtra("name"));
        String iconUrl = getIntent().getStringExtra("iconUrl");
        // Without an avatar URL, the image view keeps its layout default.
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(this).load(iconUrl).into(dataBinding.avatar);
        }
        dataBinding.back.setOnClickListener(v -> finish());
        // The trimmed input goes to sendCode without the 11-character check that bind applies.
        dataBinding.getCode.setOnClickListener(v -> viewModel.sendCode(this, dataBinding.phoneInput.getText().toString().trim()));
        dataBinding.bind.setOnClickListener(v -> bind());
    }

    private void bind() {
        String phone = dataBinding.phoneInput.getText().toString().trim();
        String code = dataBinding.codeInput.getText().toString().trim();
        // Only the length is checked. A trimmed 11-character string such as 13800000000 passes and
        // the 10-character 1380000000 is refused; the characters themselves are not checked to be
        // digits.
        if (phone.length() != 11 || TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.getInstance().bindPhone(type, openId, phone, code, new ApiCallback<BaseData<OtherLoginBean>>() {
            @Override
            public void onSuccess(BaseData<OtherLoginBean> result) {
                // Returned data wins whatever the code says. The login type passed on is the
                // social type, not "phone".
                if (result != null && result.getData() != null) {
                    OtherLoginBean data = result.getData();
                    viewModel.login(BindPhoneActivity.this, data, phone, type);
                    finish();
                } else if (result != null && result.getCode() != 200) {
                    Toast.makeText(BindPhoneActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BindPhoneActivity.this, "绑定失败,请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Network or server errors show their message as given.
                Toast.makeText(BindPhoneActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
