/*
 * Hashes a string with MD5 into a fixed 32-character upper-case hex form.
 */
package utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * The MD5 of the string's UTF-8 bytes, as upper-case hex.
	 */
	public static String MD5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				// Masking with 0xff makes the byte unsigned, so -1 prints as FF. %02X pads, so 10
				// prints as 0A. The 16 digest bytes give 32 characters.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected. A null s throws
			// NullPointerException earlier, at getBytes.
			throw new IllegalStateException(e);
		}
	}
}
