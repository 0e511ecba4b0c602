/*
 * Requests order counts from the server, stores the parsed Notice in MainActivity.mNotice, and
 * broadcasts it to the UI. A system notification appears only when the new-order count is higher
 * than the one previously stored. The first request after the process starts compares against 0,
 * so any positive count notifies.
 */
package cn.evranor.dealer.service;

import android.content.Context;

import cn.evranor.dealer.bean.Notice;
import cn.evranor.dealer.receiver.NotifyUtil;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.ui.MainActivity;
import cn.evranor.dealer.util.TLog;
import cn.evranor.dealer.util.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

/**
 * 获取通知（新订单数、待付款数）
 */
public class NoticeUtils {

	/**
	 * 请求通知：保存到 MainActivity.mNotice，广播给订单页角标；新订单增加时弹出通知
	 */
	public static void requestNotice(Context ctx) {
		// The application context is captured, so the async callback does not hold on to an
		// activity.
		final Context context = ctx.getApplicationContext();
		EvranorApi.getNotices(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				Notice notice = Notice.parse(new ByteArrayInputStream(arg2));
				Notice old = MainActivity.mNotice;
				// With no earlier notice, the baseline is zero.
				int oldNew = old == null ? 0 : old.getNewCount();
				MainActivity.mNotice = notice;
				UIHelper.sendBroadCast(context, notice);
				// Equal or fewer new orders stay silent; for example, going from 3 to 3 shows
				// nothing, and going from 3 to 4 shows "4".
				if (notice.getNewCount() > oldNew) {
					NotifyUtil.notify(context, "新订单", "您有"
							+ notice.getNewCount() + "个新订单", "spo");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				TLog.log("NoticeUtils", "获取通知失败");
			}
		});
	}
}
