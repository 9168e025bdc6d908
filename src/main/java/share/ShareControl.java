/*
 * Stores the latest activity passed to init in a static field; a later init replaces it.
 */
package share;

import android.app.Activity;

/**
 * Keeps the activity that shares are made from.
 */
public class ShareControl {
	public static Activity mActivity;

	public static void init(Activity activity) {
		mActivity = activity;
	}
}
