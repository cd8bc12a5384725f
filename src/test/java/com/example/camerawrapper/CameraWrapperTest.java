/*
 * Robolectric tests for the camera wrapper: CameraUtils' size choices, CameraPlugin's lifecycle
 * and state rules, camera toggling and single-shot capture. They also cover OrientationSensor's
 * mapping of accelerometer readings and SaveBitmapTask's failure report. Cameras are registered
 * through ShadowCamera, and Recorder captures the callbacks so each test can compare the ordered
 * list of what was reported. Asynchronous work is held or awaited, and the main looper is idled so
 * callbacks land before the assertions.
 */
package com.example.camerawrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;

import com.example.camerawrapper.CameraPlugin.State;
import com.example.camerawrapper.OrientationSensor.DeviceOrientation;
import com.privatra.camera.effects.free.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraWrapperTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Records what CameraPlugin reports and leaves every size choice to it.
     */
    private static class Recorder implements CameraInterface {
        /**
         * Orientations are stored as enum values and picture results as "success:path" strings, in
         * call order.
         */
        final List<Object> reports = new ArrayList<>();

        @Override
        public void onOrientationChanged(DeviceOrientation orientation) {
            reports.add(orientation);
        }

        @Override
        public Camera.Size getPictureSize(List<Camera.Size> pictureSize) {
            return null;
        }

        @Override
        public Camera.Size getPreviewSize(List<Camera.Size> previewSize) {
            return null;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
        }

        @Override
        public void pictureTaken(boolean success, String path) {
            reports.add(success + ":" + path);
        }
    }

    /**
     * Camera id n gets facing n, so id 0 registers as back-facing and id 1 as front-facing under
     * Android's facing constants.
     */
    private static void addCameras(int count) {
        for (int id = 0; id < count; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    private CameraPlugin plugin(int defaultCamId) {
        return new CameraPlugin(activity, new SurfaceView(activity).getHolder(), new Recorder(), defaultCamId);
    }

    @Test
    public void sizeChoices() {
        Camera camera = Camera.open();
        Camera.Size small = camera.new Size(320, 240);
        Camera.Size large = camera.new Size(640, 480);
        Camera.Size largest = camera.new Size(800, 600);
        List<Camera.Size> sizes = new ArrayList<>(Arrays.asList(largest, small, large));

        // The areas are 76800, 307200 and 480000, so sorting gives small, large, largest.
        Collections.sort(sizes, CameraUtils.sizeComparator);
        assertEquals(Arrays.asList(small, large, largest), sizes);

        assertNull(CameraUtils.getOptimalPreviewSize(Collections.<Camera.Size>emptyList(), 240, 320));
        assertNull(CameraUtils.getOptimalPictureSize(Collections.<Camera.Size>emptyList(), 640));
        // A portrait target matches the landscape size with the same sides.
        assertSame(large, CameraUtils.getOptimalPreviewSize(sizes, 480, 640));
        // Side for side 640x480 is nearer 250x600 than 320x240 is, though not width for width.
        assertSame(large, CameraUtils.getOptimalPreviewSize(sizes, 250, 600));
        // Longer sides against 470 differ by 150, 170 and 330, so 320x240 wins; against 700 they
        // differ by 380, 60 and 100, so 640x480 wins.
        assertSame(small, CameraUtils.getOptimalPictureSize(sizes, 470));
        assertSame(large, CameraUtils.getOptimalPictureSize(sizes, 700));
    }

    @Test
    public void callsOutOfOrderDoNothing() {
        addCameras(1);
        CameraPlugin plugin = plugin(MyCameraInfo.CAMERA_FACING_BACK);
        // Before onResume no camera is held, so both preview calls are expected to return false
        // and the state to stay NULL.
        assertFalse(plugin.startPreview());
        assertFalse(plugin.stopPreview());
        assertEquals(State.NULL, plugin.getCameraState());

        plugin.onResume();
        assertEquals(State.IDLE, plugin.getCameraState());
        Camera camera = plugin.getCamera();
        // A second onResume while a camera is held is expected to show the open-failure toast and
        // keep the same Camera object.
        plugin.onResume();
        assertTrue(ShadowToast.showedToast("Couldn't open camera. Please restart your phone and then re-try"));
        assertSame(camera, plugin.getCamera());

        assertTrue(plugin.startPreview());
        assertEquals(State.PREVIEWING, plugin.getCameraState());
        plugin.onPause();
        assertEquals(State.NULL, plugin.getCameraState());
        // onPause is expected to release the camera and drop the state straight from PREVIEWING to
        // NULL.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void toggleSwitchesCamerasOnlyWhereThereAreTwo() {
        addCameras(2);
        CameraPlugin plugin = plugin(MyCameraInfo.CAMERA_FACING_BACK);
        plugin.onResume();
        plugin.toggleCamera();
        assertEquals(MyCameraInfo.CAMERA_FACING_FRONT, plugin.getCurrentCamId());
        assertEquals(State.PREVIEWING, plugin.getCameraState());
        // Switching to the front camera is also expected to set the static MainActivity.frontCam
        // to 1.
        assertEquals(1, MainActivity.frontCam);
        plugin.toggleCamera();
        assertEquals(MyCameraInfo.CAMERA_FACING_BACK, plugin.getCurrentCamId());

        // With only one camera registered, toggling is expected to leave the held Camera object
        // unchanged.
        ShadowCamera.clearCameraInfo();
        addCameras(1);
        Camera camera = plugin.getCamera();
        plugin.toggleCamera();
        assertSame(camera, plugin.getCamera());
    }

    @Test
    public void takePictureNeedsAHeldCameraAndTakesOneAtATime() {
        addCameras(1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Recorder recorder = new Recorder();
        CameraPlugin plugin = new CameraPlugin(activity, new SurfaceView(activity).getHolder(), recorder,
                MyCameraInfo.CAMERA_FACING_BACK);
        // No camera has been opened yet, so the request is expected to fail at once, with a
        // message in place of a path.
        plugin.takePicture(null);
        assertEquals(State.NULL, plugin.getCameraState());
        assertEquals(Collections.singletonList("false:Can't take picture, try again."), recorder.reports);

        recorder.reports.clear();
        plugin.onResume();
        plugin.startPreview();
        // The paused executor keeps the save work queued, so both takePicture calls happen while
        // the first capture is still in flight.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        plugin.takePicture(null);
        plugin.takePicture(null);
        // Idling runs the camera callbacks and runAll runs the held save work. The second idle,
        // after the default executor is restored, delivers the result to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        shadowOf(Looper.getMainLooper()).idle();
        // Two calls give one report: the second request, made while the first was pending, is
        // expected to produce none.
        assertEquals(1, recorder.reports.size());
        assertTrue(recorder.reports.get(0).toString().startsWith("true:"));
    }

    private static SensorEvent reading(float x, float y) {
        // z is fixed at 0, so only x and y decide the orientation.
        return SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[] {x, y, 0}).build();
    }

    @Test
    public void orientationDirections() {
        Recorder recorder = new Recorder();
        OrientationSensor sensor = new OrientationSensor(activity, recorder);
        // Lying flat at start announces nothing.
        sensor.onSensorChanged(reading(1, 2));
        assertTrue(recorder.reports.isEmpty());

        // Five readings follow and four orientations are expected, so one of them must repeat the
        // last reported orientation and go unreported.
        sensor.onSensorChanged(reading(8, 3));
        sensor.onSensorChanged(reading(-8, 3));
        // A tie takes the y branch.
        sensor.onSensorChanged(reading(6, 6));
        sensor.onSensorChanged(reading(0, -8));
        sensor.onSensorChanged(reading(1, 2));
        assertEquals(Arrays.asList(DeviceOrientation.LANDSCAPE_RIGHT, DeviceOrientation.LANDSCAPE_LEFT,
                DeviceOrientation.PORTRAIT, DeviceOrientation.UNKNOWN), recorder.reports);
    }

    @Test
    public void saveFailureReportsItsMessage() throws Exception {
        Recorder recorder = new Recorder();
        new SaveBitmapTask("/no/such/folder/photo.jpeg", recorder).execute(new byte[] {1});
        // Polls up to 1000 times at 10 ms, idling the main looper each round so the task's result
        // callback can run. The path's folder doesn't exist, so the save is expected to fail.
        for (int i = 0; recorder.reports.isEmpty(); i++) {
            assertTrue(i < 1000);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList("false:Image Could Not Be Saved"), recorder.reports);
    }
}
