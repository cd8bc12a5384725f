/*
 * Java entry points to a native image-filter library, which is loaded once when the class
 * initializes. Each public static method passes its Bitmap arguments to one private native method
 * and returns that method's int unchanged. If the library, or just that one symbol, cannot be
 * linked, the UnsatisfiedLinkError is caught, printed when enabled, and -1 is returned instead. No
 * Java state is kept between calls; the native routines alone decide what they do with each
 * bitmap.
 */
package com.selritor.core.cpp;

import android.graphics.Bitmap;

public class EffectNative {

    /**
     * The library name is the simple class name, so on Android loadLibrary looks for
     * libEffectNative.so. Renaming this class changes that file name and the JNI symbol prefix
     * Java_com_selritor_core_cpp_EffectNative_, so the native side must change to match. Moving the
     * package changes the prefix as well.
     */
    private static final String LIBNAME = EffectNative.class.getSimpleName();
    private static final String TAG = EffectNative.class.getSimpleName();
    /**
     * Every wrapper returns this when linking fails, so a native routine that itself returns -1
     * looks the same to callers.
     */
    private static final int FAILURE = -1;
    private static final int SUCCESS = 0;
    /**
     * A compile-time switch: when false, link errors are swallowed silently and the -1 return is
     * the only sign of them.
     */
    private static final boolean PRINT_EX = true;

    static {
        // The load failure is caught so that class initialization still completes. Without the
        // catch, the error would surface as ExceptionInInitializerError on first use and as
        // NoClassDefFoundError afterwards. With it, each later native call throws
        // UnsatisfiedLinkError, which the wrappers turn into -1.
        try {
            System.loadLibrary(LIBNAME);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
    }

    /**
     * Unless the library registers these methods itself, each native method below is resolved on
     * its first call by its default JNI name. One missing symbol therefore fails only its own
     * wrapper, not the whole class.
     */
    private static native int nIsReady();

    private static native int nFilterGrayscale(Bitmap bitmap);

    /**
     * This differs from nFilterGrayscale only in letter case. JNI names are case-sensitive, so the
     * two are separate native symbols and each must be exported.
     */
    private static native int nFilterGRAYSCALE(Bitmap bitmap);

    /**
     * Takes three bitmaps in the order bitmapOut, bitmap, texture. All three share one Java type,
     * so swapping them at a call site still compiles and is caught, if at all, only on the native
     * side.
     */
    private static native int nFilterTest(Bitmap bitmapOut, Bitmap bitmap, Bitmap texture);

    /**
     * Filters of this shape take the image first and then a texture bitmap. Those with a single
     * Bitmap parameter, such as nFilterCUTE, receive no texture.
     */
    private static native int nFilterADORABLE(Bitmap bitmap, Bitmap texture);

    private static native int nFilterANTIQUE(Bitmap bitmap, Bitmap texture);

    private static native int nFilterCHARMING(Bitmap bitmap, Bitmap texture);

    private static native int nFilterCUTE(Bitmap bitmap);

    private static native int nFilterDAZZLING(Bitmap bitmap, Bitmap texture);

    private static native int nFilterDELIGHTFUL(Bitmap bitmap);

    private static native int nFilterFASCINATING(Bitmap bitmap, Bitmap texture);

    private static native int nFilterPASSIONATE(Bitmap bitmap, Bitmap texture);

    private static native int nFilterMOMENTOUS(Bitmap bitmap, Bitmap texture);

    private static native int nFilterSUNSET(Bitmap bitmap, Bitmap texture);

    private static native int nFilterATTRACTIVE(Bitmap bitmap, Bitmap texture);

    private static native int nFilterPRECIOUS(Bitmap bitmap, Bitmap texture);

    private static native int nFilterRUST(Bitmap bitmap, Bitmap texture);

    private static native int nFilterSUNSHINE(Bitmap bitmap);

    private static native int nFilterDUSK(Bitmap bitmap);

    private static native int nFilterGEM(Bitmap bitmap, Bitmap texture);

    private static native int nFilterDISCO(Bitmap bitmap, Bitmap texture);

    private static native int nFilterGALAXY(Bitmap bitmap, Bitmap texture);

    private static native int nFilterHORIZON(Bitmap bitmap, Bitmap texture);

    private static native int nFilterLENSFLARE(Bitmap bitmap, Bitmap texture);

    private static native int nFilterSKYLIGHT(Bitmap bitmap, Bitmap texture);

    private static native int nFilterSPACIE(Bitmap bitmap, Bitmap texture);

    private static native int nFilterSTARFIELD(Bitmap bitmap, Bitmap texture);

    private static native int nFilterSTARRY(Bitmap bitmap, Bitmap texture);

    private static native int nFilterUNIVERSE(Bitmap bitmap, Bitmap texture);

    private static native int nFilterVIBRANT(Bitmap bitmap, Bitmap texture);

    private static native int nFilterOLDPHOTO(Bitmap bitmap);

    private static native int nFilterGOLDEN(Bitmap bitmap);

    private static native int nFilterVIVID(Bitmap bitmap);

    private static native int nFilterROMANTIC(Bitmap bitmap);

    /**
     * The default JNI symbol escapes each underscore as _1. So nVcEfx_10 resolves as
     * Java_com_selritor_core_cpp_EffectNative_nVcEfx_110 and nVcEfx_1 as ..._nVcEfx_11, and the
     * native side must export these escaped forms.
     */
    private static native int nVcEfx_10(Bitmap bitmap);

    /**
     * Two-bitmap entries of this family take bitmapOut before bitmap; entries with one Bitmap take
     * only the image.
     */
    private static native int nVcEfx_11(Bitmap bitmapOut, Bitmap bitmap);

    private static native int nVcEfx_1(Bitmap bitmapOut, Bitmap bitmap);

    private static native int nVcEfx_13(Bitmap bitmapOut, Bitmap bitmap);

    private static native int nVcEfx_14(Bitmap bitmapOut, Bitmap bitmap);

    private static native int nVcEfx_16(Bitmap bitmapOut, Bitmap bitmap);

    private static native int nVcEfx_17(Bitmap bitmapOut, Bitmap bitmap);

    /**
     * Of the VcEfx entries, only this one takes three bitmaps: bitmapOut followed by two inputs.
     */
    private static native int nVcEfx_19(Bitmap bitmapOut, Bitmap bitmap, Bitmap bitmap2);

    private static native int nVcEfx_20(Bitmap bitmapOut, Bitmap bitmap);

    private static native int nVcEfx_3(Bitmap bitmap);

    private static native int nVcEfx_6(Bitmap bitmap);

    private static native int nVcEfx_8(Bitmap bitmap);

    private static native int nVcEfx_DE(Bitmap bitmap);

    private static native int nVcEfx_GD(Bitmap bitmap);

    private static native int nVcEfx_MM(Bitmap bitmapOut, Bitmap bitmap);

    private static native int nVcEfx_NL(Bitmap bitmap);

    private static native int nVcEfx_OP(Bitmap bitmap);

    private static native int nVcEfx_PS(Bitmap bitmapOut, Bitmap bitmap);

    /**
     * Probes the native side. It returns nIsReady's value as given, or -1 when that method cannot
     * be linked, for example after loadLibrary failed in the static block.
     */
    public static int isReady() {
        try {
            return nIsReady();
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    /**
     * Calls nFilterGrayscale, not nFilterGRAYSCALE, so choosing this method or filterGRAYSCALE
     * selects a different native routine.
     */
    public static int filterGrayscale(Bitmap bitmap) {
        try {
            return nFilterGrayscale(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    /**
     * No argument is checked in Java; each bitmap, null included, reaches the native method
     * exactly as given and in the same order.
     */
    public static int filterTest(Bitmap bitmapOut, Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterTest(bitmapOut, bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    /**
     * If the library loaded but lacks only nFilterGRAYSCALE, this returns -1 while filterGrayscale
     * may still return the native result.
     */
    public static int filterGRAYSCALE(Bitmap bitmap) {
        try {
            return nFilterGRAYSCALE(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    /**
     * Texture filters share this form: image first, then texture. The try returns directly, so the
     * trailing -1 is reached only after the catch.
     */
    public static int filterADORABLE(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterADORABLE(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterANTIQUE(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterANTIQUE(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterCHARMING(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterCHARMING(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    /**
     * A one-bitmap filter: only the image is passed on.
     */
    public static int filterCUTE(Bitmap bitmap) {
        try {
            return nFilterCUTE(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterDAZZLING(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterDAZZLING(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    /**
     * Passes just the image to nFilterDELIGHTFUL; unlike the texture wrappers around it, no second
     * bitmap is sent.
     */
    public static int filterDELIGHTFUL(Bitmap bitmap) {
        try {
            return nFilterDELIGHTFUL(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterFASCINATING(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterFASCINATING(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterPASSIONATE(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterPASSIONATE(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterMOMENTOUS(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterMOMENTOUS(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterSUNSET(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterSUNSET(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterATTRACTIVE(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterATTRACTIVE(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterPRECIOUS(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterPRECIOUS(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterRUST(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterRUST(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    /**
     * Like every single-image filter here, the result depends only on the one bitmap passed and
     * whatever the native routine keeps itself.
     */
    public static int filterSUNSHINE(Bitmap bitmap) {
        try {
            return nFilterSUNSHINE(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterDUSK(Bitmap bitmap) {
        try {
            return nFilterDUSK(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterGEM(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterGEM(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterDISCO(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterDISCO(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    /**
     * The texture argument is forwarded without any size or format check in Java, so any mismatch
     * with the image is left to the native routine.
     */
    public static int filterGALAXY(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterGALAXY(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterHORIZON(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterHORIZON(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterLENSFLARE(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterLENSFLARE(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterSKYLIGHT(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterSKYLIGHT(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterSPACIE(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterSPACIE(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterSTARFIELD(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterSTARFIELD(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterSTARRY(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterSTARRY(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterUNIVERSE(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterUNIVERSE(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterVIBRANT(Bitmap bitmap, Bitmap texture) {
        try {
            return nFilterVIBRANT(bitmap, texture);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    /**
     * A single-image filter; its native counterpart must be exported as
     * ..._EffectNative_nFilterOLDPHOTO, since this name has no underscore to escape.
     */
    public static int filterOLDPHOTO(Bitmap bitmap) {
        try {
            return nFilterOLDPHOTO(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterGOLDEN(Bitmap bitmap) {
        try {
            return nFilterGOLDEN(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterVIVID(Bitmap bitmap) {
        try {
            return nFilterVIVID(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    /**
     * Only UnsatisfiedLinkError is caught. Any other Throwable from the native call, such as a
     * Java exception left pending by the JNI code, propagates to the caller.
     */
    public static int filterROMANTIC(Bitmap bitmap) {
        try {
            return nFilterROMANTIC(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    /**
     * The Java name adds a filter prefix to the native name nVcEfx_10. Renaming only this wrapper
     * leaves the JNI binding untouched, but renaming the native method changes the symbol it
     * needs.
     */
    public static int filterVcEfx_10(Bitmap bitmap) {
        try {
            return nVcEfx_10(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    /**
     * Two-bitmap VcEfx form: bitmapOut goes first, then bitmap, matching the native parameter
     * order exactly.
     */
    public static int filterVcEfx_11(Bitmap bitmapOut, Bitmap bitmap) {
        try {
            return nVcEfx_11(bitmapOut, bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    /**
     * Wraps nVcEfx_1, whose escaped JNI symbol ends in nVcEfx_11, the same text as the Java name
     * nVcEfx_11 before escaping. The native side has to keep the two apart.
     */
    public static int filterVcEfx_1(Bitmap bitmapOut, Bitmap bitmap) {
        try {
            return nVcEfx_1(bitmapOut, bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterVcEfx_13(Bitmap bitmapOut, Bitmap bitmap) {
        try {
            return nVcEfx_13(bitmapOut, bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterVcEfx_14(Bitmap bitmapOut, Bitmap bitmap) {
        try {
            return nVcEfx_14(bitmapOut, bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterVcEfx_16(Bitmap bitmapOut, Bitmap bitmap) {
        try {
            return nVcEfx_16(bitmapOut, bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterVcEfx_17(Bitmap bitmapOut, Bitmap bitmap) {
        try {
            return nVcEfx_17(bitmapOut, bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    /**
     * Passes bitmapOut, bitmap and bitmap2 in that order. Besides filterTest, this is the only
     * wrapper that takes three bitmaps.
     */
    public static int filterVcEfx_19(Bitmap bitmapOut, Bitmap bitmap, Bitmap bitmap2) {
        try {
            return nVcEfx_19(bitmapOut, bitmap, bitmap2);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterVcEfx_20(Bitmap bitmapOut, Bitmap bitmap) {
        try {
            return nVcEfx_20(bitmapOut, bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    /**
     * A single-bitmap VcEfx wrapper: the one image is the only argument, so any output must be
     * written back into it or be kept natively.
     */
    public static int filterVcEfx_3(Bitmap bitmap) {
        try {
            return nVcEfx_3(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterVcEfx_6(Bitmap bitmap) {
        try {
            return nVcEfx_6(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterVcEfx_8(Bitmap bitmap) {
        try {
            return nVcEfx_8(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterVcEfx_DE(Bitmap bitmap) {
        try {
            return nVcEfx_DE(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterVcEfx_GD(Bitmap bitmap) {
        try {
            return nVcEfx_GD(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    /**
     * Two-bitmap form; as elsewhere, the int return is passed through, so a native -1 cannot be
     * told apart from a link failure.
     */
    public static int filterVcEfx_MM(Bitmap bitmapOut, Bitmap bitmap) {
        try {
            return nVcEfx_MM(bitmapOut, bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterVcEfx_NL(Bitmap bitmap) {
        try {
            return nVcEfx_NL(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    public static int filterVcEfx_OP(Bitmap bitmap) {
        try {
            return nVcEfx_OP(bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

    /**
     * As with every wrapper here, a link error yields -1, and the stack trace is printed only when
     * PRINT_EX is true.
     */
    public static int filterVcEfx_PS(Bitmap bitmapOut, Bitmap bitmap) {
        try {
            return nVcEfx_PS(bitmapOut, bitmap);
        } catch (UnsatisfiedLinkError ex) {
            if (PRINT_EX) ex.printStackTrace();
        }
        return FAILURE;
    }

}
