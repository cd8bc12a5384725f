/*
 * Facing ids for the back and front camera, also passed as indices to Camera.open.
 */
package com.example.camerawrapper;

public class MyCameraInfo {
	public static final int CAMERA_FACING_BACK = 0;

	public static final int CAMERA_FACING_FRONT = 1;
}
