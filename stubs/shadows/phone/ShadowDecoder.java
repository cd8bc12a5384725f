package phone;

import android.graphics.Bitmap;

import org.ixvenex.Decoder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library libdecoder_yuv, which can't be had here: a Robolectric shadow of
 * Decoder.decodeYUB that decodes an NV21 (YUV420sp) camera frame into the bitmap at its size.
 */
@Implements(value = Decoder.class, isInAndroidSdk = false)
public class ShadowDecoder {

    @Implementation
    protected static int decodeYUB(byte[] yuv, Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        for (int j = 0; j < height; j++) {
            // Each VU pair in the interleaved plane covers a 2x2 block of luma samples.
            int uvRow = width * height + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                float y = 1.164f * Math.max(0, (yuv[j * width + i] & 0xff) - 16);
                int v = (yuv[uvRow + (i & ~1)] & 0xff) - 128;
                int u = (yuv[uvRow + (i & ~1) + 1] & 0xff) - 128;
                pixels[j * width + i] = 0xff000000
                        | clamp(y + 1.596f * v) << 16
                        | clamp(y - 0.813f * v - 0.391f * u) << 8
                        | clamp(y + 2.018f * u);
            }
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return 0;
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : (value > 255 ? 255 : Math.round(value));
    }
}
