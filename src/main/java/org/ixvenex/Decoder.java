/*
 * Exposes one native method taking a byte array and a Bitmap.
 */
package org.ixvenex;

import android.graphics.Bitmap;

public class Decoder {
	static {
		// Runs once at class initialization, so the library is loaded before decodeYUB can be
		// called.
		System.loadLibrary("decoder_yuv");
	}
	
	public static native int decodeYUB(byte[] yuv, Bitmap bmp);
}
