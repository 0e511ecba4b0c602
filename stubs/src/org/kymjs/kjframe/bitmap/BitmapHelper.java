/*
 * Stand-in for org.kymjs.kjframe.bitmap.BitmapHelper (KJFrameForAndroid), written for this project;
 * not the library's code. Only scaleWithXY, which the app calls.
 */
package org.kymjs.kjframe.bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapHelper {

	/** Scales the bitmap by the factor on both axes, e.g. 0.5 halves width and height. */
	public static Bitmap scaleWithXY(Bitmap src, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
}
