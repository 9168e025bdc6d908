/*
 * Static entry points that hand voice commands to the GvoiceManager singleton on the Android UI
 * thread. Each method logs, then posts a Runnable through the Cocos2dx activity's runOnUiThread,
 * so it returns before the work runs and its parameters are captured as finals. The integer func
 * arguments are passed through unchanged for GvoiceManager to use.
 */
package com.quavivan.app.ddz.nearme.gamecenter.gcloudvoice;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IGvoiceManager {
	


	// 登录gvoice
		public static void login(final String puid, final String appid,
				final String secert, final int func) {

			Log.i("gvoice", "puid" + puid + "appid" + appid);

			Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					GvoiceManager.getInstance().Login(puid,appid,secert,func);

				}
			});

		}

		// 开始录音
		public static void startAudioRecord(final int func) {

			Log.i("gvoice", "start record");		
			Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GvoiceManager.getInstance().startAudioRecord(func);
				}
			});
		}

		// 停止录音，isUpload 为 true 时上传
		public static void stopAudioRecord(final boolean isUpload, final int func) {
			
			Log.i("gvoice", "stopAudioRecord 1");
			Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Both branches store an upload func before stopAudioRecord runs: the caller's
					// func when isUpload is true, otherwise 0. The order matters, since the stop
					// call comes after the value is set.
					if(true == isUpload){
						
						GvoiceManager.getInstance().setUploadFunc(func);
					}else{
						GvoiceManager.getInstance().setUploadFunc(0);
					}
					GvoiceManager.getInstance().stopAudioRecord();									
				}
			});
		}
		
		public static void startOnlineAudioPlay(final String url, final int startfunc, final int finishfunc) {
			
			Log.i("gvoice", "online play");
			Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GvoiceManager.getInstance().startPlayOnlineAudio(url, startfunc, finishfunc);
				}
			});
		}

}
