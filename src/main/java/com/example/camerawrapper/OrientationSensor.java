/*
 * Turns accelerometer readings into one of three screen orientations, or UNKNOWN, and reports each
 * change to a listener. The constructor seeds the state from the display's current rotation.
 * onResume and onPause register and unregister the sensor, so they must follow the host activity's
 * lifecycle in pairs. Each event runs getDirection, maps the rotation constant to an orientation
 * and calls the listener only when that differs from currentOrientation.
 */
package com.example.camerawrapper;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

public class OrientationSensor implements SensorEventListener {
	public enum DeviceOrientation {
		PORTRAIT,
		LANDSCAPE_RIGHT,
		LANDSCAPE_LEFT,
		UNKNOWN,
	}
	
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	private DeviceOrientation currentOrientation;
	/**
	 * Set only in the constructor, so it keeps the rotation the activity started in while
	 * currentOrientation follows the device.
	 */
	private DeviceOrientation activityOrientation;
	private OrientationChangeLinstener listener;

	/**
	 * Becomes true on the first recognised direction; until then unclear readings are not reported
	 * as UNKNOWN.
	 */
	private boolean set = false;

	public OrientationSensor(Activity activity, OrientationChangeLinstener listener) {
		mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		switch(activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
			//The device is in its natural position in portrait mode and the screen
			//height is greater than the width
			currentOrientation = DeviceOrientation.PORTRAIT;
			activityOrientation = DeviceOrientation.PORTRAIT;
			break;
		case Surface.ROTATION_90:
			//The device is rotated 90 degrees counterclockwise from its default position.
			currentOrientation = DeviceOrientation.LANDSCAPE_RIGHT;
			activityOrientation = DeviceOrientation.LANDSCAPE_RIGHT;			
			break;
		case Surface.ROTATION_270:
			//The device is rotated 270 degrees counterclockwise from its default position
			//or equivalently rotated 90 degrees clockwise.
			currentOrientation = DeviceOrientation.LANDSCAPE_LEFT;
			activityOrientation = DeviceOrientation.LANDSCAPE_LEFT;
			break;
		// A display rotation of 180 degrees lands here and leaves both orientations null, so the
		// first recognised reading always differs and is reported.
		default:
			break;
		}
		// onSensorChanged calls the listener without a null check, so it must not be null.
		this.listener = listener;
	}

	public DeviceOrientation getActivityOrientation() {
		return activityOrientation;
	}
	
	public DeviceOrientation getCurrentOrientation() {
		return currentOrientation;
	}
	
	public void onPause() {
		mSensorManager.unregisterListener(this);
	}

	public void onResume() {
		mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		switch(getDirection(x, y)) {
		case Surface.ROTATION_0:
			if(!set) {
				set = true;
			}
			if(currentOrientation != DeviceOrientation.PORTRAIT) {
				currentOrientation = DeviceOrientation.PORTRAIT;
				listener.onOrientationChanged(currentOrientation);
			}
			break;
		case Surface.ROTATION_90:
			if(!set) {
				set = true;
			}
			if(currentOrientation != DeviceOrientation.LANDSCAPE_RIGHT) {
				currentOrientation = DeviceOrientation.LANDSCAPE_RIGHT;
				listener.onOrientationChanged(currentOrientation);
			}
			break;
		case Surface.ROTATION_270:
			if(!set) {
				set = true;
			}
			if(currentOrientation != DeviceOrientation.LANDSCAPE_LEFT) {
				currentOrientation = DeviceOrientation.LANDSCAPE_LEFT;
				listener.onOrientationChanged(currentOrientation);
			}
			break;
		// Direction -1 means a flat, weak or upside-down reading, reported as UNKNOWN only once a
		// real direction has been seen.
		default:
			if(set) {
				if (currentOrientation != DeviceOrientation.UNKNOWN) {
					currentOrientation = DeviceOrientation.UNKNOWN;
					listener.onOrientationChanged(currentOrientation);
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Returns the Surface rotation for the dominant tilt axis, or -1. Example: x=8, y=3 sums to
	 * 11, x dominates and is positive, giving ROTATION_90; x=2, y=2 sums to 4, below 5, giving -1.
	 */
	private int getDirection(float x, float y)
	{
		int direction = -1;

		if (!((Math.abs(x) + Math.abs(y)) < 5)) {
			if (Math.abs(x) > Math.abs(y)) {
				direction = ((x > 0) ? Surface.ROTATION_90 : Surface.ROTATION_270);
			} else {
				// A tie between the axes also lands here; negative y (upside down) yields -1 since
				// no orientation maps to it.
				direction = ((y > 0) ? Surface.ROTATION_0 : -1);
			}
		} 
		return direction;
	}
}
