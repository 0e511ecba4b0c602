/*
 * Stand-in for org.kymjs.kjframe.bitmap.BitmapCallBack (KJFrameForAndroid), written for this project;
 * not the library's code. KJBitmap calls these on the main thread: onPreLoad, then onSuccess when
 * the image arrived, then onFinish. Subclasses override what they need and call super.
 */
package org.kymjs.kjframe.bitmap;

import android.graphics.Bitmap;

/**
 * This stub lacks the library's onFailure callback.
 */
public abstract class BitmapCallBack {

	public void onPreLoad() {
	}

	public void onSuccess(Bitmap bitmap) {
	}

	public void onFinish() {
	}
}
