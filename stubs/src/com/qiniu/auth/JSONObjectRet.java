/*
 * Stand-in for com.qiniu.auth.JSONObjectRet (Qiniu cloud storage SDK), written for this project; not
 * the vendor's code. IO.putFile reports through it on the main thread: onProcess while the bytes are
 * sent, then onSuccess with the server's JSON answer ({"key":..,"hash":..}) or onFailure.
 */
package com.qiniu.auth;

import org.json.JSONObject;

public abstract class JSONObjectRet {

	public void onProcess(long current, long total) {
	}

	public abstract void onSuccess(JSONObject obj);

	public abstract void onFailure(Exception ex);
}
