/*
 * Base64-encodes a byte array as one line, with no line breaks.
 */
package com.common.util;

import android.util.Base64;

/**
 * Base64编码
 */
public final class Encoder {

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
