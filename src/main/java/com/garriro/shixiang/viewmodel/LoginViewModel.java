package com.garriro.shixiang.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.ViewModel;

import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.LoginBean;
import com.garriro.shixiang.bean.OtherLoginBean;

import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;
import app.channel.data.UserPrefs;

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
                // A refusal (any code but 200) shows the backend's own message.
                Toast.makeText(context, result.getCode() == 200 ? "验证码已发送" : result.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Installs the session of a phone login or bind answer (new-user flag and reward alert passed on
     * to MainActivity) and keeps the phone.
     */
    public void login(Activity activity, OtherLoginBean data, String phone, String type) {
        LoginBean.DataBean loginData = new LoginBean.DataBean();
        loginData.setIs_new_user(data.isIs_new_user());
        if (data.getAlert() != null) {
            loginData.setAlert(data.getAlert());
        }
        UserPrefs.getInstance().setUserPhone(phone);
        UserPrefs.getInstance().loginWithData(activity, data.getToken_type(), data.getAccess_token(), loginData,
                type, data.getLogin_user_id());
    }
}
