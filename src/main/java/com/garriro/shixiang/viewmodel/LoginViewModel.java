package com.garriro.shixiang.viewmodel;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.ViewModel;

import com.garriro.shixiang.bean.BaseData;

import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;

/**
 * View model of the login screens.
 */
public class LoginViewModel extends ViewModel {

    /**
     * Asks the backend to send a login code by SMS to an 11-digit phone; the answer is toasted.
     */
    public void sendCode(Context context, String phone) {
        if (phone.length() != 11) {
            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.getInstance().getSmsCode(phone, new ApiCallback<BaseData<String>>() {
            @Override
            public void onSuccess(BaseData<String> result) {
                Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
