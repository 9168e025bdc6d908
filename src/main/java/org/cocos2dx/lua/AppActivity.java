package org.cocos2dx.lua;

import com.quavivan.app.ddz.nearme.gamecenter.gcloudvoice.GvoiceManager;

import data.PublicDataControl;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Engine activity that the game's activities build on. initSDKFinish does the start work: device
 * data and the voice engine.
 */
public class AppActivity extends Cocos2dxActivity {

	public void initSDKFinish() {
		PublicDataControl.init(this);
		GvoiceManager.getInstance().initGvoice(this);
	}
}
