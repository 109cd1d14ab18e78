package com.quaravio.loadpuzzle;

/**
 * The line format of the puzzle assets: Base64 without line wrapping, read and written by the
 * platform's codec.
 */
class Base64 {
	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data) {
		return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
	}
}
