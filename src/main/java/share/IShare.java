/*
 * One static slot for the share picture, shared by the share code; null until something assigns
 * it.
 */
package share;

import android.graphics.Bitmap;

/**
 * The picture shown with a share, the launcher icon.
 */
public class IShare {
	public static Bitmap bit;
}
