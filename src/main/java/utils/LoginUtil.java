/*
 * Reports login outcomes from Java to a Lua callback. Each entry point posts work to the GL
 * thread, passes a JSON string built by a getString overload, and then releases the Lua function
 * handle. Every result carries state, puid and token, and a success may also carry logintime or
 * payInfo. Because the handle is released after its first call, each luafunc must receive only one
 * result.
 */
package utils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {
	
	/**
	 * For example, ("success", "u1", "t") yields a JSON object with state "success", puid "u1" and
	 * token "t". A null value leaves its key out, because org.json put with null removes the
	 * mapping.
	 */
	public static String getString(String state,String puid,String token) {
		JSONObject json = new JSONObject();
		try {
			json.put("state",state);
			json.put("puid",puid);
			json.put("token",token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	public static String getString(String state,String puid,String token, String payInfo) {
		JSONObject json = new JSONObject();
		try {
			json.put("state",state);
			json.put("puid",puid);
			json.put("token",token);
			json.put("payInfo",payInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	public static String getString(String state,String puid,String token, long logintime) {
		JSONObject json = new JSONObject();
		try {
			json.put("state",state);
			json.put("puid",puid);
			json.put("token",token);
			json.put("logintime",logintime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	public static void loginSuccess(final int luafunc,final String puid,final String token, final long logintime) {
		System.out.println("puid" + puid);
		// the token itself is not written to the log
		System.out.println("token" + (token == null ? null : "***"));
		Cocos2dxActivity ma = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		// The callback and its release run later on the GL thread, so this method returns before
		// Lua sees the result.
		ma.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luafunc,getString("success",puid,token, logintime));
				// The release comes after the call so the handle is still valid while Lua runs it.
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luafunc);
			}
		});
	}
	
	public static void loginSuccess(final int luafunc,final String puid,final String token) {
		Cocos2dxActivity ma = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		ma.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luafunc,getString("success",puid,token));
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luafunc);
			}
		});
	}
	
	public static void loginSuccess(final int luafunc,final String puid,final String token, final String payInfo) {
		Cocos2dxActivity ma = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		ma.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luafunc,getString("success",puid,token, payInfo));
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luafunc);
			}
		});
	}

	public static void loginFaild(final int luafunc, final String reson) {
		Cocos2dxActivity ma = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		ma.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// The failure reason travels in the puid field with an empty token, so Lua must
				// read it from puid when state is "faild".
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luafunc,getString("faild",reson,""));
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luafunc);
			}
		});
	}
	
	public static void loginCancel(final int luafunc) {
		Cocos2dxActivity ma = (Cocos2dxActivity) Cocos2dxActivity.getContext();
		ma.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// A cancel sends state "cancel" with empty puid and token strings.
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luafunc,getString("cancel","",""));
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luafunc);
			}
		});
	}
}
