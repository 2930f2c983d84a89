/*
 * Permission result hook for the update dialog. When permission is granted it starts the APK
 * download through the dialog; when it is denied it shows a toast asking for storage permission in
 * settings.
 */
package app.ui.dialog;

import com.blankj.utilcode.util.PermissionUtils;

import app.events.ToastUtils2;

public class UpdatePermissionCallback implements PermissionUtils.SimpleCallback {
    public final UpdateVersionDialog dialog;

    public UpdatePermissionCallback(UpdateVersionDialog updateVersionDialog) {
        this.dialog = updateVersionDialog;
    }

    @Override
    public void onGranted() {
        dialog.downloadApk();
    }

    @Override
    public void onDenied() {
        ToastUtils2.show(dialog.getContext(), "请在设置中开启存储卡权限之后继续操作");
    }
}
