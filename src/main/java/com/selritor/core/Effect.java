/*
 * Defines a fixed set of image effects as enum constants, each giving an Android Bitmap one look
 * either through whole-bitmap native or helper calls or through a per-pixel Java callback. Every
 * constant implements initialize, setEffect, getARGB and clean, and the boolean passed to its
 * constructor decides which path runs. For still images, applyEffect copies the bitmap or reuses
 * it, and apply runs initialize, then either setEffect or processBitmap (which feeds every pixel's
 * channels to getARGB), then clean. For video frames, callers use setup, then applyVideo for each
 * frame, then freeRes or cleanRes, so a texture loaded once in initialize is reused across frames.
 * Textures are decoded from drawable resources by getTexture, which needs the static Context that
 * setContext stores together with a shared TextureEffects helper.
 */
package com.selritor.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.privatra.camera.effects.free.app.R;
import com.selritor.core.cpp.EffectNative;
import com.selritor.core.jhlabs.port.HSBAdjustFilter;
import com.selritor.core.jhlabs.port.PixelUtils;
import com.selritor.core.jhlabs.port.RGBAdjustFilter;

/**
 * Enum constants are single instances, so the texture, filter and scratch fields declared in each
 * constant body are shared by every caller of that constant. The initialize-to-clean sequence for
 * one constant must therefore not interleave between two bitmaps: a second initialize replaces the
 * texture the first caller is still reading, and a clean releases it for both.
 */
public enum Effect {
    /**
     * Legacy constant whose lifecycle hooks do nothing and return 0. Its setEffect loads its own
     * textures on every call instead of using initialize, so it needs no setup before applyVideo.
     */
    _TEST_LEGACY(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {

            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            // Both textures are decoded and scaled to the frame size on each call, and each one
            // that loaded is recycled at the end whether or not the native filter ran.
            Bitmap texture = getTexture(pBitmap, R.drawable._tex_edgeburn);
            Bitmap texture2 = getTexture(pBitmap, R.drawable._tex_edgeburn);

            Log.d("check", "hey any body there!!");
            // The native filter runs only when both textures loaded, and its integer result is
            // only written to the log, never returned to the caller.
            if (texture != null && texture2 != null)
                Log.d("effect", "Efx: " + name() + ", native returned: " + EffectNative.filterTest(pBitmap, texture, texture2));
            if (texture != null)
                texture.recycle();
            if (texture2 != null)
                texture2.recycle();
        } // end setEffect
    },

    /**
     * Legacy constant that does no work of its own and forwards each call to PASSIONATE.
     */
    _JAVA(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0; // return bypass
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // Passing true makes PASSIONATE work on pBitmap in place. If no Context has been set
            // or pBitmap is immutable, PASSIONATE.applyEffect returns pBitmap untouched, so this
            // frame is left unchanged. The returned reference is the same object and is discarded.
            PASSIONATE.applyEffect(pBitmap, true);
        }
    },

    //------------------------------EFFECT Video Capture------------------------------//
    _EFX_1(true) {

        // Holds the scaled texture from initialize until clean. setEffect passes it to the native
        // filter, so setup must run before applyVideo, and freeRes or cleanRes after the last
        // frame.
        private Bitmap texture;

        @Override
        protected int initialize(Bitmap pBitmap) {

            texture = getTexture(pBitmap, R.drawable._tex_70_2);

            // Returns -1 when getTexture gave null, which happens when the scaled copy does not
            // match the source size. apply then skips setEffect.
            return (texture == null) ? -1 : 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {
            // Recycling frees the texture's pixel memory, and nulling the field lets the next
            // initialize install a fresh one. A second clean without a new initialize reaches this
            // line with a null field and throws NullPointerException, which cleanRes catches and
            // freeRes passes on.
            texture.recycle();
            texture = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            // The native filter changes the frame in place, reading the texture that initialize
            // scaled to the frame's own width and height.
            EffectNative.filterVcEfx_1(pBitmap, texture);
        } // end setEffect
    },

    /**
     * Needs no texture, so initialize and clean have nothing to do and always return 0, and
     * setEffect only calls its native filter on the frame.
     */
    _EFX_3(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {

            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            EffectNative.filterVcEfx_3(pBitmap);
        } // end setEffect
    },

    /**
     * Same texture-free pattern as _EFX_3, calling its own native filter.
     */
    _EFX_6(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {

            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            EffectNative.filterVcEfx_6(pBitmap);
        } // end setEffect
    },

    /**
     * Texture-free like _EFX_3, calling its own native filter.
     */
    _EFX_8(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {

            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            EffectNative.filterVcEfx_8(pBitmap);
        } // end setEffect
    },

    /**
     * Texture-free like _EFX_3, calling its own native filter.
     */
    _EFX_10(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {

            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            EffectNative.filterVcEfx_10(pBitmap);
        } // end setEffect
    },

    /**
     * Follows the _EFX_1 pattern with the same drawable, as do _EFX_13, _EFX_16, _EFX_17 and
     * _EFX_20. Each calls its own native filter with the frame and the texture loaded in
     * initialize.
     */
    _EFX_11(true) {

        private Bitmap texture;

        @Override
        protected int initialize(Bitmap pBitmap) {

            texture = getTexture(pBitmap, R.drawable._tex_70_2);

            return (texture == null) ? -1 : 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {
            texture.recycle();
            texture = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            EffectNative.filterVcEfx_11(pBitmap, texture);
        } // end setEffect
    },

    /**
     * Same texture lifecycle as _EFX_1, with its own native filter.
     */
    _EFX_13(true) {

        private Bitmap texture;

        @Override
        protected int initialize(Bitmap pBitmap) {

            texture = getTexture(pBitmap, R.drawable._tex_70_2);

            return (texture == null) ? -1 : 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {
            texture.recycle();
            texture = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            EffectNative.filterVcEfx_13(pBitmap, texture);
        } // end setEffect
    },

    /**
     * Same lifecycle as _EFX_1, but it loads the edgeburn drawable instead of _tex_70_2.
     */
    _EFX_14(true) {

        private Bitmap texture;

        @Override
        protected int initialize(Bitmap pBitmap) {

            texture = getTexture(pBitmap, R.drawable._tex_edgeburn);

            return (texture == null) ? -1 : 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {
            texture.recycle();
            texture = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            EffectNative.filterVcEfx_14(pBitmap, texture);
        } // end setEffect
    },

    /**
     * Same texture lifecycle as _EFX_1, with its own native filter.
     */
    _EFX_16(true) {

        private Bitmap texture;

        @Override
        protected int initialize(Bitmap pBitmap) {

            texture = getTexture(pBitmap, R.drawable._tex_70_2);

            return (texture == null) ? -1 : 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {
            texture.recycle();
            texture = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            EffectNative.filterVcEfx_16(pBitmap, texture);
        } // end setEffect
    },

    /**
     * Same texture lifecycle as _EFX_1, with its own native filter.
     */
    _EFX_17(true) {

        private Bitmap texture;

        @Override
        protected int initialize(Bitmap pBitmap) {

            texture = getTexture(pBitmap, R.drawable._tex_70_2);

            return (texture == null) ? -1 : 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {
            texture.recycle();
            texture = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            EffectNative.filterVcEfx_17(pBitmap, texture);
        } // end setEffect
    },

    /**
     * The one video constant that keeps two textures from different drawables, both scaled to the
     * frame size.
     */
    _EFX_19(true) {

        private Bitmap texture;
        private Bitmap texture2;

        @Override
        protected int initialize(Bitmap pBitmap) {

            texture = getTexture(pBitmap, R.drawable._tex_2);
            texture2 = getTexture(pBitmap, R.drawable._tex_edgeburn);

            // Fails if either texture is missing. A texture that did load stays in its field until
            // clean runs.
            return (texture == null || texture2 == null) ? -1 : 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {

            // texture is recycled before texture2, so if texture is already null the
            // NullPointerException is raised before texture2 is reached, and texture2 keeps its
            // bitmap.
            texture.recycle();
            texture = null;

            texture2.recycle();
            texture2 = null;

            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            // Both textures go to the native filter in the same order they were loaded: _tex_2
            // first, then edgeburn.
            EffectNative.filterVcEfx_19(pBitmap, texture, texture2);
        } // end setEffect
    },

    /**
     * Same texture lifecycle as _EFX_1, with its own native filter.
     */
    _EFX_20(true) {

        private Bitmap texture;

        @Override
        protected int initialize(Bitmap pBitmap) {

            texture = getTexture(pBitmap, R.drawable._tex_70_2);

            return (texture == null) ? -1 : 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {
            texture.recycle();
            texture = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            EffectNative.filterVcEfx_20(pBitmap, texture);
        } // end setEffect
    },

    /**
     * Texture-free, calling only its native filter.
     */
    _EFX_NL(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {

            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            EffectNative.filterVcEfx_NL(pBitmap);
        } // end setEffect
    },

    /**
     * Texture-free, calling only its native filter.
     */
    _EFX_DE(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {

            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            EffectNative.filterVcEfx_DE(pBitmap);
        } // end setEffect
    },

    /**
     * Same lifecycle as _EFX_1, but it loads _texture_1, the drawable MOMENTOUS also uses.
     */
    _EFX_MM(true) {

        private Bitmap texture;

        @Override
        protected int initialize(Bitmap pBitmap) {

            texture = getTexture(pBitmap, R.drawable._texture_1);

            return (texture == null) ? -1 : 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {
            texture.recycle();
            texture = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            EffectNative.filterVcEfx_MM(pBitmap, texture);
        } // end setEffect
    },

    /**
     * Texture-free, calling only its native filter.
     */
    _EFX_OP(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {

            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            EffectNative.filterVcEfx_OP(pBitmap);
        } // end setEffect
    },

    /**
     * Texture-free, calling only its native filter.
     */
    _EFX_GD(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {

            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            EffectNative.filterVcEfx_GD(pBitmap);
        } // end setEffect
    },

    /**
     * Same lifecycle as _EFX_1, using the edgeburn drawable.
     */
    _EFX_PS(true) {

        private Bitmap texture;

        @Override
        protected int initialize(Bitmap pBitmap) {

            texture = getTexture(pBitmap, R.drawable._tex_edgeburn);

            return (texture == null) ? -1 : 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0;
        } // end getARGB

        @Override
        protected int clean() {
            texture.recycle();
            texture = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            EffectNative.filterVcEfx_PS(pBitmap, texture);
        } // end setEffect
    },

    /**
     * Non-legacy, so apply runs it pixel by pixel through getARGB, and applyVideo does nothing for
     * it because supportLegacy is false.
     */
    _TEST_JAVA(false) {

        private Bitmap texture;
        // Scratch values overwritten on every getARGB call. They carry nothing from one pixel to
        // the next.
        private int tc, ta, tr, tg, tb;
        private int sgs;
        private int tgs;

        @Override
        protected int initialize(Bitmap pBitmap) {

            texture = getTexture(pBitmap, R.drawable._tex_70_2);

            if (texture == null) {
                return -1;
            }

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            boolean print = false;

            // Only the pixel at (10,10) is logged, once on input and once on output, so each run
            // writes a single before-and-after pair to the log.
            if (x == 10 && y == 10) {
                logColor("java input ", x, y, c, a, r, g, b);
                print = true;
            }
            sgs = ImageProcessing.grayScale(r, g, b);
            // getTexture guarantees the texture has the source's exact size, so getPixel(x, y)
            // stays in bounds for every coordinate processBitmap visits.
            tc = texture.getPixel(x, y);
            ta = Color.alpha(tc);
            tr = Color.red(tc);
            tg = Color.green(tc);
            tb = Color.blue(tc);

            // Each texture channel is first passed through multiply255 with 255 and then combined
            // with the matching source channel. Alpha stays the source pixel's alpha.
            tr = ImageProcessing.multiply255(tr, 255);
            tg = ImageProcessing.multiply255(tg, 255);
            tb = ImageProcessing.multiply255(tb, 255);

            r = ImageProcessing.multiply255(tr, r);
            g = ImageProcessing.multiply255(tg, g);
            b = ImageProcessing.multiply255(tb, b);

            c = Color.argb(a, r, g, b);

            if (print) {
                logColor("java output ", x, y, c, a, r, g, b);
            }

            return c;
        }

        @Override
        protected int clean() {
            texture.recycle();
            texture = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Legacy constant that decodes the edgeburn texture on every call and recycles it right after
     * the native filter. If loading fails, the frame is left unchanged and nothing is recycled.
     */
    _NATIVE(true) {
        @Override
        protected int initialize(Bitmap pBitmap) {
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0; // return bypass
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            Bitmap tex = getTexture(pBitmap, R.drawable._tex_edgeburn);

            if (tex != null) {
                EffectNative.filterCHARMING(pBitmap, tex);
                tex.recycle();
            }
        }
    },

    /**
     * Pass-through constant. Its initialize returns 1, and apply treats any nonzero result as
     * failure, so neither processBitmap nor clean runs. applyEffect then returns the copy, or the
     * source, unchanged.
     */
    NORMAL(false) {
        @Override
        protected int initialize(Bitmap pBitmap) {
            return 1;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            // Repacks the channels unchanged. apply never reaches this for NORMAL, because
            // initialize returns 1.
            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Legacy, so both apply and applyVideo use the native grayscale filter. getARGB holds a Java
     * per-pixel version that apply does not call for this constant.
     */
    GRAYSCALE(true) {
        @Override
        protected int initialize(Bitmap pBitmap) {
            // do nothing
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            // The single gray value is written to red, green and blue, and the source alpha is
            // kept.
            int grey = ImageProcessing.grayScale(r, g, b);
            return Color.argb(a, grey, grey, grey);
        }

        @Override
        protected int clean() {
            // do nothing
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            EffectNative.filterGrayscale(pBitmap);
        }
    },

    /**
     * ADORABLE through PASSIONATE are legacy constants that delegate to the shared TextureEffects
     * with their matching TextureEffect value and true. setContext must have run first, otherwise
     * mTextureEffects is null. This matters most for applyVideo, which does not check mContext.
     */
    ADORABLE(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            // apply routes legacy constants through setEffect, never processBitmap, so this 0 is
            // never written into a bitmap by apply.
            return 0; // return bypass
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            mTextureEffects.applyEffect(pBitmap, TextureEffects.TextureEffect.ADORABLE, true);
        }
    },

    /**
     * Same delegation as ADORABLE, with TextureEffect.ANTIQUE.
     */
    ANTIQUE(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0; // return bypass
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            mTextureEffects.applyEffect(pBitmap, TextureEffects.TextureEffect.ANTIQUE, true);
        }
    },

    /**
     * Same delegation as ADORABLE, with TextureEffect.CHARMING.
     */
    CHARMING(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0; // return bypass
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            mTextureEffects.applyEffect(pBitmap, TextureEffects.TextureEffect.CHARMING, true);
        }
    },

    /**
     * Same delegation as ADORABLE, with TextureEffect.CUTE.
     */
    CUTE(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0; // return bypass
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            mTextureEffects.applyEffect(pBitmap, TextureEffects.TextureEffect.CUTE, true);
        }
    },

    /**
     * Same delegation as ADORABLE, with TextureEffect.DAZZLING.
     */
    DAZZLING(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0; // return bypass
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            mTextureEffects.applyEffect(pBitmap, TextureEffects.TextureEffect.DAZZLING, true);
        }
    },

    /**
     * Same delegation as ADORABLE, with TextureEffect.DELIGHTFUL.
     */
    DELIGHTFUL(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0; // return bypass
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            mTextureEffects.applyEffect(pBitmap, TextureEffects.TextureEffect.DELIGHTFUL, true);
        }
    },

    /**
     * Same delegation as ADORABLE, with TextureEffect.FASCINATING.
     */
    FASCINATING(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0; // return bypass
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            mTextureEffects.applyEffect(pBitmap, TextureEffects.TextureEffect.FASCINATING, true);
        }
    },

    /**
     * Same delegation as ADORABLE. This is also the constant _JAVA forwards to.
     */
    PASSIONATE(true) {

        @Override
        protected int initialize(Bitmap pBitmap) {
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            return 0; // return bypass
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            mTextureEffects.applyEffect(pBitmap, TextureEffects.TextureEffect.PASSIONATE, true);
        }
    },

    /**
     * First of the per-pixel texture blends. It overlays a full-size texture onto the source
     * channel by channel and then runs an RGBAdjustFilter on the result.
     */
    MOMENTOUS(false) {

        private Bitmap tex;
        private int tr, tg, tb;
        private RGBAdjustFilter filter;

        @Override
        protected int initialize(Bitmap pBitmap) {
            // If the texture cannot be produced, initialize returns -1 before the filter is built,
            // and apply then neither processes pixels nor calls clean.
            tex = getTexture(pBitmap, R.drawable._texture_1);
            if (tex == null) {
                return -1;
            }
            // Built once per initialize and reused for every pixel. The three arguments are the
            // red, green and blue factors.
            filter = new RGBAdjustFilter(0.1f, 0f, -0.1f);
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            // c is reused for the texture pixel, because the source color already arrives split
            // into a, r, g and b. Example: a texture pixel 0xFF336699 gives tr=0x33=51,
            // tg=0x66=102 and tb=0x99=153. The texture's own alpha is ignored.
            c = tex.getPixel(x, y);
            tr = (c >> 16) & 0xff;
            tg = (c >> 8) & 0xff;
            tb = c & 0xff;

            // Each call passes the source channel first and the texture channel second. The
            // resulting channels are packed with the source alpha.
            r = ImageProcessing.overlay(r, tr);
            g = ImageProcessing.overlay(g, tg);
            b = ImageProcessing.overlay(b, tb);

            c = Color.argb(a, r, g, b);

            // The color adjustment runs after the blend, on the repacked color.
            return filter.filterRGB(x, y, c);
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Same texture overlay as MOMENTOUS with _texture_2, but with no color filter afterwards.
     */
    SUNSET(false) {

        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {

            tex = getTexture(pBitmap, R.drawable._texture_2);
            if (tex == null) {
                return -1;
            }

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            c = tex.getPixel(x, y);
            tr = (c >> 16) & 0xff;
            tg = (c >> 8) & 0xff;
            tb = c & 0xff;

            r = ImageProcessing.overlay(r, tr);
            g = ImageProcessing.overlay(g, tg);
            b = ImageProcessing.overlay(b, tb);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Same as MOMENTOUS with _texture_3 and its own filter factors.
     */
    _CT_3(false) {

        private Bitmap tex;
        private int tr, tg, tb;
        private RGBAdjustFilter filter;

        @Override
        protected int initialize(Bitmap pBitmap) {
            tex = getTexture(pBitmap, R.drawable._texture_3);
            if (tex == null) {
                return -1;
            }
            // The factors here leave red alone and adjust green and blue by the values given.
            filter = new RGBAdjustFilter(0f, -0.1f, 0.1f);
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            c = tex.getPixel(x, y);
            tr = (c >> 16) & 0xff;
            tg = (c >> 8) & 0xff;
            tb = c & 0xff;

            r = ImageProcessing.overlay(r, tr);
            g = ImageProcessing.overlay(g, tg);
            b = ImageProcessing.overlay(b, tb);

            c = Color.argb(a, r, g, b);
            return filter.filterRGB(x, y, c);
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Plain texture overlay with _texture_4 and no filter, like SUNSET.
     */
    ATTRACTIVE(false) {

        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {

            tex = getTexture(pBitmap, R.drawable._texture_4);
            if (tex == null) {
                return -1;
            }

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            c = tex.getPixel(x, y);
            tr = (c >> 16) & 0xff;
            tg = (c >> 8) & 0xff;
            tb = c & 0xff;

            r = ImageProcessing.overlay(r, tr);
            g = ImageProcessing.overlay(g, tg);
            b = ImageProcessing.overlay(b, tb);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Texture overlay with _texture_5 followed by an RGBAdjustFilter built in initialize.
     */
    PRECIOUS(false) {

        private Bitmap tex;
        private int tr, tg, tb;
        private RGBAdjustFilter filter;

        @Override
        protected int initialize(Bitmap pBitmap) {

            tex = getTexture(pBitmap, R.drawable._texture_5);
            if (tex == null) {
                return -1;
            }
            filter = new RGBAdjustFilter(0.1f, 0f, 0.1f);

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            c = tex.getPixel(x, y);
            tr = (c >> 16) & 0xff;
            tg = (c >> 8) & 0xff;
            tb = c & 0xff;

            r = ImageProcessing.overlay(r, tr);
            g = ImageProcessing.overlay(g, tg);
            b = ImageProcessing.overlay(b, tb);

            c = Color.argb(a, r, g, b);
            return filter.filterRGB(0, 0, c);
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Texture overlay with _texture_6 followed by an RGBAdjustFilter that changes only blue.
     */
    RUST(false) {

        private Bitmap tex;
        private int tr, tg, tb;
        private RGBAdjustFilter filter;

        @Override
        protected int initialize(Bitmap pBitmap) {

            tex = getTexture(pBitmap, R.drawable._texture_6);
            if (tex == null) {
                return -1;
            }
            filter = new RGBAdjustFilter(0f, 0f, 0.5f);

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            c = tex.getPixel(x, y);
            tr = (c >> 16) & 0xff;
            tg = (c >> 8) & 0xff;
            tb = c & 0xff;

            r = ImageProcessing.overlay(r, tr);
            g = ImageProcessing.overlay(g, tg);
            b = ImageProcessing.overlay(b, tb);

            c = Color.argb(a, r, g, b);
            return filter.filterRGB(0, 0, c);
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Needs no texture. It mixes a color-adjusted version of each pixel with the original pixel.
     */
    SUNSHINE(false) {

        private RGBAdjustFilter filter;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {
            filter = new RGBAdjustFilter(0f, 0f, -0.3f);

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            // The filter runs on the original packed pixel c from processBitmap. Each adjusted
            // channel is then combined with the untouched source channel through average, and
            // alpha stays the source's.
            c = filter.filterRGB(x, y, c);

            tr = Color.red(c);
            tg = Color.green(c);
            tb = Color.blue(c);

            r = ImageProcessing.average(tr, r);
            g = ImageProcessing.average(tg, g);
            b = ImageProcessing.average(tb, b);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Darkens each channel against its own fixed constant. With no texture or filter, initialize
     * always returns 0 and clean has nothing to release.
     */
    DUSK(false) {

        @Override
        protected int initialize(Bitmap pBitmap) {

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            r = ImageProcessing.darken(247, r);
            g = ImageProcessing.darken(247, g);
            b = ImageProcessing.darken(136, b);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Needs no texture. Each channel goes through two overlay passes and a clamp, and the result
     * goes through an HSBAdjustFilter built once in initialize.
     */
    _SZ_3(false) {

        private HSBAdjustFilter filter;

        @Override
        protected int initialize(Bitmap pBitmap) {

            filter = new HSBAdjustFilter(-0.2f, 0, -0.3f);
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            // The first pass overlays each channel with itself. The second, below, overlays the
            // result with a fixed per-channel constant.
            r = ImageProcessing.overlay(r, r);
            g = ImageProcessing.overlay(g, g);
            b = ImageProcessing.overlay(b, b);

            r = ImageProcessing.overlay(r, 249);
            g = ImageProcessing.overlay(g, 249);
            b = ImageProcessing.overlay(b, 130);

            // Color.argb shifts and ORs the channels without masking them, so each value is
            // bounded here before packing to keep one channel from spilling into its neighbor.
            r = PixelUtils.clamp(r);
            g = PixelUtils.clamp(g);
            b = PixelUtils.clamp(b);

            c = Color.argb(a, r, g, b);
            return filter.filterRGB(x, y, c);
        }

        @Override
        protected int clean() {

            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Plain texture overlay using the color-overlay drawable, with no filter.
     */
    GEM(false) {

        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {

            tex = getTexture(pBitmap, R.drawable._tex_color_overlay);
            if (tex == null) {
                return -1;
            }

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            c = tex.getPixel(x, y);
            tr = (c >> 16) & 0xff;
            tg = (c >> 8) & 0xff;
            tb = c & 0xff;

            r = ImageProcessing.overlay(r, tr);
            g = ImageProcessing.overlay(g, tg);
            b = ImageProcessing.overlay(b, tb);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Builds the output from one gray value per pixel, so the source hue is dropped. The color
     * comes from fixed constants passed to softlight, and an HSBAdjustFilter then adjusts the
     * result.
     */
    _GOLDEN(false) {

        private HSBAdjustFilter filter;
        private int gs;

        @Override
        protected int initialize(Bitmap pBitmap) {

            filter = new HSBAdjustFilter(0, 1f, 1f);
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            // The gray value is overlaid with itself before tinting. Red and green receive the
            // same constant, so those two channels always come out equal before the filter runs.
            gs = ImageProcessing.grayScale(r, g, b);
            gs = ImageProcessing.overlay(gs, gs);

            r = ImageProcessing.softlight(249, gs);
            g = ImageProcessing.softlight(249, gs);
            b = ImageProcessing.softlight(130, gs);

            c = Color.argb(a, r, g, b);
            return filter.filterRGB(x, y, c);
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Same gray-and-softlight tint as _GOLDEN, but with no HSB filter afterwards.
     */
    _OLDPHOTO(false) {

        private int gs;

        @Override
        protected int initialize(Bitmap pBitmap) {
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            gs = ImageProcessing.grayScale(r, g, b);
            gs = ImageProcessing.overlay(gs, gs);

            r = ImageProcessing.softlight(249, gs);
            g = ImageProcessing.softlight(249, gs);
            b = ImageProcessing.softlight(130, gs);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * First of the space-texture constants, which all share one recipe: softlight the source with
     * a scaled texture, then mix the blend back over the source through opacity with
     * ALPHA_SPACE_EFFECT.
     */
    DISCO(false) {

        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {

            tex = getTexture(pBitmap, R.drawable._tex_space_disco);
            if (tex == null) {
                return -1;
            }

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            c = tex.getPixel(x, y);
            tr = Color.red(c);
            tg = Color.green(c);
            tb = Color.blue(c);

            // softlight takes the source channel first and the texture channel second, and the
            // result replaces the texture channel in tr, tg and tb.
            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);

            // opacity receives the blended value, the original channel and the shared
            // ALPHA_SPACE_EFFECT constant. Changing that constant changes every space effect at
            // once.
            r = ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT);
            g = ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT);
            b = ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Space recipe as in DISCO, with the galaxy drawable.
     */
    GALAXY(false) {

        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {

            tex = getTexture(pBitmap, R.drawable._tex_space_galaxy);
            if (tex == null) {
                return -1;
            }

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            c = tex.getPixel(x, y);
            tr = Color.red(c);
            tg = Color.green(c);
            tb = Color.blue(c);

            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);

            r = ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT);
            g = ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT);
            b = ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Space recipe as in DISCO, with the horizon drawable.
     */
    HORIZON(false) {

        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {

            tex = getTexture(pBitmap, R.drawable._tex_space_horizon);
            if (tex == null) {
                return -1;
            }

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            c = tex.getPixel(x, y);
            tr = Color.red(c);
            tg = Color.green(c);
            tb = Color.blue(c);

            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);

            r = ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT);
            g = ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT);
            b = ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {

            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Space recipe as in DISCO, with the lensflare drawable.
     */
    LENSFLARE(false) {

        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {

            tex = getTexture(pBitmap, R.drawable._tex_space_lensflare);
            if (tex == null) {
                return -1;
            }

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            c = tex.getPixel(x, y);
            tr = Color.red(c);
            tg = Color.green(c);
            tb = Color.blue(c);

            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);

            r = ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT);
            g = ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT);
            b = ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Space recipe as in DISCO, with the skylight drawable.
     */
    SKYLIGHT(false) {

        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {

            tex = getTexture(pBitmap, R.drawable._tex_space_skylight);
            if (tex == null) {
                return -1;
            }

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            c = tex.getPixel(x, y);
            tr = Color.red(c);
            tg = Color.green(c);
            tb = Color.blue(c);

            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);

            r = ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT);
            g = ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT);
            b = ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Space recipe as in DISCO, with the spacie drawable.
     */
    SPACIE(false) {

        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {
            tex = getTexture(pBitmap, R.drawable._tex_space_spacie);
            if (tex == null) {
                return -1;
            }
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            c = tex.getPixel(x, y);
            tr = Color.red(c);
            tg = Color.green(c);
            tb = Color.blue(c);

            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);

            r = ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT);
            g = ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT);
            b = ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Space recipe as in DISCO, with the starfield drawable.
     */
    STARFIELD(false) {

        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {

            tex = getTexture(pBitmap, R.drawable._tex_space_starfield);
            if (tex == null) {
                return -1;
            }

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            c = tex.getPixel(x, y);
            tr = Color.red(c);
            tg = Color.green(c);
            tb = Color.blue(c);

            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);

            r = ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT);
            g = ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT);
            b = ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Space recipe as in DISCO, with the starry drawable.
     */
    STARRY(false) {

        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {

            tex = getTexture(pBitmap, R.drawable._tex_space_starry);
            if (tex == null) {
                return -1;
            }

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            c = tex.getPixel(x, y);
            tr = Color.red(c);
            tg = Color.green(c);
            tb = Color.blue(c);

            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);

            r = ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT);
            g = ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT);
            b = ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Space recipe as in DISCO, with the universe drawable.
     */
    UNIVERSE(false) {

        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {

            tex = getTexture(pBitmap, R.drawable._tex_space_universe);
            if (tex == null) {
                return -1;
            }

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            c = tex.getPixel(x, y);
            tr = Color.red(c);
            tg = Color.green(c);
            tb = Color.blue(c);

            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);

            r = ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT);
            g = ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT);
            b = ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Space recipe as in DISCO, with the vibrant drawable.
     */
    VIBRANT(false) {

        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {

            tex = getTexture(pBitmap, R.drawable._tex_space_vibrant);
            if (tex == null) {
                return -1;
            }

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            c = tex.getPixel(x, y);
            tr = Color.red(c);
            tg = Color.green(c);
            tb = Color.blue(c);

            tr = ImageProcessing.softlight(r, tr);
            tg = ImageProcessing.softlight(g, tg);
            tb = ImageProcessing.softlight(b, tb);

            r = ImageProcessing.opacity(tr, r, ALPHA_SPACE_EFFECT);
            g = ImageProcessing.opacity(tg, g, ALPHA_SPACE_EFFECT);
            b = ImageProcessing.opacity(tb, b, ALPHA_SPACE_EFFECT);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {

            // do nothing
        }
    },

    /**
     * Softlight blend with the map texture, writing straight to the output channels with no
     * opacity step.
     */
    _COLORFUL(false) {

        private Bitmap tex;
        private int tr, tg, tb;

        @Override
        protected int initialize(Bitmap pBitmap) {
            tex = getTexture(pBitmap, R.drawable._tex_map);
            if (tex == null) {
                return -1;
            }
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            c = tex.getPixel(x, y);
            tr = (c >> 16) & 0xff;
            tg = (c >> 8) & 0xff;
            tb = c & 0xff;

            r = ImageProcessing.softlight(r, tr);
            g = ImageProcessing.softlight(g, tg);
            b = ImageProcessing.softlight(b, tb);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            tex.recycle();
            tex = null;
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Needs no texture. It mixes each channel with the pixel's gray value and then applies an
     * RGBAdjustFilter built in initialize.
     */
    OLDPHOTO(false) {

        private int gs;
        private RGBAdjustFilter filter;

        @Override
        protected int initialize(Bitmap pBitmap) {
            filter = new RGBAdjustFilter(0.1f, 0f, -0.1f);
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            gs = ImageProcessing.grayScale(r, g, b);

            // Each channel is combined with the same gray value through average before packing,
            // and the color filter then runs on the packed result.
            c = Color.argb(a,
                    ImageProcessing.average(gs, r),
                    ImageProcessing.average(gs, g),
                    ImageProcessing.average(gs, b));

            return filter.filterRGB(x, y, c);
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Needs no texture. It combines each channel with the gray value through lighten, then applies
     * an RGBAdjustFilter that changes red and green.
     */
    GOLDEN(false) {

        private int gs;
        private RGBAdjustFilter filter;

        @Override
        protected int initialize(Bitmap pBitmap) {
            filter = new RGBAdjustFilter(0.5f, 0.2f, 0);
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            gs = ImageProcessing.grayScale(r, g, b);

            // The gray value is the first argument and the source channel the second, for all
            // three channels.
            r = ImageProcessing.lighten(gs, r);
            g = ImageProcessing.lighten(gs, g);
            b = ImageProcessing.lighten(gs, b);

            c = Color.argb(a, r, g, b);
            return filter.filterRGB(x, y, c);
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Needs no filter or texture. Each channel is overlaid with the pixel's gray value and then
     * screened with a fixed per-channel constant.
     */
    _EFFECT_29(false) {

        private int gs;

        @Override
        protected int initialize(Bitmap pBitmap) {

            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {

            gs = ImageProcessing.grayScale(r, g, b);

            // The source channel comes first and the gray value second here, the reverse of
            // ROMANTIC's order.
            r = ImageProcessing.overlay(r, gs);
            g = ImageProcessing.overlay(g, gs);
            b = ImageProcessing.overlay(b, gs);

            r = ImageProcessing.screen(r, 132);
            g = ImageProcessing.screen(g, 26);
            b = ImageProcessing.screen(b, 126);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Overlays each channel with a fixed constant and then applies an RGBAdjustFilter built once
     * in initialize.
     */
    VIVID(false) {

        private RGBAdjustFilter filter;

        @Override
        protected int initialize(Bitmap pBitmap) {

            // The blue factor is passed as the int 1, which Java widens to 1.0f for the float
            // parameter.
            filter = new RGBAdjustFilter(0.2f, 0.1f, 1);
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            r = ImageProcessing.overlay(r, 167);
            g = ImageProcessing.overlay(g, 139);
            b = ImageProcessing.overlay(b, 42);

            c = Color.argb(a, r, g, b);
            return filter.filterRGB(x, y, c);
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Overlays the gray value with each source channel, then applies an RGBAdjustFilter that
     * changes red and blue.
     */
    ROMANTIC(false) {

        private int gs;
        private RGBAdjustFilter filter;

        @Override
        protected int initialize(Bitmap pBitmap) {
            filter = new RGBAdjustFilter(0.2f, 0f, 1);
            return 0;
        }

        @Override
        protected int getARGB(int x, int y, int c, int a, int r, int g, int b) {
            gs = ImageProcessing.grayScale(r, g, b);
            // The gray value is the first argument here. Swapping the order would make this the
            // same blend as _EFFECT_29's first step.
            r = ImageProcessing.overlay(gs, r);
            g = ImageProcessing.overlay(gs, g);
            b = ImageProcessing.overlay(gs, b);
            c = Color.argb(a, r, g, b);
            return filter.filterRGB(x, y, c);
        }

        @Override
        protected int clean() {
            return 0;
        }

        @Override
        protected void setEffect(Bitmap pBitmap) {
            // do nothing
        }
    },

    /**
     * Ends the constant list. The members below are shared by all constants.
     */
    ;
    /**
     * Log tag used by logColor.
     */
    private static final String TAG = Effect.class.getSimpleName();
    /**
     * A compile-time false, so the timing message in apply is never written while it stays false.
     * Its timing arithmetic still runs.
     */
    private static final boolean ENABLE_LOG = false;
    /**
     * Opacity strength passed to opacity by every space-texture constant.
     */
    private static final float ALPHA_SPACE_EFFECT = 1;

    /**
     * Created by setContext. The delegating constants ADORABLE through PASSIONATE use it, and it
     * stays null until setContext runs.
     */
    protected static TextureEffects mTextureEffects;
    /**
     * Needed by getTexture to reach resources. While it is null, applyEffect returns its input
     * without running any effect.
     */
    private static Context mContext;

    public static Context getContext() {

        return mContext;
    }

    /**
     * Each call replaces the stored Context and builds a new TextureEffects from it, so the two
     * always belong to the same Context.
     */
    public static void setContext(Context pContext) {

        mContext = pContext;

        mTextureEffects = new TextureEffects(pContext);
    }

    /**
     * Writes one debug line with the prefix followed by coordinates, packed color and channels.
     * The packed color is printed as a signed decimal, so an opaque pixel shows as a negative
     * number.
     */
    public static void logColor(String pPrefix, int pX, int pY, int pColor, int pAlpha, int pRed, int pGreen, int pBlue) {

        String vString = "x=%d, y=%d, c=%d, a=%d, r=%d, g=%d, b=%d";
        vString = String.format(vString, pX, pY, pColor, pAlpha, pRed, pGreen, pBlue);
        Log.d(TAG, pPrefix + vString);
    }

    /**
     * Prepares the constant's resources for a bitmap of the given size. A return of 0 means ready.
     * Any other value, -1 for a missing texture or 1 for NORMAL, makes apply skip the effect.
     */
    protected abstract int initialize(Bitmap pBitmap);

    /**
     * Releases what initialize loaded. Constants that hold textures recycle them and null their
     * fields.
     */
    protected abstract int clean();

    /**
     * Per-pixel callback for non-legacy constants. It receives the coordinates, the packed pixel
     * and its channels, each 0 to 255, and returns the new packed ARGB value.
     */
    protected abstract int getARGB(int x, int y, int c, int a, int r, int g, int b);

    /**
     * Whole-bitmap effect for legacy constants, which changes the bitmap in place.
     */
    protected abstract void setEffect(Bitmap pBitmap);

    /**
     * True selects the setEffect path in apply and enables applyVideo. False selects processBitmap
     * and makes applyVideo do nothing.
     */
    private boolean supportLegacy;

    Effect(boolean pSupportLegacy) {
        supportLegacy = pSupportLegacy;
    }

    /**
     * Uses the copying mode, so the caller's bitmap is never changed and the result is a new
     * mutable ARGB_8888 bitmap, unless an early return hands back the input.
     */
    public Bitmap applyEffect(Bitmap pBitmap) {
        return applyEffect(pBitmap, false);
    } // end applyEffect

    /**
     * Every early exit returns pBitmap itself, so a caller cannot tell from the reference alone
     * whether the effect ran when pUseSource is true, or after a failed copy.
     */
    public Bitmap applyEffect(Bitmap pBitmap, boolean pUseSource) {
        Bitmap vResult = pBitmap;
        // Without a Context, getTexture and the delegating constants cannot work, so nothing is
        // attempted.
        if (mContext == null || pBitmap == null) {
            return vResult;
        }
        // In-place mode requires a mutable bitmap, because both setPixel and the native filters
        // write into it. An immutable input is returned unchanged.
        if (pUseSource) {
            if (!pBitmap.isMutable()) {
                return vResult;
            }
        } else {
            try {
                // The mutable ARGB_8888 copy gives processBitmap and the native filters a bitmap
                // they can write. The source keeps its original config and contents.
                vResult = pBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (OutOfMemoryError oom) { // the current filter can not be applied if not enough memory
                // On OutOfMemoryError the effect is skipped and the original bitmap is returned.
                return vResult;
            } // end try - catch
        }

        // For a copy, vResult is the new bitmap. In place, it is pBitmap itself.
        apply(vResult);

        return vResult;
    } // end applyEffect

    /**
     * Exposes initialize for video use and returns its status unchanged: 0 means applyVideo may
     * run, and any other value means the resources are not ready.
     */
    public int setup(Bitmap pBitmap) {
        return initialize(pBitmap);
    } // end setup

    /**
     * Does not call initialize or clean, so texture-holding constants need setup first and freeRes
     * or cleanRes after the last frame.
     */
    public void applyVideo(Bitmap pBitmap) {

        if (supportLegacy) {
            setEffect(pBitmap);
        }
    } // end applyVideo

    /**
     * Calls clean directly and lets any exception, such as a NullPointerException from a texture
     * already released, reach the caller.
     */
    public void freeRes() {

        clean();
    } // end freeRes

    /**
     * Calls clean but swallows NullPointerException. Example: calling it twice on _EFX_1 nulls the
     * texture the first time, and the second call's texture.recycle() throw is caught here.
     */
    public void cleanRes() {
        try {
            clean();
        } // end try
        catch (NullPointerException npe) {
            // do nothing
        } // end catch
    } // end cleanRes

    /**
     * Runs one full lifecycle on a bitmap that is already mutable: initialize, the effect, then
     * clean. Time is measured for the optional log.
     */
    private void apply(Bitmap pBitmap) {
        long vTimeTaken = System.currentTimeMillis();

        if (supportLegacy) {

            // Legacy path: setEffect runs only when initialize returned 0.
            if (initialize(pBitmap) == 0) {
                setEffect(pBitmap);
            } // end effect

            // clean runs on the legacy path whether or not initialize succeeded.
            clean();

        } // legacy
        else {
            // Per-pixel path: both processBitmap and clean run only on success, so a constant that
            // returned -1 is not cleaned here.
            if (initialize(pBitmap) == 0) {
                processBitmap(pBitmap);
                clean();
            } // end effect
        }

        // Elapsed wall-clock milliseconds for the whole lifecycle, including texture decoding in
        // initialize.
        vTimeTaken = System.currentTimeMillis() - vTimeTaken;
        if (ENABLE_LOG) {
            Log.d("efx-timing", "apply time, efx " + name() + " - " + vTimeTaken + "ms");
        }
    }

    /**
     * Visits every pixel row by row with getPixel and setPixel, so the bitmap must be mutable;
     * applyEffect ensures that.
     */
    private void processBitmap(Bitmap pBitmap) {
        // The loop bounds come from the bitmap being processed. Textures share these dimensions
        // because getTexture matched them.
        int height = pBitmap.getHeight();
        int width = pBitmap.getWidth();
        int c, a, r, g, b;

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {

                // Each pixel is read as one packed int and split into alpha, red, green and blue,
                // so getARGB gets both forms. For a 1000×800 bitmap that is 800,000 getARGB calls.
                c = pBitmap.getPixel(x, y);

                a = Color.alpha(c);

                r = Color.red(c);
                g = Color.green(c);
                b = Color.blue(c);

                // The callback's return value replaces the pixel. Row-major order means a pixel is
                // written before later pixels are read, but every callback shown reads only its
                // own (x, y), so the order does not change the result.
                c = getARGB(x, y, c, a, r, g, b);

                // setPixel throws on an immutable bitmap, which is why apply only receives the
                // mutable copy or an input already checked to be mutable.
                pBitmap.setPixel(x, y, c);

            } // end for - x
        } // end for - y
    } // end processBitmap

    /**
     * Produces a mutable ARGB_8888 texture exactly as large as pSrcBitmap, or null. Every
     * texture-using initialize relies on the exact size so that getPixel(x, y) and the native
     * filters can index both bitmaps the same way.
     */
    private static Bitmap getTexture(Bitmap pSrcBitmap, int pDrawableId) {
        Bitmap vResult;
        int vWidth = pSrcBitmap.getWidth();
        int vHeight = pSrcBitmap.getHeight();

        // Decodes the drawable near the target size first, so the following scale step starts from
        // a smaller bitmap.
        Bitmap decoded = BitmapUtils.decodeSampledBitmapFromResource(getContext().getResources(), pDrawableId,
                vWidth, vHeight);

        // Stretches the decoded bitmap to exactly vWidth by vHeight, with filtering off. Example:
        // a 1920×1080 frame gives a 1920×1080 texture whatever the drawable's aspect.
        Bitmap raw = Bitmap.createScaledBitmap(decoded, vWidth, vHeight, false);
        // createScaledBitmap can return the same object when no scaling is needed. The decoded
        // bitmap is recycled only when a separate scaled bitmap exists, so raw is never recycled
        // early.
        if (raw != decoded) {
            decoded.recycle();
        }

        // The copy guarantees the ARGB_8888 mutable form that the blends and native filters read.
        // The intermediate raw bitmap is recycled right after, leaving only the returned texture
        // alive.
        vResult = raw.copy(Bitmap.Config.ARGB_8888, true);
        raw.recycle();

        // discard a texture that does not match the source size
        if (vResult.getWidth() != vWidth || vResult.getHeight() != vHeight) {
            // A null result makes every calling initialize return -1 or skip its native filter.
            vResult = null;
        } // end texture resize

        // The caller owns the returned bitmap and recycles it in clean or right after use.
        return vResult;
    } // end getTexture
}
