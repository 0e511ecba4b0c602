/*
 * Wakes the screen when it is off and lifts the keyguard for about ten seconds, using timed wake
 * locks and a delayed keyguard re-enable posted to the main thread. Nothing happens if the screen
 * is already on.
 */
package cn.evranor.dealer.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

/**
 * 电源相关的辅助类
 */
public class PowerUtil
{

	/**
	 * 点亮屏幕
	 * 
	 * @param context
	 */
	public static void turnOnScreen(Context context)
	{
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();
		// 如果为true，则表示屏幕“亮”了，否则屏幕“暗”了。

		if (!isScreenOn)
		{
			// ACQUIRE_CAUSES_WAKEUP turns the screen on as soon as the lock is taken, and
			// ON_AFTER_RELEASE keeps it lit briefly after release.
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE, "MyLock");

			// A timed acquire releases itself after 10000 ms, so no release call follows.
			wl.acquire(10000); // 点亮屏幕

			PowerManager.WakeLock mWakelock = pm.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
			// This CPU lock also times out on its own after 10 seconds.
			mWakelock.acquire(10 * 1000);

			// 解除锁屏

			KeyguardManager km = (KeyguardManager) context
					.getSystemService(Context.KEYGUARD_SERVICE);
			final KeyguardManager.KeyguardLock kl = km.newKeyguardLock("MyLock");
			kl.disableKeyguard(); // 解除键盘锁
			// 与亮屏锁一样10秒后恢复键盘锁
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// Posted to the main looper, so the keyguard returns after 10 seconds
					// whichever thread called turnOnScreen.
					kl.reenableKeyguard();
				}
			}, 10 * 1000);
		}

	}

}
