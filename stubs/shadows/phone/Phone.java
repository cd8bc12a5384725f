package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.Toast;

import com.privatra.camera.effects.free.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/**
 * The start: stands in for the phone that runs the app. It sets up a back and a front camera and
 * mounted storage, starts the app's launcher activity, lets the display report its surfaces,
 * feeds a few preview frames of the scene (the image file named by the system property "scene",
 * else a generated pattern), writes what the big surface shows to target/screen.png and prints
 * the toasts the app showed. Run it with: mvn -B test -Dtest=Phone [-Dscene=photo.jpg]
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    @Test
    public void start() throws Exception {
        ShadowCamera.addCameraInfo(0, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(1, cameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String scene = System.getProperty("scene");
        if (scene != null) {
            ShadowPhoneCamera.scene = BitmapFactory.decodeFile(scene);
        }

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            ShadowPhoneCamera.deliverFrame();
            shadowOf(Looper.getMainLooper()).idle();
        }

        SurfaceView surfaceView = (SurfaceView) activity.findViewById(R.id.surfaceView);
        Bitmap screen = ((ShadowDisplaySurfaceView.Screen) surfaceView.getHolder()).getBitmap();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
        for (Toast toast : shadowOf(app).getShownToasts()) {
            System.out.println("Toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
    }

    private static Camera.CameraInfo cameraInfo(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }
}
