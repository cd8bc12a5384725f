/*
 * Applies one named effect to a whole bitmap through the native filters. applyEffect first picks
 * the bitmap to write into, then loads and sizes the effect's texture when it has one. It then
 * calls the matching native filter and frees the texture. The caller gets back the bitmap that was
 * filtered.
 */
package com.selritor.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.privatra.camera.effects.free.app.R;
import com.selritor.core.cpp.EffectNative;

/**
 * Whole-bitmap effects of the native library; those that take a texture get it from the app's
 * drawables, scaled to the bitmap.
 */
public class TextureEffects {

    public enum TextureEffect {
        ADORABLE(R.drawable._tex_70_2),
        ANTIQUE(R.drawable._texture_6),
        CHARMING(R.drawable._tex_edgeburn),
        CUTE(0),
        DAZZLING(R.drawable._tex_space_disco),
        DELIGHTFUL(0),
        FASCINATING(R.drawable._tex_map),
        PASSIONATE(R.drawable._tex_2);

        /**
         * 0 for the effects that take no texture.
         */
        private final int textureId;

        TextureEffect(int textureId) {
            this.textureId = textureId;
        }
    }

    private Context mContext;

    public TextureEffects(Context context) {
        mContext = context;
    }

    /**
     * Filters the bitmap itself when useSource is true, else a mutable copy, and returns what was
     * filtered.
     */
    public Bitmap applyEffect(Bitmap bitmap, TextureEffect effect, boolean useSource) {
        // With useSource false the caller's bitmap is left untouched and a mutable ARGB_8888 copy
        // is filtered; with true the caller's bitmap is written in place.
        Bitmap target = useSource ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap texture = null;
        if (effect.textureId != 0) {
            Bitmap decoded = BitmapUtils.decodeSampledBitmapFromResource(
                    mContext.getResources(), effect.textureId, target.getWidth(), target.getHeight());
            // Sampling only lands within a factor of two of the target, so the texture is then
            // stretched to exactly the bitmap's width and height.
            texture = Bitmap.createScaledBitmap(decoded, target.getWidth(), target.getHeight(), false);
            // createScaledBitmap can return its input when the size already matches, and recycling
            // it then would free the texture about to be used.
            if (texture != decoded) {
                decoded.recycle();
            }
        }

        switch (effect) {
        case ADORABLE:
            EffectNative.filterADORABLE(target, texture);
            break;
        case ANTIQUE:
            EffectNative.filterANTIQUE(target, texture);
            break;
        case CHARMING:
            EffectNative.filterCHARMING(target, texture);
            break;
        case CUTE:
            EffectNative.filterCUTE(target);
            break;
        case DAZZLING:
            EffectNative.filterDAZZLING(target, texture);
            break;
        case DELIGHTFUL:
            EffectNative.filterDELIGHTFUL(target);
            break;
        case FASCINATING:
            EffectNative.filterFASCINATING(target, texture);
            break;
        case PASSIONATE:
            EffectNative.filterPASSIONATE(target, texture);
            break;
        }

        if (texture != null) {
            texture.recycle();
        }
        return target;
    }
}
