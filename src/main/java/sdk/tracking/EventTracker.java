/*
 * Measures time in whole seconds from the elapsed-real-time clock and adds it to session, total,
 * today and recent totals. resumeTiming sets a start mark. accumulateElapsed, also reached through
 * pauseTiming, adds the seconds since that mark and persists the total. It persists today's total
 * only when a stored date string equals today's formatted date, and the recent total only when a
 * stored timestamp is within the last 24 hours. It then resets the mark so the same span is never
 * counted twice.
 */
package sdk.tracking;

import app.assets.SettingsStore;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.deviceinfo.DeviceInfo2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventTracker
{
	public long startTime;

	public long sessionDuration;


	public long totalDuration;

	public long todayDuration;

	public long recentDuration;

	/**
	 * 恢复计时
	 */
	public void resumeTiming()
	{
		startTime = DeviceInfo2.getElapsedRealtime();
	}

	/**
	 * 停止计时
	 */
	public void pauseTiming()
	{
		accumulateElapsed();
	}

	/**
	 * 累加
	 */
	public void accumulateElapsed()
	{
		// A mark of 0 means timing was never resumed, so nothing is added and the mark stays
		// unset.
		if (startTime > 0)
		{
			// Integer division truncates: 2,500 ms gives 2 s. Spans under one second give 0 and
			// are dropped, because the mark is reset below either way.
			long time = (DeviceInfo2.getElapsedRealtime() - startTime) / 1000;
			if (time > 0)
			{
				sessionDuration += time;
				totalDuration += time;
				SettingsStore.putLong(StringDecoder.decode(
						new byte[] {}, 199), totalDuration);

				//今天时长
				if (isToday())
				{
					todayDuration+=time;
					SettingsStore.putLong(Decrypter.decrypt2(new byte[0], 5), todayDuration);
				}

				//最近一天内的时长
				if (isRecent())
				{
					recentDuration += time;
					SettingsStore.putLong(Decrypter.decrypt2(new byte[0], 195), recentDuration);
				}
			}
			startTime = DeviceInfo2.getElapsedRealtime();
		}
	}

	//判断距上次记录的时间是否在一天之内
	public boolean isRecent()
	{
		long last = SettingsStore.getLong(
				Decrypter.decrypt2(new byte[] {
				}
						, 104), 0);
		long now = System.currentTimeMillis();
		long gap = now - last;
		// The window is 86,400,000 ms. With the default stored value 0, gap equals the current
		// epoch time, which is far beyond that, so the result is false. A stored time in the
		// future gives a negative gap, which is also rejected.
		return gap > 0 && gap <= 24 * 60 * 60 * 1000L;
	}


	//判断保存的日期是否是今天
	public boolean isToday()
	{
		String last = SettingsStore.getString(StringDecoder.decode(new byte[] {
		}
				, 100), "");
		String today = getTodayDate();
		return last.equals(today);
	}

	//获取今天日期
	public final String getTodayDate()
	{
		String dateFormat = Decrypter.decrypt2(new byte[0], 219);
		// The pattern comes from the codec call. Locale.CHINA fixes locale-dependent output, while
		// the device's default time zone decides which day "today" is.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.CHINA);
		Date date = new Date(System.currentTimeMillis());
		String todayDate = simpleDateFormat.format(date);
		return todayDate;
	}


	public void onSessionOpen()
	{

	}

	public void onSessionClose()
	{

	}
}
