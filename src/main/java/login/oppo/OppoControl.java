/*
 * One static entry point that hands a manifest value and the activity to the SDK.
 */
package login.oppo;

import android.app.Activity;

import com.nearme.game.sdk.GameCenterSDK;

import data.PublicDataControl;

/**
 * Starts the game center SDK with the manifest's app_secret.
 */
public class OppoControl {

	public static void init(Activity activity) {
		// The two-argument getMetaDataValue throws a RuntimeException when the key is absent, so
		// init fails instead of starting the SDK.
		GameCenterSDK.init(PublicDataControl.getMetaDataValue(activity, "app_secret"), activity);
	}
}
