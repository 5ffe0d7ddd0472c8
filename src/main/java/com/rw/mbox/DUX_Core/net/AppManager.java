package com.rw.mbox.DUX_Core.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rw.mbox.BuildConfig;
import com.rw.mbox.DUX_Utils.Macro;
import com.rw.mbox.DUX_Utils.PreferenceUtils;
import com.rw.mbox.DUX_Utils.ProgressDialogUtils;
import com.rw.mbox.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Update check. The string preference UPDATE_SERVER_URL holds the update server's base address
 * (e.g. "http://127.0.0.1:8080"); the host Macro.APK_URL names is never called. The server answers
 * GET base + VERSION_PATH with {"versionCode":19002,"versionName":"1.9.1"} and serves the package
 * at base + the path of Macro.APK_URL. No preference, no answer or a bad answer all count as "the
 * server does not answer".
 */
public class AppManager {
    public static final String UPDATE_SERVER_URL = "UPDATE_SERVER_URL";
    public static final String VERSION_PATH = "/version.json";

    private static final int TIMEOUT = 5000;

    /**
     * Name of the newer version the last check found; MeFragment shows it.
     */
    public static final MutableLiveData<String> newVersionName = new MutableLiveData<>();

    /**
     * Asks the server for its newest version off the main thread. A newer one than BuildConfig's
     * is offered for download; quiet (the check at start-up) keeps "up to date" and "no answer"
     * silent, otherwise each gets a toast.
     */
    public static void loadAppVersion(Activity activity, boolean quiet) {
        String baseUrl = PreferenceUtils.getString(UPDATE_SERVER_URL);
        new Thread(() -> {
            JSONObject answer;
            try (InputStream in = open(baseUrl + VERSION_PATH).getInputStream()) {
                answer = JSON.parseObject(in, JSONObject.class);
            } catch (Exception e) {
                answer = null;
            }
            JSONObject version = answer;
            activity.runOnUiThread(() -> {
                if (activity.isFinishing()) return;
                if (version == null) {
                    if (!quiet) Toast.makeText(activity, R.string.update_no_answer, Toast.LENGTH_LONG).show();
                } else if (version.getIntValue("versionCode") > BuildConfig.VERSION_CODE) {
                    String name = version.getString("versionName");
                    newVersionName.setValue(name);
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.update_new_version, name))
                            .setPositiveButton(R.string.update_now, (dialog, which) -> download(activity, baseUrl))
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                } else if (!quiet) {
                    Toast.makeText(activity, R.string.update_latest, Toast.LENGTH_LONG).show();
                }
            });
        }).start();
    }

    /**
     * Downloads the package into the cache folder (a FileProvider path) with ProgressDialogUtils'
     * progress, then hands it to the installer.
     */
    private static void download(Activity activity, String baseUrl) {
        ProgressDialogUtils.showProgressDialog(activity, activity.getString(R.string.update_downloading));
        Uri apkUrl = Uri.parse(Macro.APK_URL);
        File file = new File(activity.getCacheDir(), apkUrl.getLastPathSegment());
        new Thread(() -> {
            try {
                HttpURLConnection connection = open(baseUrl + apkUrl.getPath());
                long max = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    // onLoading takes the maximum only from the call with progress 0.
                    activity.runOnUiThread(() -> ProgressDialogUtils.onLoading(max, 0));
                    byte[] buffer = new byte[8192];
                    long progress = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        progress += count;
                        long loaded = progress;
                        activity.runOnUiThread(() -> ProgressDialogUtils.onLoading(max, loaded));
                    }
                }
                activity.runOnUiThread(() -> install(activity, file));
            } catch (IOException e) {
                activity.runOnUiThread(() -> {
                    ProgressDialogUtils.cancel();
                    Toast.makeText(activity, R.string.download_download_fail, Toast.LENGTH_LONG).show();
                });
            }
        }).start();
    }

    private static void install(Activity activity, File file) {
        Uri uri = FileProvider.getUriForFile(activity, "com.rw.mbox.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }
}
