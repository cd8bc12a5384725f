package phone;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the phone's camera hardware, on top of Robolectric's ShadowCamera: it keeps the
 * opened Camera so that frames of a scene can be delivered to it (NV21 at the current preview
 * size), and takePicture hands the JPEG callback a real JPEG of the scene at the picture size.
 */
@Implements(Camera.class)
public class ShadowPhoneCamera extends ShadowCamera {

    /**
     * What the lens sees; null for a plain generated pattern.
     */
    public static Bitmap scene;

    private static Camera opened;

    @RealObject
    private Camera camera;

    @Implementation
    protected static Camera open() {
        return open(0);
    }

    @Implementation
    protected static Camera open(int cameraId) {
        opened = ShadowCamera.open(cameraId);
        return opened;
    }

    /**
     * The camera opened last, released or not.
     */
    public static Camera getOpened() {
        return opened;
    }

    /**
     * Delivers one preview frame of the scene, as a device does while it previews.
     */
    public static void deliverFrame() {
        ShadowCamera shadow = Shadow.extract(opened);
        if (shadow.isPreviewing() && !shadow.isReleased()) {
            Camera.Size size = opened.getParameters().getPreviewSize();
            shadow.invokePreviewCallback(toNv21(view(size.width, size.height)));
        }
    }

    /**
     * The callbacks come later on the main looper, as a device's do, and not at all once the
     * camera has been released.
     */
    @Implementation
    protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
            final Camera.PictureCallback jpeg) {
        final Camera.Size size = camera.getParameters().getPictureSize();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isReleased()) {
                    return;
                }
                if (shutter != null) {
                    shutter.onShutter();
                }
                if (raw != null) {
                    raw.onPictureTaken(null, camera);
                }
                if (jpeg != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    view(size.width, size.height).compress(Bitmap.CompressFormat.JPEG, 95, out);
                    jpeg.onPictureTaken(out.toByteArray(), camera);
                }
            }
        });
    }

    /**
     * The scene at the given size; the pattern is four coloured quarters, so that turns and
     * mirrors show.
     */
    private static Bitmap view(int width, int height) {
        if (scene != null) {
            return Bitmap.createScaledBitmap(scene, width, height, true);
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean right = x >= width / 2;
                boolean bottom = y >= height / 2;
                pixels[y * width + x] = bottom ? (right ? Color.WHITE : Color.BLUE)
                        : (right ? Color.GREEN : Color.RED);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static byte[] toNv21(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] yuv = new byte[width * height * 3 / 2];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = pixels[j * width + i];
                int r = Color.red(c);
                int g = Color.green(c);
                int b = Color.blue(c);
                yuv[j * width + i] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int uv = width * height + (j >> 1) * width + i;
                    yuv[uv] = (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                    yuv[uv + 1] = (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                }
            }
        }
        return yuv;
    }
}
