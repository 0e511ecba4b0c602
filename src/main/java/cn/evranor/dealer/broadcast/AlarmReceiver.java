/*
 * On each broadcast it receives, logs the event and passes the context to
 * NoticeUtils.requestNotice to fetch notices.
 */
package cn.evranor.dealer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.evranor.dealer.service.NoticeUtils;
import cn.evranor.dealer.util.TLog;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		TLog.log("onReceive ->cn.evranor.dealer收到定时获取消息");
		NoticeUtils.requestNotice(context);
	}
}
