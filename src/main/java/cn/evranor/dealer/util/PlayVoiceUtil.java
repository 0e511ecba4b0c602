/*
 * Process-wide singleton that plays one raw sound at a time. It holds only the application
 * context, and each new sound releases the player before it.
 */
package cn.evranor.dealer.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放 res/raw 下的提示音
 */
public class PlayVoiceUtil {

	private static PlayVoiceUtil instance;

	private Context mContext;
	private MediaPlayer mPlayer;

	public static synchronized PlayVoiceUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PlayVoiceUtil();
		}
		// The application context is refreshed on every call, so passing an activity never keeps
		// that activity alive.
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	/**
	 * 播放一段 raw 资源，正在播放的上一段会先停止
	 */
	public void playFromRaw(int rawRes) {
		stop();
		mPlayer = MediaPlayer.create(mContext, rawRes);
		// create returns null when the resource cannot be prepared; in that case nothing plays.
		if (mPlayer == null)
			return;
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				// mPlayer is cleared only if it is still this player, since a newer sound may
				// already have replaced it.
				if (mPlayer == mp)
					mPlayer = null;
			}
		});
		mPlayer.start();
	}

	private void stop() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
