/*
 * An activity that only passes its launching intent to the WeChat SDK and then closes. The SDK
 * calls back onReq or onResp on this same object.
 */
package wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.CommonConstant;

/**
 * Hands WeChat's answer to the WeChat API, then closes.
 */
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds a fresh API object for each launch instead of using WeixinControl.api. finish()
		// follows at once, so the activity never stays on screen whatever the intent holds.
		WXAPIFactory.createWXAPI(this, CommonConstant.WX_APP_ID, false).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
	}
}
