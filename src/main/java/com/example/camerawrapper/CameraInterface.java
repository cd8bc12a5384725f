/*
 * Callbacks a camera client implements to pick picture and preview sizes from offered lists,
 * receive raw preview frame bytes, and learn a capture's success and path.
 */
package com.example.camerawrapper;

import android.hardware.Camera;

import java.util.List;

public interface CameraInterface extends OrientationChangeLinstener{

	public abstract Camera.Size getPictureSize(List<Camera.Size> pictureSize);

	public abstract Camera.Size getPreviewSize(List<Camera.Size> previewSize);

	public abstract void onPreviewFrame(byte[] data, Camera camera);

	public abstract void pictureTaken(boolean success, String path);

}
