/*
 * Streams an HTTP response body into a file under the app's external download directory and
 * reports progress. download() posts a start report and enqueues the request with OkHttp; the
 * callback runs on an OkHttp background thread and copies the body in 8 KB chunks. Every report
 * goes through report(), which posts it to the Activity's UI thread.
 */
package com.garriro.shixiang.manager;

import android.app.Activity;
import android.os.Environment;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into the app's download folder under fileName. Progress is reported on the UI
 * thread: onProgress(log, false, percent) while it runs, then onProgress(log, true, percent) once
 * it has finished or failed.
 */
public class DownloadService {

    public interface OnDownloadListener {
        void onProgress(@NonNull String log, boolean finished, @NonNull String percent);
    }

    public final Activity activity;
    public final File file;

    public DownloadService(Activity activity, String fileName) {
        this.activity = activity;
        this.file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    public void download(String url, OnDownloadListener listener) {
        report(listener, "开始下载", false, "0");
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                report(listener, "下载失败: " + e.getMessage(), true, "0");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body ends as a finished failure that carries
                    // the HTTP status code.
                    if (!response.isSuccessful() || body == null) {
                        report(listener, "下载失败: " + response.code(), true, "0");
                        return;
                    }
                    // contentLength() is -1 when the server sends no length; then no intermediate
                    // progress is reported, only the final 100.
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = 0;
                    byte[] buffer = new byte[8192];
                    // FileOutputStream truncates, so a file that already has this name is
                    // overwritten.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                // The product is computed in long, so large files cannot overflow
                                // it; for example, 500,000 of 2,000,000 bytes gives 25.
                                int percent = (int) (done * 100 / total);
                                // Reports only when the whole percent changes, so there are at
                                // most about 100 UI posts however many chunks arrive.
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    report(listener, "下载中", false, "" + percent);
                                }
                            }
                        }
                    }
                    // Sent after the file stream has closed, so the file is complete when the
                    // listener sees it.
                    report(listener, "下载完成: " + file.getAbsolutePath(), true, "100");
                } catch (IOException e) {
                    report(listener, "下载失败: " + e.getMessage(), true, "0");
                }
            }
        });
    }

    private void report(OnDownloadListener listener, String log, boolean finished, String percent) {
        // OkHttp callbacks run off the main thread, and posting here lets listeners touch views;
        // the listener must not be null.
        activity.runOnUiThread(() -> listener.onProgress(log, finished, percent));
    }
}
