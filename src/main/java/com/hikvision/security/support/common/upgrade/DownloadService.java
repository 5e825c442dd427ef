/*
 * Downloads the file named by the "url" extra on the IntentService worker thread and writes it
 * into the folder from DownloadFolder.of. While it downloads, it shows the percent done in
 * notification 0. On success the file is made readable, the notification gets an install
 * PendingIntent, and the package installer is started directly. On any exception the partial file
 * is deleted and a failure text is posted. Both streams are closed in finally, whatever the
 * outcome.
 */
package com.hikvision.security.support.common.upgrade;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.hikvision.security.ensupport.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {
    /**
     * Both fields are rebuilt at the start of each onHandleIntent, and updateProgress relies on
     * that setup having run first.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Sets the text and bar to the given percent, from 0 to 100, and reposts under id 0, so each
     * call overwrites the previous progress notification.
     */
    private void updateProgress(int progress) {
        this.notificationBuilder
            .setContentText(getString(R.string.download_progress, progress))
            .setProgress(100, progress, false);

        // The empty Intent gives the progress notification a content intent with no target
        // component.
        PendingIntent pintent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        this.notificationBuilder.setContentIntent(pintent);
        this.notificationManager.notify(0, this.notificationBuilder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        this.notificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        this.notificationBuilder = new NotificationCompat.Builder(this);

        // The title and small icon come from the host application's label and icon.
        String title = getString(getApplicationInfo().labelRes);
        int icon = getApplicationInfo().icon;

        this.notificationBuilder
            .setContentTitle(title)
            .setSmallIcon(icon);

        String filename;
        int progress;
        HttpURLConnection connection;
        InputStream in = null;
        FileOutputStream out = null;
        File downloadfile = null;
        String urlString = intent.getStringExtra("url");
        try {
            //创建链接
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            // Connecting and each read are limited to 10 seconds; a timeout throws and lands in
            // the failure branch.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            // Asking for identity encoding keeps the body uncompressed, so the content length
            // describes the bytes actually read.
            connection.setRequestProperty("Accept-Encoding", "identity");
            notificationBuilder.setTicker(getString(R.string.prepare_to_download));
            connection.connect();
            //开始写文件
            long length = connection.getContentLength();
            long read = 0;
            int r;
            int oldProgress = 0;
            byte[] bytes = new byte[1024 * 10];
            in = connection.getInputStream();
            File dir = DownloadFolder.of(this);
            //以最后一个/之后为文件名
            filename = urlString.substring(urlString.lastIndexOf("/") + 1, urlString.length());

            downloadfile = new File(dir, filename);
            out = new FileOutputStream(downloadfile);
            while ((r = in.read(bytes)) != -1) {
                read += r;
                out.write(bytes, 0, r);
                // Multiplying by 100 in long arithmetic before dividing keeps the fraction, e.g.
                // read 50000 of length 200000 gives 25.
                progress = length > 0 ? (int) (100 * read / length) : 0;
                // Reposting only when the percent changes limits updates to about one per percent
                // instead of one per 10 KB chunk.
                if (progress != oldProgress) {
                    this.updateProgress(progress);
                }
                oldProgress = progress;
            }
            // setProgress(0, 0, false) removes the bar from the final notification.
            this.notificationBuilder
                .setContentText(this.getString(R.string.download_success)).setProgress(0, 0, false);

            // chmod 644 on the downloaded file so the installer can read it
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            String[] chmodCommand = {"chmod", "644", downloadfile.toString()};
            ProcessBuilder chmodProcess = new ProcessBuilder(chmodCommand);
            chmodProcess.start();

            // The APK MIME type lets ACTION_VIEW resolve to the package installer, and NEW_TASK is
            // needed because a Service is starting the activity.
            installIntent.setDataAndType(Uri.fromFile(downloadfile), "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            this.notificationBuilder.setContentIntent(pendingIntent);
            Notification n = this.notificationBuilder.build();
            // Assigning flags replaces whatever build() set, so the notification clears when
            // tapped.
            n.flags = Notification.FLAG_AUTO_CANCEL;
            this.notificationManager.notify(0, n);
            startActivity(installIntent);
            this.notificationManager.cancel(0);
        } catch (Exception e) {
            Log.e("DownloadService", "download apk file error", e);
            // downloadfile is set before writing begins, so a failure mid-stream removes the
            // partial file; an earlier failure leaves it null.
            if (downloadfile != null) {
                downloadfile.delete();
            }
            this.notificationBuilder
                .setContentText(this.getString(R.string.download_failure)).setProgress(0, 0, false);
            this.notificationManager.notify(0, this.notificationBuilder.build());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
