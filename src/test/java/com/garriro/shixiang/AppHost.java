package com.garriro.shixiang;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.garriro.shixiang.advert.SplashBaiduActivity;
import com.google.gson.JsonObject;

import app.ads2.AppInitializer;
import backend.BackendServer;
import base.net.core.HttpClient;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test host: the backend stand-in, a phone-like device, and what the user sees. */
public final class AppHost {

    private static BackendServer backend;

    /** Starts the backend stand-in once per class loader on a free port and points the app's setting at it. */
    public static BackendServer startBackend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        System.setProperty("shixiang.baseUrl", backend.getBaseUrl());
        return backend;
    }

    /** The answer a backend would give to the chain's request: this HTTP code and JSON body. */
    public static Response canned(Interceptor.Chain chain, int httpCode, String json) {
        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(httpCode).message("canned")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
    }

    /** Runs the steps while every call gets the same HTTP code and JSON answer, then gives the app its plain client back. */
    public static void withAnswer(int httpCode, String json, Runnable steps) {
        HttpClient.getInstance().addInterceptor(chain -> canned(chain, httpCode, json));
        try {
            steps.run();
        } finally {
            AppInitializer.getInstance().initNetwork(RuntimeEnvironment.getApplication());
        }
    }

    /** A section of the backend stand-in's configs (server-config.json as loaded), to change as its operator would. */
    public static JsonObject serverConfig(String section) {
        return ReflectionHelpers.<JsonObject>getField(backend.getState(), "config").getAsJsonObject(section);
    }

    /** A plain phone: release build keys, a real maker, USB debugging off and a dialer installed. */
    public static void phoneProfile() {
        ShadowBuild.setFingerprint("Xiaomi/venus/venus:13/TKQ1.220829.002/V14.0.1:user/release-keys");
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setModel("M2011K2C");
        ShadowBuild.setDevice("venus");
        ShadowBuild.setProduct("venus");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setTags("release-keys");
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "com.android.dialer.Dial";
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(dial, dialer);
    }

    /** Lets simulated time pass on the main looper; each step first waits (real time) for the backend's answers. */
    public static void idle(long millis) {
        for (long done = 0; done < millis; done += 100) {
            long end = System.currentTimeMillis() + 5000;
            do {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } while (runningCalls() > 0 && System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - done)));
            showBaiduSplashAd();
        }
    }

    /** A reward ad in the Baidu splash format opens its own screen: it is shown as the system would. */
    private static void showBaiduSplashAd() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(SplashBaiduActivity.class.getName())) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Robolectric.buildActivity(SplashBaiduActivity.class, next).setup();
        }
    }

    private static int runningCalls() {
        Retrofit retrofit = ReflectionHelpers.getField(HttpClient.getInstance(), "retrofit");
        return retrofit == null ? 0 : ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount();
    }

    /** Every window's root view, topmost last (activities, dialogs, popups). */
    public static List<View> roots() {
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
    }

    /** The shown view with this id name in the topmost window that has it, or null. */
    public static View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.garriro.shixiang");
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** The texts a user sees, over every window. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) {
            collect(root, out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static ShadowActivity.PermissionsRequest answered;

    /** Answers the activity's open runtime permission request, granting or denying all it asked for. */
    public static boolean answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** Starts the next activity the given one asked for, or returns null. */
    public static Activity followNext(Activity from) {
        ActivityController<? extends Activity> next = startNext(from);
        return next == null ? null : next.get();
    }

    /** Starts the next activity the given one asked for and returns its controller, or null. */
    public static ActivityController<? extends Activity> startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private AppHost() {
    }
}
