/*
 * Runs Qiniu uploads through IO.putFile from a single shared instance that allows one upload at a
 * time. Both upload methods fetch an upload token from AppContext, pass an empty PutExtra, and
 * forward progress, success and failure to the caller's QiniuCallback. The uploading flag is set
 * before the call and cleared only in the success or failure callback. The private variant uses
 * getUpToken instead of getToken and also prints the URI, the key and the failure message.
 */
package com.qiniu.utils;

import android.content.Context;
import android.net.Uri;

import cn.evranor.dealer.AppContext;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;

import java.util.HashMap;

import org.json.JSONObject;

public class QiNiuUtils {
	private Context context;
	/**
	 * Created on the first getInstance call; later calls return the same object and ignore the
	 * context they pass.
	 */
	private static QiNiuUtils instance;

	private QiNiuUtils(Context context) {
		this.context = context;
	};

	public static QiNiuUtils getInstance(Context context) {
		if (instance == null) {
			instance = new QiNiuUtils(context);
		}
		return instance;
	}

	public interface QiniuCallback {
		void onProcess(long current, long total);

		void onSuccess(JSONObject responese);

		void onFailure(Exception ex);
	}

	/**
	 * While this is true, a call to either upload method returns without touching its listener at
	 * all.
	 */
	boolean uploading = false;

	public void doUpload(Uri uri, String key, final QiniuCallback listener) {
		if (!uploading) {
			uploading = true;
			String upToken = AppContext.getInstance()
					.getToken();
			PutExtra extra = new PutExtra();
			extra.params = new HashMap<String, String>();
			// Progress callbacks leave the flag set, so the next upload can start only after
			// success or failure.
			IO.putFile(context, upToken, key, uri, extra, new JSONObjectRet() {
				@Override
				public void onProcess(long current, long total) {
					listener.onProcess(current, total);
				}

				@Override
				public void onSuccess(JSONObject response) {
					uploading=false;
					listener.onSuccess(response);
				}

				@Override
				public void onFailure(Exception ex) {
					uploading=false;
					listener.onFailure(ex);
				}
			});

		}
	}
	/**私有空间上传*/
	public void doUploadPrivate(Uri uri, String key, final QiniuCallback listener) {
		if (!uploading) {
			uploading = true;
			String upToken = AppContext.getInstance().getUpToken();
			PutExtra extra = new PutExtra();
			extra.params = new HashMap<String, String>();
			System.out.println("uri=="+uri+",key=="+key);
			IO.putFile(context, upToken, key, uri, extra, new JSONObjectRet() {
				@Override
				public void onProcess(long current, long total) {
					listener.onProcess(current, total);
				}

				@Override
				public void onSuccess(JSONObject response) {
					uploading=false;
					listener.onSuccess(response);
				}

				@Override
				public void onFailure(Exception ex) {
					uploading=false;
					listener.onFailure(ex);
					System.out.println(ex.getMessage());
				}
			});

		}
	}
}
