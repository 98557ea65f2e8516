package cn.mm.framework.appupdater;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Tells the user of a new version. "立即更新" opens the address: TYPE_WEB_URL in the browser,
 * TYPE_DOWNLOAD_URL as a download by the system's download manager. A forced update
 * (isAutoUpdate) can't be put off: no "以后再说" button and not cancelable.
 */
public class UpdateDialog {

    public static final int TYPE_DOWNLOAD_URL = 1;
    public static final int TYPE_WEB_URL = 2;

    public static void show(final Context context, String msg, final int type, final String uri, boolean isAutoUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("版本更新")
                .setMessage(msg)
                .setCancelable(!isAutoUpdate)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        open(context, type, uri);
                    }
                });
        if (!isAutoUpdate) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private static void open(Context context, int type, String uri) {
        if (type == TYPE_DOWNLOAD_URL) {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uri));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            dm.enqueue(request);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
