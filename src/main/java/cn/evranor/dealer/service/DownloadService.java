/*
 * Downloads a file from the URL in the starting or binding Intent into the app's private
 * files/download directory on a background thread. Progress shows in a single notification, and
 * when the download ends every registered callback gets the file on the main thread, then the
 * service stops itself. A client binds, registers callbacks through DownloadBinder.addCallback,
 * then calls start; readExtras must already have stored a URL. finishDownload reuses the
 * notification builder that showProgress creates, so download always calls showProgress(0) first.
 */
package cn.evranor.dealer.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import cn.evranor.dealer.R;
import cn.evranor.dealer.interf.ICallbackResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 下载新版本：在子线程下载到应用的 files/download 目录，通知栏显示进度，
 * 完成后把文件交给 DownloadBinder 注册的回调，然后停止服务。
 */
public class DownloadService extends Service {

	/**
	 * Progress and the final result share one id, so each notify replaces the previous
	 * notification instead of adding a new one.
	 */
	private static final int NOTIFY_ID = 0x2101;
	private static final String CHANNEL_ID = "download";

	private String mDownloadUrl;
	private String mTitle;
	/**
	 * Set true by start and cleared only by the main-thread runnable posted in finishDownload; it
	 * keeps two downloads from running at once.
	 */
	private boolean mDownloading;

	private final DownloadBinder mBinder = new DownloadBinder();
	/**
	 * Callbacks build up for the life of the service; nothing here removes them.
	 */
	private final ArrayList<ICallbackResult> mCallbacks = new ArrayList<ICallbackResult>();
	/**
	 * Bound to the main looper, so completion callbacks and stopSelf run on the UI thread even
	 * though the download runs on a worker thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;

	public class DownloadBinder extends Binder {

		public void addCallback(ICallbackResult callback) {
			mCallbacks.add(callback);
		}

		/**
		 * 开始下载，正在下载时不重复开始
		 */
		public void start() {
			// A call while a download is running is ignored, and its callbacks still fire with the
			// running download's file.
			if (mDownloading) {
				return;
			}
			mDownloading = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					download();
				}
			}).start();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from API 26; low importance keeps the repeated progress
		// updates silent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mNotificationManager.createNotificationChannel(new NotificationChannel(
					CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		readExtras(intent);
		// Not sticky: if the system kills the service, it is not restarted with a null intent.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		readExtras(intent);
		return mBinder;
	}

	private void readExtras(Intent intent) {
		// Values are overwritten only when a URL is present, so a later Intent without extras
		// keeps the earlier URL and title.
		if (intent != null && intent.getStringExtra("download_url") != null) {
			mDownloadUrl = intent.getStringExtra("download_url");
			mTitle = intent.getStringExtra("title");
		}
	}

	private void download() {
		showProgress(0);
		File file = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mDownloadUrl)
					.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			// This is -1 when the server sends no length; progress then stays at 0% until
			// finishDownload.
			int total = conn.getContentLength();
			File dir = new File(getFilesDir(), "download");
			dir.mkdirs();
			// The name comes from the last path segment. For example ".../app/v2.apk" gives
			// "v2.apk", while a URL that ends in "/" or contains a query falls back to update.apk.
			String name = mDownloadUrl.substring(mDownloadUrl.lastIndexOf('/') + 1);
			if (name.length() == 0 || name.indexOf('?') >= 0) {
				name = "update.apk";
			}
			file = new File(dir, name);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long count = 0;
				int lastProgress = 0;
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					count += len;
					if (total > 0) {
						// count is a long, so count * 100 cannot overflow on large files. For
						// example, total 2,000,000 and count 130,000 give 6.
						int progress = (int) (count * 100 / total);
						// Updates happen only in steps of at least 5 points (0, then 6, then 11 or
						// more, and so on), which limits how often the notification is rebuilt.
						if (progress >= lastProgress + 5) {
							lastProgress = progress;
							showProgress(progress);
						}
					}
				}
			} finally {
				// Streams and connection are closed even when reading fails; the exception still
				// reaches the outer catch.
				out.close();
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure (bad URL, timeout, write error) becomes a null file, which
			// finishDownload reports as a failed download.
			file = null;
		}
		finishDownload(file);
	}

	private void showProgress(int progress) {
		// Built once, using the title read at that moment; later calls only change the text and
		// the bar.
		if (mBuilder == null) {
			mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(mTitle).setOngoing(true);
		}
		mBuilder.setContentText("已下载" + progress + "%")
				.setProgress(100, progress, false);
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
	}

	private void finishDownload(final File file) {
		// The final notification drops the progress bar and becomes dismissible, and a tap clears
		// it.
		mBuilder.setOngoing(false).setAutoCancel(true).setProgress(0, 0, false)
				.setContentText(file != null ? "下载完成" : "下载失败");
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mDownloading = false;
				// Callbacks run only on success; on failure the service just stops.
				if (file != null) {
					for (ICallbackResult callback : mCallbacks) {
						callback.OnBackResult(file);
					}
				}
				stopSelf();
			}
		});
	}
}
