/*
 * Stand-in for com.qiniu.io.PutExtra (Qiniu cloud storage SDK), written for this project; not the
 * vendor's code. The app sets an empty params map; the upload stand-in has no use for it.
 */
package com.qiniu.io;

import java.util.HashMap;

public class PutExtra {

	public HashMap<String, String> params = new HashMap<String, String>();
}
