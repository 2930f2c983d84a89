/*
 * App update prompt built from an UpdateVerInfo. It shows the title or a default one, the
 * description, an upgrade button and, unless the update is forced, a cancel button. Creation posts
 * ctd_pause on the default EventBus and every dismiss posts ctd_start, so subscribers can pause
 * and resume around the prompt. Upgrade requests phone-state and storage permissions; once they
 * are granted, UpdatePermissionCallback calls downloadApk, which swaps the button for a progress
 * bar fed by DownloadService.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.svideo.base.utils.FastClickUtil;
import com.blankj.utilcode.util.PermissionUtils;
import com.garriro.shixiang.R;
import com.garriro.shixiang.bean.DailyJson;
import com.garriro.shixiang.bean.JumpJson;
import com.garriro.shixiang.bean.UpdateVerInfo;
import com.garriro.shixiang.manager.DownloadService;

import org.greenrobot.eventbus.EventBus;

/**
 * 版本更新弹窗。
 */
public class UpdateVersionDialog extends Dialog {

    public UpdateVerInfo versionInfo;
    public TextView titleView;
    public TextView descView;
    public TextView upgradeButton;
    public TextView progressText;
    public RelativeLayout progressLayout;
    public ProgressBar progressBar;
    public TextView cancelButton;
    /**
     * Passed to DownloadService in downloadApk.
     */
    public Activity activity;

    public UpdateVersionDialog(Activity context, UpdateVerInfo versionInfo) {
        super(context);
        this.versionInfo = versionInfo;
        activity = context;
    }

    @Override
    public void dismiss() {
        // Posted on every dismiss, including the cancel path. onCreate runs only on the first
        // show, so showing the same instance again posts no second ctd_pause.
        EventBus.getDefault().post(new DailyJson("ctd_start"));
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_update_version);
        this.titleView = findViewById(R.id.tv_title);
        this.descView = findViewById(R.id.tv_desc);
        this.upgradeButton = findViewById(R.id.tv_upgrade);
        this.progressText = findViewById(R.id.tv_pro);
        this.cancelButton = findViewById(R.id.tv_cancel);
        this.progressLayout = findViewById(R.id.rl_pro);
        this.progressBar = findViewById(R.id.pro_update);
        EventBus.getDefault().post(new DailyJson("ctd_pause"));
        try {
            // A force flag of "1" hides cancel. Both branches make the dialog non-cancelable, so
            // in an unforced prompt the cancel button is the only way out, and in a forced one
            // there is none.
            if ("1".equals(this.versionInfo.getApp_feat_version_force())) {
                this.setCancelable(false);
                this.setCanceledOnTouchOutside(false);
                this.cancelButton.setVisibility(View.GONE);
            } else {
                this.setCancelable(false);
                this.setCanceledOnTouchOutside(false);
                this.cancelButton.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(this.versionInfo.getApp_feat_version_title())) {
                this.titleView.setText(this.versionInfo.getApp_feat_version_title());
            } else {
                this.titleView.setText("发现新版本啦～");
            }
            // When the content is empty, the layout's own description text stays in place.
            if (!TextUtils.isEmpty(this.versionInfo.getApp_feat_version_content())) {
                this.descView.setText(this.versionInfo.getApp_feat_version_content());
            }
            this.upgradeButton.setOnClickListener(view -> {
                // Repeated rapid taps are filtered out so permission requests do not pile up.
                if (!FastClickUtil.isFastClick()) {
                    // onGranted needs all three permissions granted; otherwise onDenied shows its
                    // toast.
                    PermissionUtils.permission("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                            .callback(new UpdatePermissionCallback(this))
                            .request();
                }
            });
        } catch (Exception e) {
        }
        // Bound outside the try, so cancel still works if reading versionInfo above throws.
        this.cancelButton.setOnClickListener(view -> {
            // Posted before dismissing, so ctd_start from dismiss arrives after
            // show_update_permission.
            EventBus.getDefault().post(new JumpJson("show_update_permission"));
            this.dismiss();
        });
    }

    /**
     * Package-private and called from UpdatePermissionCallback. The download is saved as app_ plus
     * the version plus .apk; for example, version 2.1.0 gives app_2.1.0.apk.
     */
    void downloadApk() {
        new DownloadService(activity, "app_" + this.versionInfo.getApp_feat_version_version() + ".apk").download(this.versionInfo.getApp_feat_version_url(), new DownloadService.OnDownloadListener() {
            @Override
            public void onProgress(@NonNull String log, boolean finished, @NonNull String percent) {
                // Each progress call hides the upgrade button so it cannot start a second
                // download; the finished branch brings it back.
                upgradeButton.setVisibility(View.INVISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                // While the download is unfinished, percent must be a plain integer string,
                // because it is parsed for the bar; for example, "42" shows 42% and sets the bar
                // to 42. On finish the text resets to 0% and the progress area hides again.
                if (!finished) {
                    progressText.setText(percent + "%");
                    progressBar.setProgress(Integer.parseInt(percent));
                } else {
                    progressText.setText("0%");
                    upgradeButton.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
