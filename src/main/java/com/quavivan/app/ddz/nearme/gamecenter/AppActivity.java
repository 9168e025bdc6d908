/*
 * Bridges a Cocos2d-x Lua game to Android features: back-key exit through the game center SDK,
 * restart, picking a gallery image, reporting the package name and version code, and loading and
 * showing reward video ads. Lua passes integer function handles into the static entry points.
 * Handles for calls that finish later are kept in the static fields imgCallback and videoCallback
 * until the activity result or ad listener answers; they are then released and reset to 0. Static
 * methods reach the activity through Cocos2dxActivity.getContext() or Helper.mContext, and
 * onCreate sets Helper.mContext, so it must run before playAdvertisement.
 */
package com.quavivan.app.ddz.nearme.gamecenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;

import common.BaseActivity;
import common.CommonConstant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import share.IShare;

public class AppActivity extends BaseActivity{
	private static TelephonyManager telephonyManager;
    public static String MediaId = "YOUR_MEDIA_ID";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decodes the launcher icon on each onCreate and stores it in the static IShare.bit field.
        IShare.bit = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
        // playAdvertisement and the ad-load failure toast both use Helper.mContext, so ads depend
        // on this activity having been created.
        Helper.mContext = this;
        telephonyManager = (TelephonyManager) Cocos2dxActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    static {
        // Runs once when the class loads, before any instance's onCreate.
        CommonConstant.WX_APP_ID = "YOUR_WX_APP_ID";
    }
    /**
     * Makes no move to the UI thread itself, so the caller must be on a thread with a Looper for
     * Toast to work; with no Cocos context it returns without showing anything.
     */
    public static void showWarMessage(final String s){
        if (Cocos2dxActivity.getContext() == null){
            return;
        }
        Toast.makeText(Cocos2dxActivity.getContext().getApplicationContext(),s,Toast.LENGTH_SHORT).show();
    }


    /*****************退出游戏**********************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not happen. The game
        // center exit flow decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            playerOutGame();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void playerOutGame() {
        // Nothing runs unless the SDK calls exitGame. If the player does not confirm, the game
        // keeps running.
        GameCenterSDK.getInstance().onExit(getContext(),new GameExitCallback() {
            @Override
            public void exitGame() {
                sureOutGame();
            }
        });
    }

    private void sureOutGame() {
        final Activity context = Cocos2dxActivity.getContext();
        // Killing the process ends every activity and Java thread in the app, not just the Cocos
        // activity finished first.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxActivity.getContext().finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        finish();
    }
    /*****************退出游戏**********************/

    /*****************重启游戏**********************/
    public void restart() {
        Activity mContext = Cocos2dxActivity.getContext();
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The launch intent for this same package relaunches the app. The process is
                // killed right after startActivity, so the relaunched activity starts in a fresh
                // process.
                Intent intentToMyself = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                intentToMyself.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AppActivity.this.startActivity(intentToMyself);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });


    }
    /*****************重启游戏**********************/


    /****************************调取相册******************************************/
    static int imgCallback;
    /**
     * Only one image pick can be pending: a later call replaces imgCallback with the new handle.
     * The picker is started with request code 1 from the Cocos activity, so the result comes back
     * to that activity's onActivityResult.
     */
    public static void  callAlbum(final  int callback){
        Activity mContext = Cocos2dxActivity.getContext();
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                imgCallback = callback;
                Intent intent = new Intent(Intent.ACTION_PICK,null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                Cocos2dxActivity.getContext().startActivityForResult(intent, 1);

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result with data goes down this path.
        if(resultCode==Activity.RESULT_OK){
            Uri uri = data.getData();
            ContentResolver cr = this.getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()){
                // The DATA column holds the picked image's file path, which decodeFile reads
                // directly. getColumnIndexOrThrow throws if the provider has no such column.
                String imgPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                Bitmap myPhoto = BitmapFactory.decodeFile(imgPath);
                // Every pick is written to the same file name, which replaces the previous copy.
                // An image that cannot be decoded gives Lua "".
                String path = myPhoto == null ? "" : saveMyBitmap("save_img.jpg", myPhoto);
                // Lua is answered only when the query returns a row. A null or empty cursor leaves
                // imgCallback pending.
                getImgFinish(path);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * A handle of 0 means no pick is pending. After one call the handle is released and zeroed, so
     * a repeat without a new callAlbum does nothing.
     */
    public void getImgFinish(String path){
        if (imgCallback>0){
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(imgCallback, path);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(imgCallback);
            imgCallback = 0;
        }
    }
    /**
     * Writes the bitmap as JPEG at quality 70 into the external cache dir. Returns the absolute
     * path, or "" when storage permission is not granted or the file cannot be opened.
     */
    public String saveMyBitmap(String bitName, Bitmap mBitmap) {
        // Stays "" unless the write succeeds, so each failure branch returns the empty string.
        String fileDir = "";
        int result = Cocos2dxActivity.getContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        // 上面的"android.permission.WRITE_EXTERNAL_STORAGE"可以"android.Manifest.permission.WRITE_EXTERNAL_STORAGE"等价。
        if (result == PackageManager.PERMISSION_GRANTED) {
            // For bitName "save_img.jpg" and a cache dir of /x/cache, the file and the returned
            // path are /x/cache/save_img.jpg.
            String mDir_pic = Cocos2dxActivity.getContext().getExternalCacheDir().getAbsolutePath();
            File f = new File(mDir_pic + "/" + bitName);
            try {
                // A failed createNewFile is ignored, because FileOutputStream below creates or
                // truncates the file anyway and reports its own failure.
                f.createNewFile();
            } catch (IOException e) {
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(f);
                // JPEG at quality 70 makes the saved copy smaller than a lossless format would;
                // the returned boolean is not checked.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return fileDir;
            }
            // Flush and close failures are only logged, and the path is still returned after them.
            try {
                fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileDir = mDir_pic + "/" + bitName;
        } else {
            /*********************************显示dialog提示用户*********************************/
            Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppActivity.this, "没有存储权限,请在应用管理中开启存储权限", Toast.LENGTH_LONG).show();
                }
            });
            /*********************************显示dialog提示用户*********************************/
        }
        return fileDir;
    }

    /****************************调取相册******************************************/

    public static void getApkPackage(final int callback){
        // Runs on the UI thread and calls Lua only for a positive handle. Unlike the image and
        // video paths, it does not release the handle afterwards.
        final Activity mContext = Cocos2dxActivity.getContext();
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String packageName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).packageName;
                    if (callback > 0) {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,packageName);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Runs on the GL thread rather than the UI thread, and sends the version code as a string; for
     * example, 12 becomes "12".
     */
    public static void getApkVersion(final int callback){
        final Activity mContext = Cocos2dxActivity.getContext();
        ((Cocos2dxActivity) mContext).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionCode;
                    if (callback > 0) {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"" + versionCode);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*******************************视频广告******************************/
    static int videoCallback;
    /**
     * Shared between playAdvertisement and the listener, and replaced with a new ad on each call.
     */
    public static RewardVideoAd mRewardVideoAD;
    //播放广告
    public static void playAdvertisement(String advertiseId, int callback){
        // videoCallback is set on the UI thread inside the runnable, so it changes only once the
        // post runs. A call made while an ad is pending replaces the earlier handle.
        Helper.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoCallback = callback;
                mRewardVideoAD = new RewardVideoAd(Helper.mContext, advertiseId,new MyRewardVideoListener());
                // loadAd returns before the ad is ready; the listener's onAdSuccess shows it. The
                // fetch is given 3000 ms.
                RewardVideoAdParams params = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
                mRewardVideoAD.loadAd(params);
            }
        });
    }

    //广告监听
    private static class MyRewardVideoListener implements IRewardVideoAdListener {

        /**
         * Neither failure overload calls Lua, so after a failed load videoCallback stays set until
         * the next playAdvertisement replaces it.
         */
        @Override
        public void onAdFailed(int errCode, String msg) {

        }

        @Override
        public void onAdFailed(String msg) {
            Toast.makeText(Helper.mContext, "视频加载失败",Toast.LENGTH_LONG).show();
        }

        @Override
        public void onAdSuccess() {
            // If the ad is not ready, nothing is shown and the Lua handle stays pending.
            if (mRewardVideoAD.isReady()){
                mRewardVideoAD.showAd();
            }
        }

        @Override
        public void onVideoPlayStart() {

        }

        @Override
        public void onVideoPlayComplete() {

        }

        @Override
        public void onVideoPlayClose(long position) {

        }

        @Override
        public void onVideoPlayError(String msg) {
            // Uses the Cocos context here, while the load-failure toast uses Helper.mContext.
            Toast.makeText(Cocos2dxActivity.getContext(), "视频播放失败",Toast.LENGTH_LONG).show();
        }

        @Override
        public void onReward(Object... objects) {
            // Lua receives "1" once per reward. The handle is then released and zeroed, and the ad
            // is destroyed only on this path; a reward arriving with the handle already 0 does
            // nothing.
            if (videoCallback > 0) {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(videoCallback, "1");
                Cocos2dxLuaJavaBridge.releaseLuaFunction(videoCallback);
                videoCallback = 0;
                mRewardVideoAD.destroyAd();
            }
        }

        @Override
        public void onAdClick(long position) {

        }

        @Override
        public void onLandingPageOpen() {

        }

        @Override
        public void onLandingPageClose() {

        }
    }
    /*******************************视频广告******************************/
}
