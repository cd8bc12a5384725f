package com.selritor.core;

/**
 * Blend modes on single 0..255 channel values. The first argument is the base, the second the
 * blend; every result stays within 0..255.
 */
public class ImageProcessing {

    /**
     * Luma with the Rec. 601 weights.
     */
    public static int grayScale(int r, int g, int b) {
        return clamp(Math.round(0.299f * r + 0.587f * g + 0.114f * b));
    }

    public static int multiply255(int base, int blend) {
        return clamp(base * blend / 255);
    }

    /**
     * Multiplies where the base is dark and screens where it is light.
     */
    public static int overlay(int base, int blend) {
        if (base < 128) {
            return clamp(2 * base * blend / 255);
        }
        return clamp(255 - 2 * (255 - base) * (255 - blend) / 255);
    }

    /**
     * A dark blend darkens the base and a light one lightens it, never past what the base allows.
     */
    public static int softlight(int base, int blend) {
        float a = base / 255f;
        float b = blend / 255f;
        float result;
        if (b < 0.5f) {
            result = 2 * a * b + a * a * (1 - 2 * b);
        } else {
            result = 2 * a * (1 - b) + (float) Math.sqrt(a) * (2 * b - 1);
        }
        return clamp(Math.round(result * 255));
    }

    public static int screen(int base, int blend) {
        return clamp(255 - (255 - base) * (255 - blend) / 255);
    }

    public static int darken(int base, int blend) {
        return clamp(Math.min(base, blend));
    }

    public static int lighten(int base, int blend) {
        return clamp(Math.max(base, blend));
    }

    public static int average(int base, int blend) {
        return clamp((base + blend) / 2);
    }

    /**
     * Lays blend over base with the given alpha: 1 gives blend, 0 gives base.
     */
    public static int opacity(int blend, int base, float alpha) {
        return clamp(Math.round(alpha * blend + (1 - alpha) * base));
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
