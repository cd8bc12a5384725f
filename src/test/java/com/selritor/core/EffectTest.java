/*
 * Robolectric tests that pin down the image path as seen from outside. Per-pixel effects return a
 * blended copy, and whole-bitmap effects change only mutable bitmaps in place. The blend helpers
 * give 0 or 255 at their extremes, and texture decoding picks the sample size checked below.
 * ApplyEffect applies only after setup and loses readiness when its id changes. Each test builds
 * solid-colour bitmaps with filled, so exact pixel values can be checked.
 */
package com.selritor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.privatra.camera.effects.free.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EffectTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setContext() {
        // Effect keeps its context statically, so setting it before every test keeps the tests
        // from depending on the order they run in.
        Effect.setContext(app);
    }

    private static Bitmap filled(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // createBitmap with a config gives a mutable bitmap, and eraseColor sets every pixel, so
        // any pixel can be checked against the one colour.
        bitmap.eraseColor(colour);
        return bitmap;
    }

    @Test
    public void perPixelEffectOverlaysItsTextureOnACopy() {
        // An odd size: the texture is scaled to exactly this, so the last pixel has its match too.
        Bitmap source = filled(37, 23, Color.rgb(100, 200, 50));
        Bitmap result = Effect.SUNSET.applyEffect(source);
        // Overlay with _texture_2 (224, 128, 96): 2*100*224/255, 255-2*55*127/255, 2*50*96/255.
        assertEquals(Color.rgb(175, 201, 37), result.getPixel(0, 0));
        assertEquals(Color.rgb(175, 201, 37), result.getPixel(36, 22));
        // The input keeps its colour, so the effect worked on a copy.
        assertEquals(Color.rgb(100, 200, 50), source.getPixel(36, 22));
    }

    @Test
    public void wholeBitmapEffectWorksInPlaceOnlyOnAMutableBitmap() {
        Bitmap mutable = filled(8, 8, Color.rgb(10, 20, 30));
        assertSame(mutable, Effect.ADORABLE.applyEffect(mutable, true));
        assertNotEquals(Color.rgb(10, 20, 30), mutable.getPixel(4, 4));

        // copy with false gives an immutable bitmap, which the effect is expected to hand back
        // unchanged.
        Bitmap fixed = filled(8, 8, Color.rgb(10, 20, 30)).copy(Bitmap.Config.ARGB_8888, false);
        assertSame(fixed, Effect.ADORABLE.applyEffect(fixed, true));
        assertEquals(Color.rgb(10, 20, 30), fixed.getPixel(4, 4));
    }

    @Test
    public void blendsStayWithinTheChannelRange() {
        assertEquals(0, ImageProcessing.grayScale(0, 0, 0));
        assertEquals(255, ImageProcessing.grayScale(255, 255, 255));
        assertEquals(0, ImageProcessing.multiply255(0, 255));
        assertEquals(255, ImageProcessing.multiply255(255, 255));
        assertEquals(0, ImageProcessing.overlay(0, 255));
        assertEquals(255, ImageProcessing.overlay(255, 0));
        assertEquals(0, ImageProcessing.softlight(0, 255));
        assertEquals(255, ImageProcessing.softlight(255, 0));
        assertEquals(255, ImageProcessing.screen(0, 255));
        assertEquals(0, ImageProcessing.screen(0, 0));
        assertEquals(0, ImageProcessing.darken(0, 255));
        assertEquals(255, ImageProcessing.lighten(0, 255));
        // 255 / 2 is 127.5, and the expected 127 means the half is dropped.
        assertEquals(127, ImageProcessing.average(0, 255));
        // A third argument of 1 keeps the first value, and 0 gives the second.
        assertEquals(255, ImageProcessing.opacity(255, 0, 1));
        assertEquals(0, ImageProcessing.opacity(255, 0, 0));
    }

    @Test
    public void texturesAreDecodedAtTheLargestSampleThatStaysBigEnough() {
        // The texture drawables are 8x8.
        assertEquals(2, BitmapUtils.decodeSampledBitmapFromResource(app.getResources(), R.drawable._tex_2, 2, 2).getWidth());
        // Traced for a 3x2 request on the 8x8 texture: a sample of 2 gives 4x4, still at least 3
        // wide and 2 high, while 4 would give 2x2, too narrow, so width 4 is expected.
        assertEquals(4, BitmapUtils.decodeSampledBitmapFromResource(app.getResources(), R.drawable._tex_2, 3, 2).getWidth());
        // A request larger than the texture keeps a sample of 1 and the full 8 pixels.
        assertEquals(8, BitmapUtils.decodeSampledBitmapFromResource(app.getResources(), R.drawable._tex_2, 20, 20).getWidth());
    }

    @Test
    public void setIdFreesTheOldEffectAndWaitsForSetup() {
        ApplyEffect applyEffect = new ApplyEffect(app);
        Bitmap frame = filled(6, 4, Color.rgb(10, 20, 30));
        applyEffect.setId(13);
        assertFalse(applyEffect.isReady());
        // Before setup, apply is expected to leave the frame as it was.
        applyEffect.apply(frame);
        assertEquals(Color.rgb(10, 20, 30), frame.getPixel(0, 0));

        applyEffect.setup(frame);
        assertTrue(applyEffect.isReady());
        applyEffect.apply(frame);
        assertNotEquals(Color.rgb(10, 20, 30), frame.getPixel(0, 0));

        // Changing the id is expected to clear readiness again.
        applyEffect.setId(0);
        assertFalse(applyEffect.isReady());
        // Effect 13's texture is gone, so freeing it again finds nothing.
        assertThrows(NullPointerException.class, Effect._EFX_1::freeRes);
    }
}
