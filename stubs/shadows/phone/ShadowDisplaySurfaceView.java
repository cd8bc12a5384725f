package phone;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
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
 * device does. When the activity that holds the view stops, the surface is destroyed
 * (surfaceDestroyed); when that activity is resumed again, it is created anew and reported as the
 * first time.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {

    private final Screen screen = new Screen();

    private boolean stopped;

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
                        show();
                    }
                });
        ((Activity) realView.getContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                stopped = true;
                screen.destroy();
            }

            // After onResume has run, when a device shows the window again.
            @Override
            public void onActivityPostResumed(Activity activity) {
                stopped = false;
                show();
            }

            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    private void show() {
        if (!stopped && screen.bitmap == null && realView.getWidth() > 0 && realView.getHeight() > 0) {
            screen.create(realView.getWidth(), realView.getHeight());
        }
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

        private void destroy() {
            if (bitmap != null) {
                bitmap = null;
                for (SurfaceHolder.Callback callback : new ArrayList<>(getCallbacks())) {
                    callback.surfaceDestroyed(this);
                }
            }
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
