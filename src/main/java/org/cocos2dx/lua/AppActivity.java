/*
 * Extends the cocos2d-x activity with one start routine. Its results all land in shared static
 * state, PublicDataControl and the GvoiceManager singleton, not in fields of the activity.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.quavivan.app.ddz.nearme.gamecenter.gcloudvoice.GvoiceManager;

import data.PublicDataControl;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Engine activity that the game's activities build on. initSDKFinish does the start work: device
 * data, the voice engine, and the battery level from the system's battery broadcast.
 */
public class AppActivity extends Cocos2dxActivity {

	public void initSDKFinish() {
		PublicDataControl.init(this);
		GvoiceManager.getInstance().initGvoice(this);
		// Registered on the application context, so the receiver outlives this activity. The
		// battery broadcast is sticky, so the last one is delivered right after registering and
		// the level is set without waiting for a change.
		getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The float cast makes the division fractional: level 30 with scale 200 gives
				// 0.15, not 0. A missing level reads as 0 and a missing scale as 100.
				PublicDataControl.batteryLevel = (float) intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
						/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			}
		}, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
}
