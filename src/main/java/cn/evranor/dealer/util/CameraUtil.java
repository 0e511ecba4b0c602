/*
 * Builds file paths for photos and videos. Static helpers pick a "dealer/camera" folder on mounted
 * external storage, or the app cache directory otherwise, and name files by a timestamp precise to
 * the second. getInstance returns a single shared object and stores the last passed Context in a
 * static field. Its getAlbumDir() uses that Context only to show toasts, and the three
 * createImageFile methods place their prefixed names in that folder. No method creates the image
 * or video file itself, only its path and, in some cases, its folder.
 */
package cn.evranor.dealer.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraUtil {
	private static final String TAG = CameraUtil.class.getSimpleName();

	/**
	 * Static and shared by every caller; read only by getAlbumDir() to show toasts.
	 */
	private static Context mcontext = null;
	private static CameraUtil instance = null;
	
	public static final String SELLER_CACHE_NAME = "dealer";
	public static final String SELLER_IMG_SA = "sa-";
	public static final String SELLER_IMG_SZ = "sz-";
	public static final String SELLER_IMG_PR = "pr-";
	public static final String SELLER_IMG_CROP_PR = "pr-crop-";

	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;

	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";

	/**
	 * init method
	 * 
	 * @param context
	 * @return
	 */
	public static CameraUtil getInstance(Context context) {
		// Assigned before the null check, so each call replaces the stored Context even though the
		// same instance is returned.
		mcontext = context;
		if (instance == null) {
			instance = new CameraUtil();
		}
		return instance;
	}

	/** Create a file Uri for saving an image or video */
	public static Uri getOutputMediaFileUri(Context context, int type) {
		File file = getOutputMediaFile(context, type);
		// Null when getOutputMediaFile cannot create the folder or gets a type other than
		// MEDIA_TYPE_IMAGE or MEDIA_TYPE_VIDEO.
		return file == null ? null : Uri.fromFile(file);
	}

	public static File getAlbumDir(Context context) {
		File mediaStorageDir;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			mediaStorageDir = new File(
					Environment.getExternalStorageDirectory(), SELLER_CACHE_NAME
							+ File.separator + "camera"); // 命名相册
			// The mkdirs result is ignored, so the returned folder may not exist; the
			// cache-directory branch creates nothing.
			if (!mediaStorageDir.exists()) {
				mediaStorageDir.mkdirs();
			}
		} else {
			mediaStorageDir = context.getCacheDir();
		}
		return mediaStorageDir;
	}

	/** Create a File for saving an image or video */
	@SuppressLint("NewApi")
	public static File getOutputMediaFile(Context context, int type) {
		File mediaStorageDir;

		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			mediaStorageDir = new File(
					Environment.getExternalStorageDirectory(), SELLER_CACHE_NAME
							+ File.separator + "camera"); // 命名相册
		} else {
			mediaStorageDir = context.getCacheDir();
		}

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// Here a false result from mkdirs ends the method with null, unlike
			// getAlbumDir(Context).
			if (!mediaStorageDir.mkdirs()) {
				Log.d("MyCameraApp", "failed to create directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyMMddHHmmss")
				.format(new Date());

		// The yyMMddHHmmss stamp has 12 digits and one-second precision, so two calls within the
		// same second yield the same path.
		File mediaFile = null;
		// Images are named stamp + ".jpg" with no prefix, and videos "VID_" + stamp + ".mp4"; any
		// other type leaves mediaFile null.
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ timeStamp + JPEG_FILE_SUFFIX);

		} else if (type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "VID_" + timeStamp + ".mp4");
		}

		return mediaFile;
	}

	/** Check if this device has a camera */
	public static boolean checkCameraHardware(Context context) {
		// PackageManager.FEATURE_CAMERA reports a camera facing away from the screen, so a device
		// with only a front camera returns false.
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			// this device has a camera
			return true;
		} else {
			// no camera on this device
			return false;
		}
	}

	public File createImageFileSa(String phone) throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyMMddHHmmss")
				.format(new Date());
		// For phone "P" this gives "sa-P-", then the 12-digit stamp, then ".jpg"; the Sz and Pr
		// variants differ only in the "sz-" or "pr-" prefix.
		String imageFileName = SELLER_IMG_SA + phone + "-" + timeStamp;
		// getAlbumDir() returns null when storage is not mounted, and new File(null, name) then
		// treats the name as a relative path.
		File albumF = getAlbumDir();
		File imageF = new File(albumF, imageFileName + JPEG_FILE_SUFFIX);
		return imageF;
	}

	public File createImageFileSz(String phone) throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyMMddHHmmss")
				.format(new Date());
		String imageFileName = SELLER_IMG_SZ + phone + "-" + timeStamp;
		File albumF = getAlbumDir();
		File imageF = new File(albumF, imageFileName + JPEG_FILE_SUFFIX);
		return imageF;
	}
	public File createImageFilePr(String phone) throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyMMddHHmmss")
				.format(new Date());
		String imageFileName = SELLER_IMG_PR + phone + "-" + timeStamp;
		File albumF = getAlbumDir();
		File imageF = new File(albumF, imageFileName + JPEG_FILE_SUFFIX);
		return imageF;
	}

	/**
	 * Unlike getAlbumDir(Context), this uses a folder named "Camera" with a capital C, and it
	 * returns null rather than the cache directory when storage is not mounted.
	 */
	public  File getAlbumDir() {
		File file = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			String savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/"+SELLER_CACHE_NAME+"/Camera/";
			file = new File(savePath);
			// A SecurityException from exists or mkdirs is only reported by a toast, and the path
			// is still returned.
			try {		
				if (file != null && !file.exists()) {
					file.mkdirs();
				}
			} catch (SecurityException e) {
				// Toast.makeText needs a thread with a Looper, so callers should be on the UI
				// thread; mcontext comes from the latest getInstance call.
				Toast.makeText(mcontext, "SD卡没有读写权限", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(mcontext, "请插入SD卡", Toast.LENGTH_LONG).show();

		}
		
		return file;
	}
}
