package phone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * Stand-in for the phone's display behind each SurfaceView: the holder gives a Surface that is
 * valid once created, lockCanvas draws on a bitmap of the view's size (the screen), and once the
 * view is attached and laid out the holder reports surfaceCreated and then surfaceChanged, as a
 * device does.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {

    private final Screen screen = new Screen();

    @Implementation
    protected SurfaceHolder getHolder() {
        return screen;
    }

    @Implementation
    protected void onAttachedToWindow() {
        realView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (screen.bitmap == null && realView.getWidth() > 0 && realView.getHeight() > 0) {
                            screen.create(realView.getWidth(), realView.getHeight());
                        }
                    }
                });
    }

    public static class Screen extends FakeSurfaceHolder {

        private Bitmap bitmap;

        /**
         * Valid from the moment the surface is created.
         */
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return bitmap != null;
            }
        };

        /**
         * What the surface shows; null until it is created.
         */
        public Bitmap getBitmap() {
            return bitmap;
        }

        private void create(int width, int height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (SurfaceHolder.Callback callback : new ArrayList<>(getCallbacks())) {
                callback.surfaceCreated(this);
            }
            emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        /**
         * The canvas draws bitmaps through a matrix for real, as the screen needs.
         */
        @Override
        public Canvas lockCanvas() {
            return bitmap == null ? null : new Canvas(bitmap) {
                @Override
                public void drawBitmap(Bitmap frame, Matrix matrix, Paint paint) {
                    ShadowRenderBitmap.draw(frame, matrix, bitmap);
                }
            };
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public Rect getSurfaceFrame() {
            return bitmap == null ? new Rect() : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }
}
