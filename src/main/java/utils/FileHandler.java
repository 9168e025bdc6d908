/*
 * True only when external storage is mounted read-write; a read-only mount
 * (MEDIA_MOUNTED_READ_ONLY) gives false.
 */
package utils;

import android.os.Environment;

public class FileHandler {

	public static boolean isSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
