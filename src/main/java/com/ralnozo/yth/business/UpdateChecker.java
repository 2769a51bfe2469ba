/*
 * Checks the server for a newer app version and, when the user agrees, downloads and installs it.
 * checkForUpdate or checkForUpdateWithToast reads the installed version; a worker thread then
 * fetches the server record into this object's fields and posts a result code to handler, which
 * runs on the looper of the thread that built the checker. Code 2 opens showUpdateDialog, whose
 * confirm button starts ApkDownloadTask; that task calls downloadApk and then requestInstall.
 * installApk opens the system installer only for an archive with this app's package name and the
 * installed signatures.
 */
package com.ralnozo.yth.business;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.ralnozo.yth.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class UpdateChecker {

    /**
     * Package-private so the fetch tasks and the handler in this package can fill and read them
     * directly.
     */
    String versionName = "";
    /**
     * Stays 0 if loadVersionInfo fails, and then both check methods skip the network request.
     */
    int versionCode = 0;
    int latestVersionCode = 0;
    String latestVersionName = "";
    String latestRemark = "";
    String downloadUrl = "";

    Context context;
    Handler handler = new UpdateMessageHandler(this);

    public UpdateChecker(Context paramContext) {
        this.context = paramContext;
    }

    public void checkForUpdate() {
        loadVersionInfo();
        if (versionCode != 0) {
            new Thread(new FetchVersionTask(this)).start();
        }
    }

    public void checkForUpdateWithToast() {
        loadVersionInfo();
        if (versionCode != 0) {
            new Thread(new FetchVersionAndNotifyTask(this)).start();
        }
    }

    /**
     * Reads versionName and versionCode from the package manager; on failure both keep their
     * previous values.
     */
    public void loadVersionInfo() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showUpdateDialog() {
        // Reached through UpdateMessageHandler on code 2, after a fetch task has filled
        // latestVersionName and latestRemark.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("最新版本：" + latestVersionName).setIcon(R.drawable.ic_launcher).setMessage(latestRemark).setPositiveButton("确认", new UpdateConfirmListener(this)).setNegativeButton("取消", new UpdateCancelListener(this)).create();
        dialog.show();
    }

    /**
     * Blocks on the network, so it runs on ApkDownloadTask's thread. It returns the fixed target
     * path whether the download succeeded, failed or never started; the signature check in
     * installApk rejects a missing or unreadable archive.
     */
    protected File downloadApk(String paramString) {
        File file = new File("/sdcard/update");
        if (!file.exists()) {
            file.mkdir();
        }
        File apkFile = new File("/sdcard/update/updata.apk");

        try {
            URL url = new URL(paramString);

            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                byte[] buffer = new byte[256];
                conn.connect();
                // Any code below 400 counts as success. Higher codes only show a toast, posted to
                // the main looper because this runs on a worker thread.
                if (conn.getResponseCode() < 400) {
                    is = conn.getInputStream();
                    fos = new FileOutputStream(apkFile);
                    // Copies up to 256 bytes per read until read returns -1 at end of stream, or
                    // 0.
                    while (is != null) {
                        int numRead = is.read(buffer);
                        if (numRead <= 0) {
                            break;
                        }

                        fos.write(buffer, 0, numRead);
                    }
                } else {
                    new Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            Toast.makeText(context, "连接超时", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                } finally {
                    // Nested finally blocks run each close even if an earlier one throws, and the
                    // connection is disconnected in every case.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } finally {
                            conn.disconnect();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return apkFile;
    }

    // lets the download task reach the private installApk
    static void requestInstall(UpdateChecker updateChecker, File file) {
        updateChecker.installApk(file);
    }

    /**
     * True only when the file parses as an archive, its package name equals this app's, it has at
     * least one signature and its signature array equals the installed one element by element; any
     * exception gives false.
     */
    private boolean matchesInstalledSignature(File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void installApk(File file) {
        // A failed check returns without any message to the user.
        if (!matchesInstalledSignature(file)) {
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK is needed because the stored context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
