/*
 * Main game activity that reads a room id and a record id from the launch or new intent's URI and
 * hands them to a Lua callback. It also pauses and resumes the voice engine along with the
 * activity. Pending ids wait in static fields until PageStart finds a nonzero callback registered
 * through setPageStart. Each field is cleared as it is sent, so every id goes out once. onCreate
 * stores the ids before the Cocos2dx parent starts, then initializes WeixinControl, OppoControl
 * and ShareControl.
 */
package common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.quavivan.app.ddz.nearme.gamecenter.gcloudvoice.GvoiceManager;

import login.oppo.OppoControl;
import login.weixin.WeixinControl;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

import share.ShareControl;

public class BaseActivity extends AppActivity{
	/**
	 * Lua function handle set by setPageStart. While it is 0, PageStart sends nothing and the ids
	 * stay pending.
	 */
	public static int pagestartCallBack;
	
	/**
	 * Pending ids from the intent URI; an empty string means nothing is waiting.
	 */
	public static String recordid="";
	
	public static String roomid = "";
	
	/**
	 * Registering the callback at once flushes any ids that arrived earlier, such as those read
	 * from the launch URI in onCreate.
	 */
	public static void setPageStart(int func){
		pagestartCallBack = func;
		PageStart();
	}
	
	public static void PageStart(){
		System.out.println("temp");
		// The room id goes first. With quickRoomid=42 and recordid=7 both pending, the callback
		// gets "room_42" and then "record_7". Each field is cleared before its call.
		if(0!=pagestartCallBack && !TextUtils.isEmpty(roomid)){
			 String str = "room_" + roomid;
			 System.out.println("temp"+str);
			 roomid="";
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(pagestartCallBack,str);
		}
		if(0!=pagestartCallBack && !TextUtils.isEmpty(recordid)){
			String str = "record_" + recordid;
			recordid="";
			System.out.println("temp"+str);
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(pagestartCallBack,str);
		}
	}
	
	 @Override
	  public void onConfigurationChanged(Configuration config){
		 
		 super.onConfigurationChanged(config);  
		 switch(config.orientation){
		 
		    case Configuration.ORIENTATION_LANDSCAPE:
		    Log.i("poker13", "landscape");
		    break;
		   
		    case Configuration.ORIENTATION_PORTRAIT:
		    Log.i("poker13", "fortrait");
		   
		    break;
		    }
		    // Flips between landscape and reverse landscape on each configuration change. Any
		    // other requested orientation is left as it is.
		    if(getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
		      
			 Log.i("poker13", "landscape 1");
		    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		     
		    }else if(getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
		      
		    	 Log.i("poker13", "landscape 2");
		      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    }
		  
		 }


    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	// Read before super.onCreate. Only nonempty parameters overwrite the pending fields, so an
    	// absent parameter keeps any earlier value.
    	Uri uri = getIntent().getData();   
    	System.out.println("roomid");
        if(uri!=null){  
	        String quickRoomid = uri.getQueryParameter("quickRoomid");  
	        String recordid = uri.getQueryParameter("recordid");
	        System.out.println("temp_roomid"+quickRoomid);
	        System.out.println("temp_recordid"+recordid);
			if (!TextUtils.isEmpty(recordid)) {
				BaseActivity.recordid = recordid;
			}
	        if(!TextUtils.isEmpty(quickRoomid)){
	        	roomid = quickRoomid;
	        }
        }
		super.onCreate(savedInstanceState);
		this.initSDKFinish();
		WeixinControl.init(this);
		OppoControl.init(this);
		ShareControl.init(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// The engine is paused, and resumed in onResume, only once it is initialized; before that,
		// these lifecycle changes do not reach it.
		if (GvoiceManager.getInstance().isEngineInit()) {
			GvoiceManager.getInstance().getVoiceEngine().Pause();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so the URI read below is the new one
		// and not the launch one.
		setIntent(intent);
		Uri uri = getIntent().getData();   
    	System.out.println("roomid");
        if(uri!=null){  
	        String quickRoomid = uri.getQueryParameter("quickRoomid"); 
	        String recordid = uri.getQueryParameter("recordid");
	        System.out.println("temp_roomid"+quickRoomid);
	        System.out.println("temp_recordid"+recordid);
			if (!TextUtils.isEmpty(recordid)) {
				BaseActivity.recordid = recordid;
			}
	        if(!TextUtils.isEmpty(quickRoomid)){
	        	roomid = quickRoomid;
	        }
	        runOnGLThread(BaseActivity::PageStart);
        }  
    	// Also posted when there is no URI, so ids still pending from onCreate are retried on the
    	// GL thread. When the branch above has already posted PageStart, this run finds the sent
    	// fields cleared.
    	runOnGLThread(BaseActivity::PageStart);
    }	
	
	@Override
	protected void onResume() {
		super.onResume();
		if (GvoiceManager.getInstance().isEngineInit()) {
			GvoiceManager.getInstance().getVoiceEngine().Resume();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and never reaches the parent.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)  {  
		super.onSaveInstanceState(outState);
	} 
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {  
		super.onRestoreInstanceState(savedInstanceState);
	} 
}
