package app.api;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garriro.shixiang.ShuaApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers the backend reads to every request: the session ("Authorization", the
 * "<token_type> <access_token>" string that UserPrefs.loginWithData keeps in
 * ShuaApplication.channelId) and the device's SIM state ("sim-state", a
 * TelephonyManager.SIM_STATE_* value).
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        if (!TextUtils.isEmpty(ShuaApplication.channelId)) {
            request.header("Authorization", ShuaApplication.channelId);
        }
        TelephonyManager telephony = (TelephonyManager) ShuaApplication.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            request.header("sim-state", String.valueOf(telephony.getSimState()));
        }
        return chain.proceed(request.build());
    }
}
