package modules.app.main.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Downloads the file behind a "download" advert with the system download manager, into the
 * app's download folder, with a notification while it runs and when it is done.
 */
public class DownloadHandler {

    public static DownloadHandler instance;

    public static DownloadHandler getInstance() {
        if (instance == null) {
            synchronized (DownloadHandler.class) {
                if (instance == null) {
                    instance = new DownloadHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the download id, or -1 when the url is empty.
     */
    public long startDownload(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        Uri uri = Uri.parse(url);
        String fileName = uri.getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = "download.apk";
        }
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        Toast.makeText(context, "开始下载" + fileName, Toast.LENGTH_SHORT).show();
        return id;
    }
}
