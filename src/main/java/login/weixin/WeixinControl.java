/*
 * Holds the one process-wide WeChat API object, which other code reads through api.
 */
package login.weixin;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.CommonConstant;

/**
 * Registers the app with WeChat under CommonConstant.WX_APP_ID.
 */
public class WeixinControl {
	/**
	 * Null until init runs. Each init replaces it with a new object registered under the same id.
	 */
	public static IWXAPI api;

	public static void init(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, CommonConstant.WX_APP_ID, true);
		api.registerApp(CommonConstant.WX_APP_ID);
	}
}
