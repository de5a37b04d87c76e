/*
 * Static shortcuts that forward to the Logger singleton with a fixed Android priority and the
 * caller's source tag. logDebug, logDebugMessage, logDebugEvent and log make identical DEBUG calls
 * with no throwable. Only logDebugException passes a Throwable along.
 */
package app.assets;

import android.util.Log;

import java.util.List;

import app.messaging.log.Logger;

public final class LogUtil
{
	public static void logDebug(final String source,final String msg)
	{
		Logger.getInstance().log(Log.DEBUG,source,msg,null);
	}
	/**
	 * Logs nothing itself; it passes the tag list to Logger.addTagFilters.
	 */
	public static void logDebugLines(List<String> logTagFilters)
	{
		Logger.getInstance().addTagFilters(logTagFilters);
	}
	public static void logDebugMessage(final String source,final String msg)
	{
		Logger.getInstance().log(Log.DEBUG,source,msg,null);
	}
	public static void logDebugEvent(final String source,final String msg)
	{
		Logger.getInstance().log(Log.DEBUG,source,msg,null);
	}
	public static void logDebugException(final String source,final String msg,final Throwable throwable)
	{
		Logger.getInstance().log(Log.DEBUG,source,msg,throwable);
	}
	public static void log(final String source,final String msg)
	{
		Logger.getInstance().log(Log.DEBUG,source,msg,null);
	}
	public static void logInfo(final String source,final String msg)
	{
		Logger.getInstance().log(Log.INFO,source,msg,null);
	}
	public static void logErrorMessage(final String source,final String msg)
	{
		Logger.getInstance().log(Log.ERROR,source,msg,null);
	}
	public static void logVerbose(final String source,final String msg)
	{
		Logger.getInstance().log(Log.VERBOSE,source,msg,null);

	}

}
