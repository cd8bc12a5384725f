package phone;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

/**
 * Stand-in for the phone's graphics where Robolectric's legacy graphics give no pixels: a bitmap
 * made through a matrix (Bitmap.createBitmap with a Matrix) gets the source's pixels, and draw lays
 * a bitmap through a matrix onto another, for the display's canvas. Nearest pixel, no filtering.
 */
@Implements(Bitmap.class)
public class ShadowRenderBitmap extends ShadowLegacyBitmap {

    @Implementation
    protected static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix matrix,
            boolean filter) {
        Bitmap made = ShadowLegacyBitmap.createBitmap(source, x, y, width, height, matrix, filter);
        if (made != source && matrix != null && !matrix.isIdentity()) {
            // As on a device: the part of the source goes through the matrix, then to the origin.
            RectF bounds = new RectF();
            matrix.mapRect(bounds, new RectF(0, 0, width, height));
            Matrix place = new Matrix();
            place.setTranslate(-x, -y);
            place.postConcat(matrix);
            place.postTranslate(-bounds.left, -bounds.top);
            made.setPixels(new int[made.getWidth() * made.getHeight()], 0, made.getWidth(), 0, 0,
                    made.getWidth(), made.getHeight());
            draw(source, place, made);
        }
        return made;
    }

    /**
     * Sets each target pixel that the matrix maps the source onto to the source pixel under it.
     */
    public static void draw(Bitmap source, Matrix matrix, Bitmap target) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return;
        }
        float[] m = new float[9];
        inverse.getValues(m);
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] from = new int[sourceWidth * sourceHeight];
        source.getPixels(from, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int width = target.getWidth();
        int height = target.getHeight();
        int[] to = new int[width * height];
        target.getPixels(to, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx = (int) Math.floor(m[Matrix.MSCALE_X] * (x + 0.5f) + m[Matrix.MSKEW_X] * (y + 0.5f) + m[Matrix.MTRANS_X]);
                int sy = (int) Math.floor(m[Matrix.MSKEW_Y] * (x + 0.5f) + m[Matrix.MSCALE_Y] * (y + 0.5f) + m[Matrix.MTRANS_Y]);
                if (sx >= 0 && sy >= 0 && sx < sourceWidth && sy < sourceHeight) {
                    to[y * width + x] = from[sy * sourceWidth + sx];
                }
            }
        }
        target.setPixels(to, 0, width, 0, 0, width, height);
    }
}
