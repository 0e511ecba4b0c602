/*
 * Shows a notification that opens MainActivity with NOTICE set to true. For two known keys it also
 * plays a raw sound at once and attaches that sound to the notification. notify builds the intent,
 * wraps it in a PendingIntent, asks getVoiceType for a sound, then posts under one fixed id, so a
 * new call replaces the last notification.
 */
package cn.evranor.dealer.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.ui.MainActivity;
import cn.evranor.dealer.util.PlayVoiceUtil;
import cn.evranor.dealer.util.StringUtils;

public class NotifyUtil {

    public static void notify(Context mContext, String title, String content, String key) {
        Context context = mContext.getApplicationContext();
        Intent intent = new Intent();

        intent.setClass(mContext, MainActivity.class);
        // A PendingIntent starts the activity outside any existing activity, which needs
        // FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP removes activities above an existing MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("NOTICE", true);

        // FLAG_CANCEL_CURRENT with the fixed request code 10 drops any earlier matching
        // PendingIntent, so this intent's extras are the ones delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 10, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setTicker(title).setContentTitle(title).setContentText(content)
                .setAutoCancel(true).setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_launcher);
        int voiceId = getVoiceType(key);
        // A result of 0 means no sound, so nothing is played and no sound is set.
        if (voiceId > 0) {
            PlayVoiceUtil mPlayUtil = PlayVoiceUtil.getInstance(mContext);
            mPlayUtil.playFromRaw(voiceId);
            builder.setSound(Uri.parse("android.resource://" + AppContext.getInstance().getPackageName() + "/" + voiceId));
        }
        Notification notification = builder.build();
        NotificationManagerCompat notiMgr = NotificationManagerCompat.from(context);
        notiMgr.notify(R.string.you_have_news_messages, notification);
    }

    private static int getVoiceType(String key) {
        int ret = 0;
        // An empty key gives 0; otherwise only the exact keys match, e.g. "spo" gives
        // R.raw.new_order while "SPO" gives 0.
        if (!StringUtils.isEmpty(key)) {
            if (key.equals("shtg"))
                ret = R.raw.shop_audit_success;
            else if (key.equals("spo"))
                ret = R.raw.new_order;
        }
        return ret;
    }
}
