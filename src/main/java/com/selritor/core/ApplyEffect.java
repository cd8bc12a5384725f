/*
 * Keeps one current Effect, chosen by index from a fixed table, and runs it through three steps:
 * select, prepare, apply. setId swaps in a new effect, calls cleanRes on the old one and clears
 * the ready flag. setup hands a bitmap to the new effect and sets the flag. apply passes frames to
 * applyVideo only while the flag is set.
 */
package com.selritor.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class ApplyEffect {

    private int Id;
    private Effect mEffect;
    /**
     * The index order here fixes the ids that setId accepts: id 0 is NORMAL and id 18 is _EFX_10,
     * so valid ids run from 0 to 18.
     */
    private Effect[] effects = {
            Effect.NORMAL,
            Effect._EFX_3,
            Effect._EFX_14,
            Effect._EFX_16,
            Effect._EFX_11,
            Effect._EFX_17,
            Effect._EFX_13,
            Effect._EFX_DE,
            Effect._EFX_6,
            Effect._EFX_8,
            Effect._EFX_GD,
            Effect._EFX_NL,
            Effect._EFX_MM,
            Effect._EFX_1,
            Effect._EFX_OP,
            Effect._EFX_PS,
            Effect._EFX_19,
            Effect._EFX_20,
            Effect._EFX_10
    };
    private boolean isReady = false;

    public ApplyEffect(Context mContext) {
        mEffect = Effect.NORMAL;
        Effect.setContext(mContext);
    }

    public int getId() {
        return this.Id;
    }

    public void setId(int id) {
        Id = id;
        isReady = false;
        Log.d("jdoe","mEffect: "+mEffect+" >>> "+effects[id]);
        if (mEffect != null) mEffect.cleanRes();
        mEffect = effects[id];
    }

    public void setup(Bitmap pBitmap) {
        int i = mEffect.setup(pBitmap);
        Log.d("jdoe","setup "+i);
        isReady = true;
    }

    public void apply(Bitmap bitmap) {
        if (isReady)
            mEffect.applyVideo(bitmap);
    }

    public boolean isReady() {
        return isReady;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }
}
