package com.example.camerawrapper;

import android.hardware.Camera.Size;

import java.util.Comparator;
import java.util.List;

/**
 * Size choices for CameraPlugin.setup. Camera sizes are landscape, so sizes are compared side for
 * side: longer with longer, shorter with shorter, whichever way the target is turned.
 */
public class CameraUtils {

	/**
	 * Orders sizes from the smallest area to the largest.
	 */
	public static final Comparator<Size> sizeComparator = new Comparator<Size>() {
		@Override
		public int compare(Size lhs, Size rhs) {
			return Long.compare((long) lhs.width * lhs.height, (long) rhs.width * rhs.height);
		}
	};

	/**
	 * Returns the size whose sides are nearest the target's (the smallest sum of differences), the
	 * first of equals; null only for an empty list.
	 */
	public static Size getOptimalPreviewSize(List<Size> sizes, int w, int h) {
		int targetLong = Math.max(w, h);
		int targetShort = Math.min(w, h);
		Size optimal = null;
		int minDiff = Integer.MAX_VALUE;
		for (Size size : sizes) {
			int diff = Math.abs(Math.max(size.width, size.height) - targetLong)
					+ Math.abs(Math.min(size.width, size.height) - targetShort);
			if (diff < minDiff) {
				optimal = size;
				minDiff = diff;
			}
		}
		return optimal;
	}

	/**
	 * Returns the size whose longer side is nearest the target, the first of equals; null only for
	 * an empty list.
	 */
	public static Size getOptimalPictureSize(List<Size> sizes, int target) {
		Size optimal = null;
		int minDiff = Integer.MAX_VALUE;
		for (Size size : sizes) {
			int diff = Math.abs(Math.max(size.width, size.height) - target);
			if (diff < minDiff) {
				optimal = size;
				minDiff = diff;
			}
		}
		return optimal;
	}
}
