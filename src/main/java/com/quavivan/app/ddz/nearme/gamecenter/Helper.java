/*
 * Static glue between the game's Lua scripts and Android for one running activity held in
 * mContext, covering app restart and exit, opening a URL, downloading an APK and reporting version
 * data back to Lua. Methods that need an activity return without acting while mContext is null.
 * checkAppInstall stores its result in HHGAME_JJG, which getApkVersion reads later, so the check
 * has to run first for the JJG flag to reflect the device. Replies to Lua go through
 * Cocos2dxLuaJavaBridge on the GL thread.
 */
package com.quavivan.app.ddz.nearme.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Helper {
    /**
     * Written only by checkAppInstall and read by getApkVersion; it stays false until a check
     * finds the package.
     */
    public static Boolean HHGAME_JJG = false;
    public static JSONObject gameExist;
    /**
     * Replaced on every getApkVersion call; the posted GL-thread runnable serializes whatever
     * object this field holds when it runs.
     */
    public static JSONObject gameApkVerstion;
    public static AppActivity mContext = null;

    static List<Activity> activity_list = new ArrayList<Activity>();

    /**
     * Restarts the game through the running activity; does nothing before mContext is set.
     */
    public static void reStartGame() {
        if (mContext != null) {
            mContext.restart();
        }
    }

    public static void exitApp() {
        Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxActivity.getContext().finish();
                android.os.Process.killProcess(android.os.Process.myPid());

            }
        });
        // System.exit runs on the calling thread right after posting, without waiting for the
        // UI-thread runnable to finish the activity.
        System.exit(0);
    }

    public static void checkAppInstall(String appName, String activityName, int nLuaFunIndex) {
        if (mContext == null)
            return;
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package, so reaching
            // the next line means the package exists; GET_UNINSTALLED_PACKAGES also counts
            // packages uninstalled with their data kept. The result is only stored, not returned.
            mContext.getPackageManager().getApplicationInfo(appName, PackageManager.GET_UNINSTALLED_PACKAGES);
            HHGAME_JJG = true;
        } catch (PackageManager.NameNotFoundException e) {
            HHGAME_JJG = false;
        }
    }

    static void openUrl(String url) {
        if (mContext == null)
            return;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        mContext.startActivity(intent);
    }

    private static boolean canDownloadState(Context mContext) {
        try {
            // Any disabled state of the system downloads provider, or any exception from the
            // query, counts as unusable; the default and enabled states return true.
            int state = mContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    static void downapk(String url, int nLuaFunIndex) {
        if (mContext == null)
            return;

        // A browser view of the url is opened only when the system downloader cannot be used;
        // otherwise DownApkServer downloads it as <package name>.apk and reports to nLuaFunIndex.
        if (canDownloadState(mContext) == false) {
            openUrl(url);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("downloadUrl", url);
            bundle.putString("title", mContext.getPackageName());
            bundle.putInt("callback", nLuaFunIndex);
            // The three values travel as one Bundle under the "download" extra, not as separate
            // extras.
            mContext.startService(new Intent(mContext, DownApkServer.class).putExtra("download", bundle));
        }
    }

    static void luaCallExitApp() {
        if (mContext == null)
            return;
        Helper.exitApp();
    }

    /**
     * Builds the version JSON and posts it to the GL thread only for a positive Lua function
     * index; for example, after checkAppInstall has found the package, Lua receives a string
     * holding apkVersion 7 and JJG 1.
     */
    public static void getApkVersion(int luaFunIndex) {


        Log.i("GameBao", "lua询问当前apk的版本号  luaFunIndex:" + luaFunIndex);

        try {
            gameApkVerstion = new JSONObject();
            // apkVersion is fixed at 7; JJG is 1 when checkAppInstall found the app.
            gameApkVerstion.put("apkVersion", 7);
            gameApkVerstion.put("JJG",HHGAME_JJG ? 1 : 0);
            if (luaFunIndex > 0) {
                ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        String funcRet = gameApkVerstion.toString();
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunIndex, funcRet);
                    }
                });
            }
        } catch (JSONException e) {

        }


    }
}
