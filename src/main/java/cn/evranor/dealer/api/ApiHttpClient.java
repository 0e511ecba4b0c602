/*
 * Static wrapper over one shared AsyncHttpClient. It turns relative API paths into absolute URLs,
 * attaches a Cookie header and sends POST requests. setHttpClient must run before setCookie or
 * post, because both use the client field directly.
 */
package cn.evranor.dealer.api;

import android.content.Context;

import cn.evranor.dealer.util.StringUtils;
import cn.evranor.dealer.util.TLog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.apache.http.cookie.Cookie;

/**
 * 网络请求入口。接口根地址取自系统属性 evranor.api.base（每次调用时读取），
 * 默认为本机 http://127.0.0.1:8080/
 */
public class ApiHttpClient {

	private static final String API_BASE_PROPERTY = "evranor.api.base";
	private static final String DEFAULT_API_BASE = "http://127.0.0.1:8080/";

	private static AsyncHttpClient client;

	public static void setHttpClient(AsyncHttpClient c) {
		client = c;
	}

	/**
	 * 读取持久化的Cookie，拼成 name=value; 的形式
	 */
	public static String getCookie(Context ctx) {
		// Reads the cookies held by the library's persistent store; for example, cookies a=1 and
		// b=2 give "a=1;b=2;", and no cookies give an empty string.
		PersistentCookieStore cookieStore = new PersistentCookieStore(ctx);
		StringBuilder sb = new StringBuilder();
		for (Cookie cookie : cookieStore.getCookies()) {
			sb.append(cookie.getName()).append("=").append(cookie.getValue()).append(";");
		}
		return sb.toString();
	}

	public static void setCookie(String cookie) {
		// Null or empty input adds no header.
		if (!StringUtils.isEmpty(cookie)) {
			client.addHeader("Cookie", cookie);
		}
	}

	public static void post(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		String url = getAbsoluteApiUrl(partUrl);
		client.post(url, params, handler);
		TLog.log("POST " + url);
	}

	public static String getAbsoluteApiUrl(String partUrl) {
		// Read on every call, so changing the property redirects later requests. A missing slash
		// is added: base "srv/api" with path "login" gives "srv/api/login".
		String base = System.getProperty(API_BASE_PROPERTY, DEFAULT_API_BASE);
		if (!base.endsWith("/")) {
			base = base + "/";
		}
		return base + partUrl;
	}
}
