/*
 * Robolectric tests that drive the camera screen through its lifecycle and buttons. They cover
 * preview start, frames drawn with and without effects, the effect pager and grid, camera
 * switching, flash, capture and save, save failures, leaving mid-capture, gallery picks and
 * orientation. build registers cameras and storage and resolves the launcher activity; launch also
 * runs setup. frame pushes a preview frame through the phone shadows and reads back the drawn
 * surface. Capture tests hold AsyncTask work on a paused executor to step through the dialog's
 * messages, then restore the default executor so later tasks run.
 */
package com.privatra.camera.effects.free.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.camerawrapper.CameraPlugin;
import com.example.camerawrapper.OrientationSensor.DeviceOrientation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import phone.ShadowDisplaySurfaceView;
import phone.ShadowPhoneCamera;

/**
 * The camera screen's jobs, from MainActivity as the launcher starts it on a phone with the given
 * cameras (back first, then front) and mounted storage.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<? extends Activity> controller;
    private MainActivity activity;

    private ActivityController<? extends Activity> build(int cameras) throws Exception {
        // Id 0 is back-facing with sensor orientation 90, and id 1 is front-facing with 270.
        for (int id = 0; id < cameras; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the activity from the launch intent goes through the manifest's launcher entry
        // instead of naming MainActivity; the cast fails if the launcher is another activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        activity = (MainActivity) controller.get();
        return controller;
    }

    private void launch(int cameras) throws Exception {
        // setup runs create, start, postCreate, resume and visible, and idling then runs the work
        // the screen posted while starting.
        build(cameras).setup();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to about ten seconds, idling the main looper each round.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 1000);
            Thread.sleep(10);
            idle();
        }
    }

    private ShadowCamera camera() {
        // Shadow of the camera that ShadowPhoneCamera reports as open at the time of the call.
        return Shadow.extract(ShadowPhoneCamera.getOpened());
    }

    /**
     * Delivers a preview frame and returns a copy of what the big surface then shows.
     */
    private Bitmap frame() {
        ShadowPhoneCamera.deliverFrame();
        idle();
        SurfaceView surfaceView = (SurfaceView) activity.findViewById(R.id.surfaceView);
        // The copy gives the caller its own pixels to compare after later frames redraw the
        // surface.
        return ((ShadowDisplaySurfaceView.Screen) surfaceView.getHolder()).getBitmap()
                .copy(Bitmap.Config.ARGB_8888, false);
    }

    private ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.myviewpager);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void assertColor(int expected, int actual) {
        // A tolerance of 24 per channel allows for JPEG loss in saved photos and small differences
        // in drawing.
        assertEquals(Color.red(expected), Color.red(actual), 24);
        assertEquals(Color.green(expected), Color.green(actual), 24);
        assertEquals(Color.blue(expected), Color.blue(actual), 24);
    }

    @Test
    public void startOpensTheFrontCameraAndPreviewsOnceTheSurfaceChanges() throws Exception {
        // The lifecycle stops short of visible, so the front camera is open with a 320x240 preview
        // size but not previewing. Making the activity visible and idling starts the preview.
        build(2).create().start().postCreate(null).resume();
        assertTrue(ShadowToast.showedToast("SWIPE SCREEN TO CHANGE EFFECT."));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera.Size size = ShadowPhoneCamera.getOpened().getParameters().getPreviewSize();
        assertEquals(320, size.width);
        assertEquals(240, size.height);
        assertFalse(camera().isPreviewing());

        controller.visible();
        idle();
        assertTrue(camera().isPreviewing());
        assertEquals(19, pager().getAdapter().getCount());
    }

    @Test
    public void previewFrameIsDrawnTurnedAndMirroredOverTheScreen() throws Exception {
        launch(2);
        Bitmap screen = frame();
        // The scene's red top-left quarter lands bottom right, its white bottom-right one top left.
        assertColor(Color.RED, screen.getPixel(screen.getWidth() - 10, screen.getHeight() - 10));
        assertColor(Color.WHITE, screen.getPixel(10, 10));
        assertColor(Color.GREEN, screen.getPixel(screen.getWidth() - 10, 10));
    }

    @Test
    public void frameDrawnWithAnEffectDiffersFromNormal() throws Exception {
        launch(2);
        Bitmap normal = frame();
        // Page 1 selects an effect, so the next frame is expected to differ from the one drawn on
        // page 0.
        pager().setCurrentItem(1, false);
        idle();
        assertFalse(normal.sameAs(frame()));
    }

    @Test
    public void swipeShowsTheEffectName() throws Exception {
        launch(2);
        frame();
        pager().setCurrentItem(5, false);
        idle();
        int shown = 0;
        // Only the page whose left edge equals the pager's scroll offset is on screen; exactly one
        // such page must exist, and at position 5 it shows CLASSIC.
        for (int i = 0; i < pager().getChildCount(); i++) {
            View page = pager().getChildAt(i);
            TextView label = (TextView) page.findViewById(R.id.effect_name);
            if (page.getLeft() == pager().getScrollX()) {
                assertEquals("CLASSIC", label.getText().toString());
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    @Test
    public void effectGridReturnsTheTappedEffect() throws Exception {
        launch(2);
        Bitmap normal = frame();
        click(R.id.effectButton);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GridActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1, request.requestCode);

        // The first page's first two images return effect ids 3 and 4. The second result is fed
        // back to MainActivity, which is expected to toast it and draw the next frame with that
        // effect.
        assertEquals(3, tapGridImage(request.intent, R.id.imagegrid1).getIntExtra("returnedData", -1));
        Intent result = tapGridImage(request.intent, R.id.imagegrid2);
        assertEquals(4, result.getIntExtra("returnedData", -1));

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
        assertTrue(ShadowToast.showedToast("returned from activity4"));
        assertFalse(normal.sameAs(frame()));
    }

    /**
     * Taps an image of the grid's first page and returns the result the grid finished with.
     */
    private static Intent tapGridImage(Intent intent, int imageId) {
        GridActivity grid = Robolectric.buildActivity(GridActivity.class, intent).setup().get();
        idle();
        // The grid's content view holds the ViewPager set in onCreate, and its page whose left
        // edge is 0 is the first one.
        ViewGroup pager = (ViewGroup) grid.findViewById(android.R.id.content);
        pager = (ViewGroup) pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == 0) {
                page.findViewById(imageId).performClick();
            }
        }
        // Tapping is expected to finish the grid with RESULT_OK and the effect id under
        // "returnedData".
        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        return shadowOf(grid).getResultIntent();
    }

    @Test
    public void switchTogglesBetweenTheTwoCameras() throws Exception {
        launch(2);
        click(R.id.cameraSwapButton);
        // The screen opens on camera 1, so the first tap goes to camera 0 and the second back to
        // 1, with a preview each time.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(camera().isPreviewing());
        click(R.id.cameraSwapButton);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(camera().isPreviewing());
    }

    @Test
    public void switchWithOneCameraSaysThereIsNoFrontOne() throws Exception {
        launch(1);
        // With only the back camera, launch opens camera 0, and a tap only toasts and leaves that
        // camera open.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        click(R.id.cameraSwapButton);
        assertTrue(ShadowToast.showedToast("No front camera..."));
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void flashCyclesAutoOnOff() throws Exception {
        launch(2);
        String[] modes = {"on", "off", "auto"};
        String[] toasts = {"Flash turned on.", "Flash turned off.", "Auto flash mode."};
        int[] backgrounds = {R.drawable.selector_flash_on, R.drawable.selector_flash_off,
                R.drawable.selector_flash_auto};
        // Each tap moves to the next mode in the order on, off, auto. The camera parameters, the
        // toast and the button's background drawable are checked after every tap.
        for (int i = 0; i < modes.length; i++) {
            click(R.id.flashButton);
            assertEquals(modes[i], ShadowPhoneCamera.getOpened().getParameters().getFlashMode());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(backgrounds[i],
                    shadowOf(activity.findViewById(R.id.flashButton).getBackground()).getCreatedFromResId());
        }
    }

    /**
     * Captures a photo and returns the intent that opens FinalActivity with its path.
     */
    private Intent capture() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        // The save's background work is held so the dialog can be seen moving from "Capturing ..."
        // to "Saving ..." once idling runs the picture callback.
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity.findViewById(R.id.captureButton).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Capturing ...", shadowOf(dialog).getMessage());
        idle();
        assertEquals("Saving ...", shadowOf(dialog).getMessage());
        // A one-element array lets the polling lambda keep the intent it found.
        Intent[] opened = new Intent[1];
        background.runAll();
        // The default executor is restored before waiting, so any task started after the held one
        // runs normally.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        await(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        await(() -> !dialog.isShowing());
        assertEquals(FinalActivity.class.getName(), opened[0].getComponent().getClassName());
        return opened[0];
    }

    /**
     * Selects NORMAL; the chosen effect outlives the activity that chose it.
     */
    private void selectNormal() {
        // A ViewPager reports no selection when set to its current page, so it goes to page 1
        // first and then back to 0, which makes NORMAL be chosen.
        pager().setCurrentItem(1, false);
        pager().setCurrentItem(0, false);
    }

    @Test
    public void captureSavesThePhotoAndOpensTheResultScreen() throws Exception {
        launch(2);
        frame();
        selectNormal();
        String fileName = capture().getStringExtra("fileName");
        File dir = new File(Environment.getExternalStorageDirectory(), "Camera Effects");
        assertEquals(dir, new File(fileName).getParentFile());
        // Photos go to a "Camera Effects" folder on external storage, named Camera_Effects_
        // followed by 14 digits and .jpeg, at the camera's picture width.
        assertTrue(new File(fileName).getName().matches("Camera_Effects_\\d{14}\\.jpeg"));
        Bitmap photo = BitmapFactory.decodeFile(fileName);
        assertEquals(ShadowPhoneCamera.getOpened().getParameters().getPictureSize().width, photo.getWidth());
        // Mirrored for the front camera: the scene's green top-right quarter comes first.
        assertColor(Color.GREEN, photo.getPixel(10, 10));
        await(() -> ShadowToast.showedToast("File saved at: " + fileName));
    }

    @Test
    public void resultScreenShowsThePhotoAndStartOverPreviewsAndCapturesAgain() throws Exception {
        launch(2);
        frame();
        selectNormal();
        Intent opened = capture();
        String first = opened.getStringExtra("fileName");
        // Pausing before the result screen opens and stopping after it is how the camera screen
        // behaves when the next activity covers it.
        controller.pause();
        FinalActivity result = Robolectric.buildActivity(FinalActivity.class, opened).setup().get();
        controller.stop();
        ImageView preview = (ImageView) result.findViewById(R.id.iv_preview);
        assertEquals(BitmapFactory.decodeFile(first).getWidth(), preview.getDrawable().getIntrinsicWidth());

        // Start over finishes the result screen. The restarted and resumed camera screen must
        // preview again and still draw the frame turned and mirrored.
        FinalActivityTest.tap(result, 0);
        assertTrue(result.isFinishing());
        controller.restart().resume();
        idle();
        assertTrue(camera().isPreviewing());
        Bitmap screen = frame();
        assertColor(Color.RED, screen.getPixel(screen.getWidth() - 10, screen.getHeight() - 10));
        // The first photo is deleted, so the existence check can only pass for a newly written
        // file.
        assertTrue(new File(first).delete());
        assertTrue(new File(capture().getStringExtra("fileName")).exists());
    }

    @Test
    public void capturedPhotoWithAnEffectDiffersFromOneWithout() throws Exception {
        launch(2);
        frame();
        selectNormal();
        Bitmap normal = BitmapFactory.decodeFile(capture().getStringExtra("fileName"));

        // A second launch builds a fresh controller and activity, and page 1's effect is chosen
        // for the capture.
        launch(2);
        frame();
        pager().setCurrentItem(1, false);
        Bitmap effected = BitmapFactory.decodeFile(capture().getStringExtra("fileName"));
        assertEquals(normal.getWidth(), effected.getWidth());
        // Same size but a different top-left pixel: the effect reaches the saved file, not only
        // the preview.
        assertNotEquals(normal.getPixel(10, 10), effected.getPixel(10, 10));
    }

    /**
     * Taps capture and lets the camera take the picture, with the save's background work held.
     */
    private ProgressDialog captureHeld(PausedExecutorService background) {
        // Only the background work is held; idling lets the camera deliver the picture and hand
        // its save to the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity.findViewById(R.id.captureButton).performClick();
        idle();
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void failedCaptureOrSaveClosesTheDialogAndSaysWhy() throws Exception {
        launch(2);
        frame();
        File dir = new File(Environment.getExternalStorageDirectory(), "Camera Effects");
        // A plain file where the "Camera Effects" folder should be makes the save fail; the toast
        // carries its message and the dialog closes.
        assertTrue(dir.createNewFile());
        PausedExecutorService background = new PausedExecutorService();
        ProgressDialog dialog = captureHeld(background);
        background.runAll();
        idle();
        assertTrue(ShadowToast.showedToast("Error: Image Could Not Be Saved"));
        assertFalse(dialog.isShowing());

        // With the file removed, the folder can be made again on a fresh launch.
        assertTrue(dir.delete());
        launch(2);
        frame();
        dialog = captureHeld(background);
        background.runAll();
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The photo can't be written back with its effect.
        File photo = dir.listFiles()[0];
        // Replacing the written photo with a folder of the same name makes writing it back fail,
        // and the error toast names the path.
        assertTrue(photo.delete() && photo.mkdir());
        idle();
        await(() -> ShadowToast.showedToast("Error saving picture." + photo.getPath()));
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void leavingWhileCapturingOrSavingClosesTheDialogAndSavingStillOpensTheResult() throws Exception {
        launch(2);
        frame();
        activity.findViewById(R.id.captureButton).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Pausing while the picture is still being taken is expected to dismiss the dialog.
        controller.pause();
        idle();
        assertFalse(dialog.isShowing());

        launch(2);
        frame();
        PausedExecutorService background = new PausedExecutorService();
        dialog = captureHeld(background);
        background.runAll();
        CountDownLatch saving = new CountDownLatch(1);
        CountDownLatch paused = new CountDownLatch(1);
        // This executor signals once the save task is handed over and holds it until the activity
        // has paused, so the save work runs after onPause.
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            saving.countDown();
            try {
                paused.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            command.run();
        });
        idle();
        saving.await();
        controller.pause();
        paused.countDown();
        // Even after the pause, the result screen is still expected to open and the dialog to be
        // closed.
        await(() -> shadowOf(activity).getNextStartedActivity() != null);
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void captureWithoutStorageAsksForAnSdCard() throws Exception {
        launch(2);
        // Storage is removed after launch, so capture is refused with a toast and the preview
        // keeps running.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(R.id.captureButton);
        assertTrue(ShadowToast.showedToast("Please insert SDCARD to capture images!"));
        assertTrue(camera().isPreviewing());
    }

    @Test
    public void galleryPickIsAcknowledged() throws Exception {
        launch(2);
        click(R.id.gallaryButton);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.intent.getData());
        // The gallery button asks the media store's external images for a pick with request code
        // 2, and a returned content URI is expected to be acknowledged with a toast.
        assertEquals(2, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();
        assertTrue(ShadowToast.showedToast("returned from gallary"));
    }

    @Test
    public void accelerometerReadingsReachTheCameraAndRotationIsSetAtSetup() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before launch so the screen can register for it while
        // starting.
        shadowOf(sensors).addSensor(accelerometer);
        launch(2);
        // The opened camera's parameters are expected to carry rotation 270 straight after setup.
        assertEquals(270, ShadowPhoneCamera.getOpened().getParameters().getInt("rotation"));

        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {8, 0, 0}).build());
        // Reflection reads the activity's cameraPlugin field, and an x reading of 8 with y at 0 is
        // expected to be reported as LANDSCAPE_RIGHT.
        CameraPlugin plugin = ReflectionHelpers.getField(activity, "cameraPlugin");
        assertEquals(DeviceOrientation.LANDSCAPE_RIGHT, plugin.getCurrentOrientation());
    }
}
