/*
 * Listener type given to OrientationSensor; CameraPlugin's listener forwards each orientation to
 * its CameraInterface.
 */
package com.example.camerawrapper;

import com.example.camerawrapper.OrientationSensor.DeviceOrientation;

public interface OrientationChangeLinstener {

	void onOrientationChanged(DeviceOrientation orientation);

}
