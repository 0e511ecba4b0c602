/*
 * Persists key/value settings in a Properties file that sits inside the app's private "config"
 * directory and is itself named "config". Every read reloads the whole file. Every write is
 * read-modify-write: set and remove load the current properties, change them and rewrite the file,
 * all under the instance lock, so two writers never drop each other's keys. getAppConfig must be
 * called with a Context before any other method, because the file path comes from that Context.
 */
package cn.evranor.dealer;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 应用程序配置：保存在应用私有目录 config/config 下的 Properties 文件，进程重启后仍然有效
 */
public class AppConfig {

	private final static String APP_CONFIG = "config";

	private Context mContext;
	private static AppConfig appConfig;

	/**
	 * Rebinds the shared instance to the latest Context on every call, so the file location
	 * follows whichever Context was passed last.
	 */
	public static synchronized AppConfig getAppConfig(Context context) {
		if (appConfig == null) {
			appConfig = new AppConfig();
		}
		appConfig.mContext = context;
		return appConfig;
	}

	public String get(String key) {
		Properties props = get();
		return props.getProperty(key);
	}

	/**
	 * A missing file or a load error yields an empty Properties; errors are printed, never thrown.
	 */
	public synchronized Properties get() {
		FileInputStream fis = null;
		Properties props = new Properties();
		try {
			File file = getConfigFile();
			if (file.exists()) {
				fis = new FileInputStream(file);
				props.load(fis);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (Exception e) {
			}
		}
		return props;
	}

	private File getConfigFile() {
		File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
		return new File(dirConf, APP_CONFIG);
	}

	private void setProps(Properties p) {
		FileOutputStream fos = null;
		try {
			// Truncates and rewrites the whole file; a write failure is only printed, so the
			// caller is not told.
			fos = new FileOutputStream(getConfigFile());
			p.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 合并保存：只覆盖传入的键，其它已保存的键保留
	 */
	public synchronized void set(Properties ps) {
		Properties props = get();
		props.putAll(ps);
		setProps(props);
	}

	public synchronized void set(String key, String value) {
		Properties props = get();
		props.setProperty(key, value);
		setProps(props);
	}

	public synchronized void remove(String... key) {
		Properties props = get();
		for (String k : key)
			props.remove(k);
		setProps(props);
	}
}
