/*
 * Every shadowed native reads its first bitmap with pixelsOf, rewrites the pixels through mix by
 * tint or blend, and writes them back with store. With several textures, blend averages them in
 * one after another, so later ones weigh more. For nVcEfx_19 the output, bitmap and bitmap2 end up
 * weighted 1/4, 1/4 and 1/2, each step rounding down.
 */
package phone;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.selritor.core.ImageProcessing;
import com.selritor.core.cpp.EffectNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native effects library libEffectNative, which can't be had here: a Robolectric
 * shadow of the EffectNative natives that the app calls. Each changes its first bitmap in place
 * and returns 0: a texture filter blends its textures' pixels in, a single-bitmap filter mixes in
 * a fixed colour of its own, and grayscale is a real grayscale.
 */
@Implements(value = EffectNative.class, isInAndroidSdk = false)
public class ShadowEffectNative {

    @Implementation
    protected static int nFilterGrayscale(Bitmap bitmap) {
        int[] pixels = pixelsOf(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int grey = ImageProcessing.grayScale(Color.red(c), Color.green(c), Color.blue(c));
            pixels[i] = Color.argb(Color.alpha(c), grey, grey, grey);
        }
        return store(bitmap, pixels);
    }

    @Implementation
    protected static int nFilterTest(Bitmap bitmapOut, Bitmap bitmap, Bitmap texture) {
        return blend(bitmapOut, bitmap, texture);
    }

    @Implementation
    protected static int nFilterADORABLE(Bitmap bitmap, Bitmap texture) {
        return blend(bitmap, texture);
    }

    @Implementation
    protected static int nFilterANTIQUE(Bitmap bitmap, Bitmap texture) {
        return blend(bitmap, texture);
    }

    @Implementation
    protected static int nFilterCHARMING(Bitmap bitmap, Bitmap texture) {
        return blend(bitmap, texture);
    }

    @Implementation
    protected static int nFilterCUTE(Bitmap bitmap) {
        return tint(bitmap, 0xFFFF80C0);
    }

    @Implementation
    protected static int nFilterDAZZLING(Bitmap bitmap, Bitmap texture) {
        return blend(bitmap, texture);
    }

    @Implementation
    protected static int nFilterDELIGHTFUL(Bitmap bitmap) {
        return tint(bitmap, 0xFFFFE080);
    }

    @Implementation
    protected static int nFilterFASCINATING(Bitmap bitmap, Bitmap texture) {
        return blend(bitmap, texture);
    }

    @Implementation
    protected static int nFilterPASSIONATE(Bitmap bitmap, Bitmap texture) {
        return blend(bitmap, texture);
    }

    @Implementation
    protected static int nVcEfx_10(Bitmap bitmap) {
        return tint(bitmap, 0xFF80A0FF);
    }

    @Implementation
    protected static int nVcEfx_11(Bitmap bitmapOut, Bitmap bitmap) {
        return blend(bitmapOut, bitmap);
    }

    @Implementation
    protected static int nVcEfx_1(Bitmap bitmapOut, Bitmap bitmap) {
        return blend(bitmapOut, bitmap);
    }

    @Implementation
    protected static int nVcEfx_13(Bitmap bitmapOut, Bitmap bitmap) {
        return blend(bitmapOut, bitmap);
    }

    @Implementation
    protected static int nVcEfx_14(Bitmap bitmapOut, Bitmap bitmap) {
        return blend(bitmapOut, bitmap);
    }

    @Implementation
    protected static int nVcEfx_16(Bitmap bitmapOut, Bitmap bitmap) {
        return blend(bitmapOut, bitmap);
    }

    @Implementation
    protected static int nVcEfx_17(Bitmap bitmapOut, Bitmap bitmap) {
        return blend(bitmapOut, bitmap);
    }

    @Implementation
    protected static int nVcEfx_19(Bitmap bitmapOut, Bitmap bitmap, Bitmap bitmap2) {
        return blend(bitmapOut, bitmap, bitmap2);
    }

    @Implementation
    protected static int nVcEfx_20(Bitmap bitmapOut, Bitmap bitmap) {
        return blend(bitmapOut, bitmap);
    }

    @Implementation
    protected static int nVcEfx_3(Bitmap bitmap) {
        return tint(bitmap, 0xFFFFA0C0);
    }

    @Implementation
    protected static int nVcEfx_6(Bitmap bitmap) {
        return tint(bitmap, 0xFF60E0E0);
    }

    @Implementation
    protected static int nVcEfx_8(Bitmap bitmap) {
        return tint(bitmap, 0xFFFFD040);
    }

    @Implementation
    protected static int nVcEfx_DE(Bitmap bitmap) {
        return tint(bitmap, 0xFFC0FF80);
    }

    @Implementation
    protected static int nVcEfx_GD(Bitmap bitmap) {
        return tint(bitmap, 0xFFE0B040);
    }

    @Implementation
    protected static int nVcEfx_MM(Bitmap bitmapOut, Bitmap bitmap) {
        return blend(bitmapOut, bitmap);
    }

    @Implementation
    protected static int nVcEfx_NL(Bitmap bitmap) {
        return tint(bitmap, 0xFFA08060);
    }

    @Implementation
    protected static int nVcEfx_OP(Bitmap bitmap) {
        return tint(bitmap, 0xFFB0A090);
    }

    @Implementation
    protected static int nVcEfx_PS(Bitmap bitmapOut, Bitmap bitmap) {
        return blend(bitmapOut, bitmap);
    }

    /**
     * Averages each texture into the target, pixel for pixel; textures are the target's size.
     */
    private static int blend(Bitmap target, Bitmap... textures) {
        int[] pixels = pixelsOf(target);
        for (Bitmap texture : textures) {
            int[] tex = pixelsOf(texture);
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = mix(pixels[i], tex[i]);
            }
        }
        return store(target, pixels);
    }

    private static int tint(Bitmap target, int colour) {
        int[] pixels = pixelsOf(target);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = mix(pixels[i], colour);
        }
        return store(target, pixels);
    }

    /**
     * The average of two colours' channels, keeping the first colour's alpha.
     */
    private static int mix(int c, int t) {
        return Color.argb(Color.alpha(c), (Color.red(c) + Color.red(t)) / 2,
                (Color.green(c) + Color.green(t)) / 2, (Color.blue(c) + Color.blue(t)) / 2);
    }

    private static int[] pixelsOf(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static int store(Bitmap bitmap, int[] pixels) {
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return 0;
    }
}
