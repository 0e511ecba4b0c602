/*
 * Loads a downscaled bitmap that fits within w by h. It first decodes only the bounds, then
 * decodes with a power-of-two sample size, then rescales exactly; images are never enlarged.
 */
package cn.evranor.dealer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具类
 */
public class ImageUtils {

	/**
	 * 读取本地图片的缩略图，按比例缩小到不超过 w x h；文件不存在或不是图片时返回null
	 */
	public static Bitmap loadImgThumbnail(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated; an unreadable file leaves them at -1 or 0.
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0)
			return null;
		int sample = 1;
		// Example: a 4000x3000 image with a target of 800x600 gives sample 2 (2000x1500 still
		// fits), then 4 (1000x750), and stops because 500 < 800. The decode is about 1000x750.
		while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null)
			return null;
		// Continuing the example, the smaller ratio 0.8 gives an exact 800x600 result.
		float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		if (scale >= 1)
			return bitmap;
		// Clamped to at least 1 px, so an extreme aspect ratio cannot yield a zero size.
		int dw = Math.max(1, (int) (bitmap.getWidth() * scale));
		int dh = Math.max(1, (int) (bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, dw, dh, true);
	}
}
