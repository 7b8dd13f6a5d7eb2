/*
 * Downloads an installer file on a background thread and hands it to the system installer.
 * onPreExecute shows a progress dialog when the context is a live Activity, and doInBackground
 * streams the URL into update.apk while publishing percentages. onProgressUpdate moves the bar,
 * and onPostExecute closes it and either starts the install or shows a failure toast. A null file
 * is the only failure signal onPostExecute receives.
 */
package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new version's APK (execute(url)) into the app's files, showing the progress, and
 * then opens the system installer with it.
 */
public class ApkDownloadTask extends AsyncTask<String, Integer, File> {
    public final Context context;
    public final UpdateDownloadBean update;
    private ProgressDialog progressDialog;

    public ApkDownloadTask(Context context, UpdateDownloadBean update) {
        this.context = context;
        this.update = update;
    }

    @Override
    protected void onPreExecute() {
        // A dialog needs a live Activity window; any other context gets only a toast and no
        // progress bar.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("正在下载新版本…");
            progressDialog.setMax(100);
            // The dialog is not cancelable, so it stays until onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            ToastUtils.showToast(context, "正在下载新版本…");
        }
    }

    @Override
    protected File doInBackground(String... urls) {
        if (urls == null || urls.length == 0 || urls[0] == null) {
            return null;
        }
        // Falls back to internal storage when external files are unavailable. The file name is
        // fixed, so each download overwrites the previous one.
        File dir = context.getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "apk");
        }
        dir.mkdirs();
        File apk = new File(dir, "update.apk");
        Request request = new Request.Builder().url(urls[0]).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            long total = body.contentLength();
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // The percentage is computed in long: at 30,000,000 of 60,000,000 bytes,
                        // done*100 is 3,000,000,000, beyond int range, and gives 50. Without a
                        // known content length (-1), no progress is published.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            return apk;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written file so a broken APK is not left behind.
            apk.delete();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progressDialog != null) {
            progressDialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(File apk) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (apk == null) {
            ToastUtils.showToast(context, "下载失败，请稍后重试");
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(install);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, "无法打开安装程序");
        }
    }
}
