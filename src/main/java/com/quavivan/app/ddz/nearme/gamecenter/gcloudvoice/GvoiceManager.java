/*
 * Wraps a single GCloudVoiceEngine for recorded voice messages driven from Lua: initGvoice sets
 * the engine up and Login configures it, after which it records and uploads a clip or downloads
 * and plays one. The engine reports results through GvoiceNotify as Messages to RecordHandler.
 * That handler plays finished downloads, deletes used files and calls the Lua functions whose
 * indices were stored by setUploadFunc and startPlayOnlineAudio. File paths are fixed when
 * initGvoice deletes the old cache files, so initGvoice and a successful Login must come before
 * the recording and playback methods, which call the engine directly.
 */
package com.quavivan.app.ddz.nearme.gamecenter.gcloudvoice;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.quavivan.app.ddz.nearme.gamecenter.gcloudvoice.config.CommonConfig;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class GvoiceManager {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private volatile static GvoiceManager gvoiceManager;
    /**
     * Set by initGvoice; Login clears it when SetAppInfo or Init fails, which skips its later
     * stages and lets initGvoice run again.
     */
    private boolean bEngineInit = false;

    private static GCloudVoiceEngine mVoiceEngine;

    /**
     * Both paths are filled in by deleteRecordFile and deletePlayFile and stay null until
     * initGvoice has run.
     */
    private String mRecordingPath;
    private String mDownloadPath;
    private String mFileID;

    private boolean isuse = false;

    private Handler mHandler;
    private GvoiceNotify mNotify;

    /**
     * Timeout in milliseconds, so 10 seconds, for uploads, downloads and ApplyMessageKey.
     */
    private int msTimeout = 10000;
    private Activity mActivity;
    private Context mContext;

    /**
     * Lua function indices, where 0 means no callback. Only finishplayerFunc is reset to 0 after
     * it fires; the other two stay set and fire again on later events.
     */
    private int uploadFunc = 0;
    private int startplayerFunc = 0;
    private int finishplayerFunc = 0;
    /**
     * Holds the current time in milliseconds as text until a Login whose SetAppInfo succeeds
     * replaces it.
     */
    private static String openID = Long.toString(System.currentTimeMillis());


    private GvoiceManager()
    {
        bEngineInit = false;
    }

    public static GvoiceManager getInstance()
    {
        if (gvoiceManager == null)
        {
            synchronized (GvoiceManager.class)
            {
                if (gvoiceManager == null)
                {
                    gvoiceManager = new GvoiceManager();
                }
            }
        }
        return gvoiceManager;
    }

    //删除录音文件
    private void deleteRecordFile(){
        // Needs mContext from initGvoice; the path is recorded even when no file exists, so later
        // recordings and uploads know where to write.
        File file = new File(mContext.getCacheDir().getPath(), CommonConfig.voiceRecordFilePath);
        mRecordingPath  = file.getAbsolutePath();
        if(file.exists()){
              file.delete();
        }
    }

    //删除播放文件
    private void deletePlayFile(){
        File file = new File(mContext.getCacheDir().getPath(), CommonConfig.voicedownFilePath);
        mDownloadPath = file.getAbsolutePath();
        if(file.exists()){
            file.delete();
        }
    }

    //初始化
    public int initGvoice(Activity activity)
    {
        int nRet = 0;
        if (!bEngineInit){
            if (activity == null) {
                Log.i("gvoice", "Activity 不能为空!");
                return -1;
            }
            //保存当前上下文
            mActivity = activity;
            mContext = mActivity.getApplicationContext();
            //获取语音实例
            mVoiceEngine = GCloudVoiceEngine.getInstance();
            if (mVoiceEngine==null) {
                Log.i("gvoice", "GCloudVoiceEngine 获取失败");
                return 4106;
            }
            Log.i("gvoice", "GCloudVoiceEngine 获取成功");

            // The engine is initialised with the application context and the activity before the
            // stale cache files are cleared and their paths saved.
            mVoiceEngine.init(mContext, mActivity);
            deleteRecordFile();
            deletePlayFile();

            bEngineInit = true;
        }
        return nRet;
    }

    /**
     * Runs three stages, each only while bEngineInit is still true: SetAppInfo, then Init, then
     * offline mode, notify setup and the message key request. loginFunc gets "1" or "0" from
     * SetAppInfo alone, so Lua can hear "1" even when Init then fails; if the engine was not
     * initialised on entry, Lua is never called.
     */
    public void Login(String openid, String appID, String appKey, final  Integer loginFunc)
    {
        int ret = 0;
        if (bEngineInit) {
            ret = mVoiceEngine.SetAppInfo(appID, appKey,openid );
            if (ret != 0) {
                Log.i("gvoice", "SetAppInfo 遇到错误，Error code: "+ret);
                bEngineInit = false;
                Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginFunc,"0");
                    }
                };
                activity.runOnGLThread(runnable);
            } else {
                //保存设置成功的openID
                openID = openid;
                Log.i("gvoice", "SetAppInfo 成功");
                Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginFunc,"1");
                    }
                };
                activity.runOnGLThread(runnable);
            }
        }
        if (bEngineInit)
        {
            ret = mVoiceEngine.Init();
            if (ret != 0)
            {
                Log.i("gvoice", "GCloudVoiceEngine 初始化遇到错误，Error code: "+ret);
                bEngineInit = false;
            } else {
                Log.i("gvoice", "GCloudVoiceEngine 初始化成功");
            }
        }
        if (bEngineInit)
        {
            //离线消息模式
            setMode(1);
            if (ret == 0) {
                Log.i("gvoice", "GVoice已成功设置为离线消息模式!");
            } else {
                Log.i("gvoice","设置GVoice为离线消息模式遇到错误!\n Error code: "+ret);
            }

            Utils.poll();
            // The no-argument Handler binds to the calling thread's Looper, so Login must run on a
            // thread that has one, and RecordHandler then runs there.
            mHandler 	= new RecordHandler();
            mNotify 	= new GvoiceNotify(mActivity, mHandler);
            mVoiceEngine.SetNotify(mNotify);

            // A zero return only means the request was sent; the key result comes later through
            // the notify object.
            if (mVoiceEngine.ApplyMessageKey(msTimeout) == 0) {
                Log.i("gvoice", "ApplyMessageKey，结果将通过回调方法OnApplyMessageKey通知");
            }
        }
    }

    public  void setMode(Integer mode)
    {
        // Unboxes mode, so a null argument throws NullPointerException; the engine's return code
        // is discarded.
        mVoiceEngine.SetMode(mode.intValue());
    }


    public int getUploadFunc() {
        return uploadFunc;
    }

    public void setUploadFunc(int uploadFunc) {
        this.uploadFunc = uploadFunc;
    }
    //开始录音
    public void  startAudioRecord(int flag)
    {
        //删除当前播放文件
        deletePlayFile();
        //停止当前播放文件
        mVoiceEngine.StopPlayFile();
        //如果接口不为0，则直接通知lua
        if(finishplayerFunc > 0){
            //调用lua
            Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(finishplayerFunc,"1");
                    finishplayerFunc = 0;
                }
            };
            activity.runOnGLThread(runnable);
        }

        //开始录音
        Log.i("gvoice", "开始录音:" + mRecordingPath);
        isuse = true;
        mVoiceEngine.SetMicVolume(150);
        mVoiceEngine.StartRecording(mRecordingPath);
    }

    //停止录音
    public void stopAudioRecord(){

        // Stopping precedes the upload of the same file; a zero upload return only means the
        // upload started, and the result arrives in RecordHandler as what 1003.
        mVoiceEngine.StopRecording();
        isuse = false;

        int ret = mVoiceEngine.UploadRecordedFile(mRecordingPath, msTimeout);
        if (ret == 0) {
            Log.i("gvoice", "正在上传录音文件，上传结果通过回调方法OnUploadFile通知");
        } else {
            Log.i("gvoice", "停止错误码"+ret);
        }
    }

    //开始播放在线语音
    public void startPlayOnlineAudio(String onLineUrl,int startPlayer ,int finshPlayer){
        Log.i("gvoice","online play 1");
        String msg = "";
        int ret = mVoiceEngine.DownloadRecordedFile(onLineUrl,mDownloadPath , msTimeout);
        if (ret == 0) {
            msg = "正在下载录音文件...";
        }
        this.startplayerFunc = startPlayer;
        this.finishplayerFunc = finshPlayer;
        Log.i("gvoice",msg);
    }

    public GCloudVoiceEngine getVoiceEngine() {
        return mVoiceEngine;
    }

    public boolean isEngineInit() {
        return bEngineInit;
    }

    /**
     * Dispatches engine events by msg.what and reads arg1 as the status: 1005 with 21 ends
     * playback; 1004 with 13 plays the download, and any other 1004 status deletes it; 1003 with
     * 11 deletes the uploaded recording and hands the file id to Lua.
     */
    class RecordHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int errCode;
            switch (msg.what) {
                //播放完成
                case 1005:
                    if (msg.arg1 == 21) {
                        Log.i("gvoice", "play complete");
                        // The played file is deleted and playback stopped before Lua is told, so a
                        // new request starts from an empty download path.
                        deletePlayFile();
                        mVoiceEngine.StopPlayFile();
                        //播放完成通知lua
                        if(finishplayerFunc > 0){
                            //调用lua
                            Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(finishplayerFunc,"1");
                                    finishplayerFunc = 0;
                                }
                            };
                            activity.runOnGLThread(runnable);
                        }
                    }
                    break;
                //下载完成
                case 1004:
                    if (msg.arg1 == 13) {
                        Log.i("gvoice", "down complete"+mDownloadPath);
                        /* 播放文件*/
                        mVoiceEngine.PlayRecordedFile(mDownloadPath);
                        if(startplayerFunc > 0){
                            //调用lua
                            Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // startplayerFunc gets an empty string and is not cleared, so
                                    // it fires again on each later download until it is replaced.
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(startplayerFunc,"");
                                }
                            };
                            activity.runOnGLThread(runnable);
                        }
                    }else{
                        deletePlayFile();
                    }
                    break;
                //上传完成
                case 1003:
                    if (msg.arg1 == 11) {
                        Log.i("gvoice","上传成功" + uploadFunc);
                        //上传成功后删除录音文件
                        deleteRecordFile();
                        if(uploadFunc > 0) {
                            // The file id comes from the message's data bundle and is kept in a
                            // field that the GL-thread runnable reads when it runs.
                            mFileID = msg.getData().getString("fileId");
                            Log.i("gvocie", "fileId");
                            Log.i("gvoice", "mFileID"+mFileID);
                            Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(uploadFunc,mFileID);
                                }
                            };
                            activity.runOnGLThread(runnable);
                        }
                    }
                    break;
                case 1006:
                    errCode = msg.arg1;
                    break;
                default:
                    break;
            }
        }
    }
}
