package com.selritor.core.cpp;

import android.graphics.Bitmap;

public class NativeEffects {
	static {
		// Runs once on first use of the class. Every native method below binds to this library, so
		// if the library is missing, the class fails to load.
		System.loadLibrary("NativeEffects");		
	}
	
	// Decode a bitmap from an encoded image and keep in in the given buffer.
	public static native int decode(Bitmap outputBuffer, byte[] encodedImage, int scale);

	// Decode a bitmap from an encoded image and keep in in the given buffer. Also apply transformation if it is needed.
	public static native int decodeToDst(Bitmap outputBuffer, byte[] encodedImage, int scale, Bitmap transformationParams);

	// Apply an effect (its unique ID) to a given bitmap
	public static native int applyEffect(Bitmap outputBuffer, int effectID);
	public static native int clearAll();
	public static native int initializeTexture(Bitmap texture, int slot, int location, int textureOffsetX);
}
