/*
 * Downloads an APK into the public Downloads folder through the system DownloadManager and reports
 * its progress to a Lua callback. The start intent carries a "download" bundle with downloadUrl,
 * title and callback. onStartCommand hands these to a worker thread and stops the service at once,
 * while that thread goes on polling. downloadApk rejects names that resolve outside Downloads,
 * removes an existing file of the same name and saves the apk name, then waits on
 * queryDownloadProgress; the download id is saved only after that wait returns. Progress
 * percentages, then "100" or "101", reach Lua on the GL thread.
 */
package com.quavivan.app.ddz.nearme.gamecenter;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class DownApkServer extends Service {
    /**
     * Set at construction to this service instance; later used to open the preferences.
     */
    Context context = this;

    static final String TAG = "DownApkServer";



    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url;
        String title;
        // With no bundle or an empty URL, no download starts and the service just stops.
        Bundle bundle = intent.getBundleExtra("download");
        if (bundle != null) {
            url = bundle.getString("downloadUrl");
            title = bundle.getString("title");
            // Bundle.getInt returns 0 when "callback" is missing.
            final int callback = bundle.getInt("callback");
            if (!TextUtils.isEmpty(url)){
                mSp = context.getSharedPreferences("downloadApk", Context.MODE_PRIVATE);
                // downloadApk polls until the download ends, so it runs on its own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        long downloadId = downloadApk(url,title, callback);
                        // Written only after polling ends, because downloadApk blocks until then.
                        // A rejected file name stores 0.
                        mSp.edit().putLong("downloadId",downloadId).commit();
                    }
                }).start();
            }
        }
        // Stops the service right after starting the thread, so the download thread runs on after
        // the service itself has stopped.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }



    /**
     * Assigned in onStartCommand before the thread starts; downloadApk writes through it and needs
     * it set.
     */
    SharedPreferences mSp;
    private long downloadApk(String url,String title, final int callback){
        Log.i("BaiduUtil","url" + url+"title"+title);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager
                .Request(uri);
        // Title "game" becomes "game.apk"; a null title becomes "null.apk".
        String fileName =  title+".apk";
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(
                downloadDir
                , fileName);
        // A title such as "../x" resolves outside Downloads and is rejected. It returns 0 without
        // enqueueing or calling Lua.
        if (!isInsideDir(downloadDir, file)) {
            Log.i(TAG, "invalid file name " + fileName);
            return 0;
        }

        Log.i(TAG, "download file"+ Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+fileName);
        // Removes any earlier copy with the same name before the new download is enqueued.
        if (file.exists()) {
            Log.i(TAG, "delete file");
            file.delete();
        }
        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                fileName);
        mSp.edit().putString("apkName",fileName).commit();
        // 设置下载过程中以及下载完成后通知栏是否显示
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // 设置该下载在系统的“sdcard/Download”文件夹中可见
        request.setVisibleInDownloadsUi(true);
        // 设置下载文件的标题
        request.setTitle(title);
        // 获取系统DownloadManager
        final DownloadManager downloadManager = (DownloadManager) getSystemService(
                DOWNLOAD_SERVICE);
        // Polling below blocks this worker thread until the download succeeds or fails, or until a
        // query throws.
        final long downloadId = downloadManager.enqueue(request);
        queryDownloadProgress(downloadId, downloadManager,callback);
        return downloadId;

    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as "Download2" from matching, as well as
            // the folder itself. Canonical paths resolve ".." and links, and an IOException counts
            // as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    // Polls the download until it succeeds or fails, reporting progress to Lua
    private void queryDownloadProgress(final long id, final DownloadManager downloadManager, final int callback) {
        // Statuses other than running, successful and failed, such as pending or paused, match no
        // case, so the loop just queries again.
        boolean isDownload = true;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        while (isDownload) {
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(
                            cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        case DownloadManager.STATUS_RUNNING:
                            int totelSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));// 文件总大小
                            int downloadBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            // Float division keeps the fraction. For example, 512 of 2048 bytes
                            // gives 0.25 * 100 = 25.
                            int progress = (int) ((float) downloadBytes / (float) totelSize * 100);
                            Log.i("BaiduUtil","progress"+progress);
                            ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,String.valueOf(progress));
                                }
                            });

                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"100");
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                                }
                            });
                            isDownload = false;
                            break;
                        case DownloadManager.STATUS_FAILED:
                            ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // "101" lies outside the 0 to 100 progress range, which lets
                                    // Lua tell failure apart from progress.
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"101");
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                                }
                            });
                            isDownload = false;
                            break;

                    }
                }
                if (cursor != null) {

                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
                break;
            }
        }
    }
}
