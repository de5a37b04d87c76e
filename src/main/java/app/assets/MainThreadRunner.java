/*
 * Runs a Runnable on the main thread, inline if already there, else posted through MainThread.
 */
package app.assets;

import android.os.Looper;

public class MainThreadRunner
{
	public static void runOnMainThread(Runnable runnable)
	{
		boolean amIOnTheMainThread = Looper.myLooper() == Looper.getMainLooper();
		if (amIOnTheMainThread)
		{
			runnable.run();
		} else
		{
			MainThread.post(runnable);
		}
	}
}
