/*
 * Wraps the legacy android.hardware.Camera API in a small state machine held in cameraState.
 * onResume opens the default camera, installs the buffered preview callback and runs setup to pick
 * sizes and rotation, and the surface callback starts the preview when the surface changes. Each
 * preview frame goes to the CameraInterface, and the single byte buffer is queued again.
 * takePicture moves to CAPTURING, and the JPEG callback hands the data to SaveBitmapTask and
 * returns to IDLE. onPause releases the camera and resets to NULL, and toggleCamera is onPause
 * followed by reopening the other facing camera.
 */
package com.example.camerawrapper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.privatra.camera.effects.free.app.MainActivity;
import com.example.camerawrapper.OrientationSensor.DeviceOrientation;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CameraPlugin {

	/**
	 * NULL means no camera is held, IDLE means opened but not previewing, PREVIEWING follows
	 * startPreview, and CAPTURING lasts from takePicture until its JPEG callback.
	 */
	public static enum State {
		NULL, IDLE, PREVIEWING, CAPTURING
	}

	private static final String TAG = "CameraWrapper2";

	private SurfaceHolder mHolder;
	private CameraInterface mInterface;
	private OrientationSensor orientationSensor;

	private Context mContext;
	private Camera mCamera;
	private byte[] mVideoSource;

	/**
	 * Registered on the holder in the constructor, so it can fire before any camera is opened;
	 * surfaceChanged calls startPreview, which acts only in IDLE.
	 */
	private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.i(TAG, "temp surface destroyed ");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.i(TAG, "temp surface created ");
			try {
				// Attaching only in IDLE avoids calling into a null camera in NULL and
				// re-attaching during preview or capture.
				if (cameraState == State.IDLE) {
					mCamera.setPreviewDisplay(mHolder);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			Log.i(TAG, "temp surface changed ");
			startPreview();
		}
	};

	/**
	 * Because the callback is installed with setPreviewCallbackWithBuffer, the camera delivers a
	 * frame only when a queued buffer is free, and mVideoSource is the one buffer allocated in
	 * setup.
	 */
	private PreviewCallback previewCallback = new PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			mInterface.onPreviewFrame(data, camera);
			// Guards against a frame that arrives after onPause has set mCamera to null.
			if (mCamera != null) {
				// Hand the buffer back to the camera for the next frame.
				mCamera.addCallbackBuffer(mVideoSource);
			}
		}
	};

	/**
	 * Every state falls into the default branch, so each orientation change is passed straight to
	 * the CameraInterface.
	 */
	private OrientationChangeLinstener orientationListener = new OrientationChangeLinstener() {
		@Override
		public void onOrientationChanged(DeviceOrientation orientation) {
			Log.i(TAG, "onOrientationChanged was called!");
			switch (cameraState) {
			default:
				mInterface.onOrientationChanged(orientation);
			}
		}
	};

	private int defaultCameraId;
	/**
	 * open moves it from NULL to IDLE, and onPause always puts it back to NULL.
	 */
	private State cameraState = State.NULL;
	/**
	 * Stays -1 until open records which facing was opened; it is also the index given to
	 * Camera.getCameraInfo.
	 */
	private int currentCamId = -1;
	/**
	 * Set for each capture in takePicture and read later by the JPEG callback when it starts the
	 * save task.
	 */
	private String saveFileName = null;

	public CameraPlugin(Activity activity, SurfaceHolder holder,
			CameraInterface cameraInterface, int defaultCamId) {
		mContext = activity;
		mHolder = holder;
		// The push-buffers surface type is the one older Android versions need for a camera
		// preview surface; newer versions ignore it.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mHolder.addCallback(callback);

		mInterface = cameraInterface;

		orientationSensor = new OrientationSensor(activity, orientationListener);

		defaultCameraId = defaultCamId;
	}

	/**
	 * Acts only in NULL: it sets currentCamId and moves to IDLE on success. A front request before
	 * Gingerbread, or on a device with one camera, falls back to the back camera by recursion. It
	 * returns false when a camera is already open, when no camera object was obtained, or when
	 * opening threw.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private boolean open(int cameraID) {
		boolean ret = false;
		Log.i("check", "open called id" + cameraID);
		if (cameraState == State.NULL) {
			try {
				switch (cameraID) {
				case MyCameraInfo.CAMERA_FACING_BACK:
					Log.i("check", "open case back");
					currentCamId = MyCameraInfo.CAMERA_FACING_BACK;
					mCamera = Camera.open();
					break;
				case MyCameraInfo.CAMERA_FACING_FRONT:
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
							&& Camera.getNumberOfCameras() > 1) {
						Log.i("check", "open fornt if");
						currentCamId = MyCameraInfo.CAMERA_FACING_FRONT;
						// Camera.open(int) takes a camera index, so this relies on the front
						// camera having index 1, the value of CAMERA_FACING_FRONT.
						mCamera = Camera.open(currentCamId);
					} else {
						// No front camera available, fall back to the back one.
						Log.i("check", "open front else");
						return open(MyCameraInfo.CAMERA_FACING_BACK);
					}
					break;
				}

				if (mCamera != null) {
					Log.i("check", "open camera open NOT null");
					cameraState = State.IDLE;
					ret = true;
				} else {
					Log.i("check", "open camera open and still NULL");
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				if (mCamera != null) {
					mCamera.release();
					mCamera = null;
					cameraState = State.NULL;
				}
			}
		} else {
			Log.i(TAG,
					"open Wrong time to call open..Camera State is: "
							+ cameraState.toString());
		}

		return ret;
	}

	/**
	 * Acts only in IDLE. The interface picks the preview size from the sorted list, or CameraUtils
	 * does with a 320x240 target. The frame buffer is sized from that size and the reported
	 * format's bits per pixel, and NV21 is forced. The interface, or a match for the longer screen
	 * side, picks the picture size. The parameters are then applied and the buffer is queued.
	 */
	private void setup() {
		switch (cameraState) {
		case IDLE:
			Camera.Parameters lParameters = mCamera.getParameters();

			setupForOrientationNew(lParameters,
					orientationSensor.getActivityOrientation());

			List<Size> previewList = lParameters.getSupportedPreviewSizes();
			Collections.sort(previewList, CameraUtils.sizeComparator);
			Size previewSize = mInterface.getPreviewSize(previewList);
			if (previewSize == null) {
				previewSize = CameraUtils.getOptimalPreviewSize(previewList,
						320, 240);
			}

			// PixelFormat helps in Preview Format and Bits Per Pixel.
			PixelFormat lPixelFormat = new PixelFormat();
			PixelFormat.getPixelFormatInfo(lParameters.getPreviewFormat(),
					lPixelFormat);
			Log.i("check", "setup bitsperpixel:" + lPixelFormat.bitsPerPixel);

			// Size of the byte array for the preview frame.
			int lSourceSize = (previewSize.width * previewSize.height * lPixelFormat.bitsPerPixel) / 8;
			// Example: 640x480 at 12 bits per pixel gives 640*480*12/8 = 460800 bytes; the size
			// uses the preview format reported at this point.
			mVideoSource = new byte[lSourceSize];

			lParameters.setPreviewFormat(ImageFormat.NV21);
			lParameters.setPreviewSize(previewSize.width, previewSize.height);

			List<Size> pictureList = lParameters.getSupportedPictureSizes();
			Collections.sort(pictureList, CameraUtils.sizeComparator);
			Size pictureSize = mInterface.getPictureSize(pictureList);
			if (pictureSize == null) {
				DisplayMetrics disp = new DisplayMetrics();
				((Activity) mContext).getWindowManager().getDefaultDisplay()
						.getMetrics(disp);
				// Uses the longer display side, for example 1920 on a 1080x1920 screen.
				int target = disp.widthPixels > disp.heightPixels ? disp.widthPixels
						: disp.heightPixels;

				pictureSize = CameraUtils.getOptimalPictureSize(pictureList,
						target);
			}

			lParameters.setPictureSize(pictureSize.width, pictureSize.height);
			mCamera.setParameters(lParameters);

			// Queuing the buffer here lets frames be delivered as soon as preview starts with the
			// buffered callback.
			mCamera.addCallbackBuffer(mVideoSource);
			break;
		default:
			break;
		}
	}

	/**
	 * Computes the JPEG rotation from the sensor orientation and the device angle: back cameras
	 * subtract the angle, front cameras add it and then mirror. Example: a back sensor at 90 with
	 * LANDSCAPE_RIGHT gives (90-90+360)%360 = 0. Exceptions are logged and no rotation is set.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void setupForOrientationOld(
			Camera.Parameters lParameters, DeviceOrientation pOrientation) {
		try {
			int rotation = 0;
			int degrees = 0;
			android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
			Camera.getCameraInfo(currentCamId, info);
			switch (pOrientation) {
			case PORTRAIT:
				degrees = 0;
				break;
			case LANDSCAPE_RIGHT:
				degrees = 90;
				break;
			case LANDSCAPE_LEFT:
				degrees = 270;
				break;
			}

			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				rotation = (info.orientation + degrees) % 360;
				// Example: a front sensor at 270 in PORTRAIT gives 270, mirrored to (360-270)%360
				// = 90.
				rotation = (360 - rotation) % 360; // compensate the mirror
			} else {
				// back-facing
				rotation = (info.orientation - degrees + 360) % 360;
			}

			Log.i(TAG, "setupForOrientation Value of screen orientation needed......"+info.orientation + "  Degrees : "+degrees);
			Log.i(TAG, "setupForOrientation params rotation:" + rotation);

			lParameters.setRotation(rotation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the JPEG rotation from the activity orientation. PORTRAIT uses the sensor orientation,
	 * or 90 before Gingerbread. LANDSCAPE_RIGHT applies the back or front formula with 90 degrees,
	 * and before Gingerbread sets 0. Any other orientation leaves the parameters' rotation
	 * untouched.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void setupForOrientationNew(
			Camera.Parameters lParameters, DeviceOrientation pOrientation) {
		try {
			int rotation = 0;
			int degrees = 0;
			switch (pOrientation) {
			case PORTRAIT:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
					Camera.getCameraInfo(currentCamId, info);
					rotation = info.orientation;
					Log.i(TAG, "setupForOrientation Value of screen orientation needed......"+info.orientation + "  Degrees : "+degrees);
				} else {
					rotation = 90;
				}
				Log.i(TAG, "setupForOrientation params rotation:" + rotation);
				lParameters.setRotation(rotation);
				break;
			case LANDSCAPE_RIGHT:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					degrees = 90;
					android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
					Camera.getCameraInfo(currentCamId, info);
					switch (info.facing) {
					case Camera.CameraInfo.CAMERA_FACING_BACK:
						// Example: a back sensor at 90 gives 0, and a front sensor at 270 gives
						// (270+90)%360 = 0, mirrored to 0.
						rotation = (info.orientation - degrees + 360) % 360;
						break;
					case Camera.CameraInfo.CAMERA_FACING_FRONT:
						rotation = (info.orientation + degrees) % 360;
						rotation = (360 - rotation) % 360; // compensate the
															// mirror
						break;
					}
					Log.i(TAG, "setupForOrientation Value of screen orientation needed......"+info.orientation + "  Degrees : "+degrees);
				}
				Log.i(TAG, "setupForOrientation params rotation:" + rotation);
				lParameters.setRotation(rotation);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public boolean isToggleSupported() {
		// Toggling needs the multi-camera API from Gingerbread and at least two cameras.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Camera
				.getNumberOfCameras() > 1);

	}

	/**
	 * Picks the opposite facing, releases the current camera and reopens, then reattaches the
	 * surface and callback, runs setup and starts preview. If open fails, the wrapper stays in
	 * NULL with no camera. A currentCamId that matches neither constant makes the target the back
	 * camera. The static flag is set to 1 only when switching to front, and this method never
	 * clears it.
	 */
	public void toggleCamera() {
		if (isToggleSupported()) {
			int toggledCameraId = MyCameraInfo.CAMERA_FACING_BACK;

			switch (currentCamId) {
			case MyCameraInfo.CAMERA_FACING_BACK:
				toggledCameraId = MyCameraInfo.CAMERA_FACING_FRONT;
				MainActivity.frontCam = 1;
				break;
			case MyCameraInfo.CAMERA_FACING_FRONT:
				toggledCameraId = MyCameraInfo.CAMERA_FACING_BACK;
				break;
			}

			// onPause resets the state to NULL, which open requires before it will open anything.
			onPause();

			Log.i("check",
					"toggleCamera trying to open now holder isValid"
							+ mHolder.getSurface().isValid());
			if (open(toggledCameraId)) {

				try {
					Log.i("check", "toggleCamera open successfully");
					mCamera.setPreviewDisplay(mHolder);
					mCamera.setPreviewCallbackWithBuffer(previewCallback);
					currentCamId = toggledCameraId;
					setup();
					startPreview();
					orientationSensor.onResume();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Log.i("check",
					"toggleCamera trying to open after holder isValid"
							+ mHolder.getSurface().isValid());

		}

	}

	/**
	 * Refuses while CAPTURING and needs mounted external storage. An app label "My Cam" gives
	 * folder /My Cam/ and a file named My_Cam_ plus the MMddyyyyHHmmss time and .jpeg. Only a JPEG
	 * is requested, and any failure is reported through pictureTaken(false, ...).
	 */
	public void takePicture(
			final SaveBitmapTask.OnPreExecuteListener preListener) {
		Log.i(TAG, "takePicture called");
		if (cameraState == State.CAPTURING) {
			Log.i("check", "takePicture capturing case... should not take another");
			return;
		}
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) {
			String folderName = System.getProperty("file.separator")
					+ mContext.getString(mContext.getApplicationInfo().labelRes)
					+ "/";
			String fileName = mContext.getString(
					mContext.getApplicationInfo().labelRes).replace(" ", "_")
					+ "_";
			String fileExt = ".jpeg";
			File dir = new File(
					Environment.getExternalStorageDirectory().getAbsolutePath()
							+ folderName);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				saveFileName = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ folderName
						+ fileName
						+ new SimpleDateFormat("MMddyyyyHHmmss")
								.format(new Date()) + fileExt;
				Log.i(TAG, "takePicture savefilename" + saveFileName);

				PictureCallback jpegPictureCallback = new PictureCallback() {
					@Override
					public void onPictureTaken(byte[] data, Camera cam) {
						Log.d(TAG, "jpeg: " + data.length + ", cam = " + cam);

						new SaveBitmapTask(saveFileName, mInterface, preListener).execute(data);
						// Returning to IDLE lets a later startPreview restart the preview; nothing
						// here restarts it.
						cameraState = State.IDLE;

					}
				};
				ShutterCallback shutter = new ShutterCallback() {
					@Override
					public void onShutter() {
						Log.d(TAG, "onShutter");
					}
				};

				// Set before the capture so startPreview, stopPreview and takePicture refuse to act
				// while it runs.
				cameraState = State.CAPTURING;

				// Clearing both preview callbacks stops frames from reaching the interface during
				// capture.
				mCamera.setPreviewCallbackWithBuffer(null);
				mCamera.setPreviewCallback(null);
				// With a null raw callback, only the shutter and JPEG callbacks fire; the camera
				// stops its preview by itself after takePicture.
				mCamera.takePicture(shutter, null, jpegPictureCallback);

			} catch (NullPointerException e) {
				e.printStackTrace();
				// With no camera held there is nothing to preview.
				cameraState = mCamera == null ? State.NULL : State.PREVIEWING;
				mInterface.pictureTaken(false,
						"Can't take picture, try again.");
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				cameraState = State.PREVIEWING;
				mInterface.pictureTaken(false,
						"Can't take picture, try again.");
			} catch (Exception e) {
				e.printStackTrace();
				cameraState = State.IDLE;
				mInterface.pictureTaken(false,
						"Can't take picture, try again.");
			}
		} else {
			mInterface
					.pictureTaken(false,
							"Insert SD Card to save picture.");
		}

	}

	/**
	 * Only IDLE starts a preview: it queues the buffer again, installs the buffered callback and
	 * moves to PREVIEWING. PREVIEWING reports success and does nothing, while CAPTURING and NULL
	 * return false.
	 */
	public boolean startPreview() {
		boolean ret = false;
		Log.i(TAG, "startPreview called");
		switch (cameraState) {
		case IDLE:
			mCamera.addCallbackBuffer(mVideoSource);
			mCamera.setPreviewCallbackWithBuffer(previewCallback);
			ret = true;
			mCamera.startPreview();
			cameraState = State.PREVIEWING;
			break;
		case PREVIEWING:
			ret = true;
			break;
		case CAPTURING:
			Log.i("check",
					"startPreview capturing case... should not start preview");
			break;
		}
		return ret;
	}

	/**
	 * Only PREVIEWING stops the preview and returns to IDLE; IDLE counts as success, and CAPTURING
	 * and NULL return false.
	 */
	public boolean stopPreview() {
		boolean ret = false;
		Log.i(TAG, "stopPreview called");
		switch (cameraState) {
		case IDLE:
			ret = true;
			break;
		case PREVIEWING:
			mCamera.stopPreview();
			cameraState = State.IDLE;
			ret = true;
			break;
		case CAPTURING:
			break;
		}

		return ret;

	}

	/**
	 * Opens defaultCameraId, installs the callback, runs setup and resumes the sensor, while the
	 * preview itself starts from surfaceChanged or a later startPreview. It shows the toast
	 * whenever open returns false, including when a camera is still held from before.
	 */
	public void onResume() {
		Log.i(TAG, "onResume called");
		if (open(defaultCameraId)) {
			Log.i(TAG, "onResume successfully opened camera");
			try {
				Log.i(TAG, "onResume surface"
						+ mHolder.getSurface().isValid());
				mCamera.setPreviewCallbackWithBuffer(previewCallback);
				setup();
				orientationSensor.onResume();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(mContext,
					"Couldn't open camera. Please restart your phone and then re-try",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * stopPreview runs before release so a previewing camera is stopped first. The finally block
	 * resets the camera, buffer and state and pauses the sensor even when mCamera was already null
	 * and the calls threw.
	 */
	public void onPause() {
		Log.i(TAG, "onPause called");
		try {
			mCamera.setPreviewCallback(null);
			mCamera.setPreviewCallbackWithBuffer(null);
			stopPreview();
			mCamera.release();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mCamera = null;
			mVideoSource = null;
			cameraState = State.NULL;
			orientationSensor.onPause();
		}
	}

	public State getCameraState() {
		return cameraState;
	}

	/**
	 * @return the currentCamId
	 */
	public int getCurrentCamId() {
		return currentCamId;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public DeviceOrientation getCurrentOrientation() {
		return orientationSensor.getCurrentOrientation();
	}

	public DeviceOrientation getActivityOrientation() {
		return orientationSensor.getActivityOrientation();
	}
	
	/**
	 * Returns false instead of throwing when the camera rejects the parameters, for example an
	 * out-of-range zoom.
	 */
	private boolean setParameter(Camera.Parameters params) {
		boolean ret = false;
		try{
			mCamera.setParameters(params);
			ret = true;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return ret;
	}

	public boolean isZoomSupported() {
		return mCamera.getParameters().isZoomSupported();
	}

	/**
	 * Returns -1 when zoom is unsupported; otherwise valid zoom values run from 0 to getMaxZoom.
	 */
	public int getZoom() {
		if (isZoomSupported())
			return mCamera.getParameters().getZoom();
		else
			return -1;
	}

	public int getMaxZoom() {
		if (isZoomSupported())
			return mCamera.getParameters().getMaxZoom();
		else
			return -1;
	}

	/**
	 * Does nothing without zoom support, and setParameter swallows a rejected value.
	 */
	public void setZoom(int value) {
		if (isZoomSupported()) {
			Camera.Parameters params = mCamera.getParameters();
			params.setZoom(value);
			setParameter(params);
		}
	}

	/**
	 * getFlashMode returns null when the camera has no flash, and this method uses that as its
	 * support test.
	 */
	public boolean isFlashSupported() {
		return mCamera.getParameters().getFlashMode() != null;
	}

	public String getFlashMode() {
		return mCamera.getParameters().getFlashMode();
	}

	public void setFlashMode(String cameraParametersflashMode) {
		if (isFlashSupported()) {
			Camera.Parameters params = mCamera.getParameters();
			params.setFlashMode(cameraParametersflashMode);
			setParameter(params);
		}
	}

	/**
	 * Autofocus is requested only while previewing, as the camera API requires; the callback only
	 * logs.
	 */
	public void autofocus() {
		if (cameraState == State.PREVIEWING) {
			mCamera.autoFocus(new AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					Log.i(TAG, "onAutoFocus was called!");
				}
			});
		}
	}


}
