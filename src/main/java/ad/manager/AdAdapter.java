/*
 * Routes ad requests to one of several optional listener agents according to the type string
 * carried by an AdInfo. loadAD, openAD, closeAD and clearTimeOutAd each log the type, turn it into
 * an index by matching its hash code and then the exact decoded string, and pass the AdInfo to the
 * agent field tied to that index. A type with no match is reported back through info.setError.
 * Loading waits while the request handler is disabled or while a delay is set. Lifecycle hooks do
 * nothing here so subclasses can override them.
 */
package ad.manager;

import app.assets.LogUtil;
import app.assets.MainThread;
import app.ads.listener.AdController;
import app.ads.listener.AdDisplayListener;
import app.ads.listener.AdEventListener;
import app.ads.listener.AdLoadListener;
import app.ads.listener.AdRequestHandler;
import app.ads.listener.AdStateListener;
import app.ads.listener.BaseListener;
import app.ads.view.NativeAdView;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public abstract class AdAdapter
{
	/**
	 * Set from getLogTag() while fields are initialized, so a subclass override runs before the
	 * subclass's own fields are assigned; the base version gives the simple name AdAdapter.
	 */
	public String TAG = getLogTag();

	// 请求处理
	public AdRequestHandler baseInitAgent;

	// 广告代理
	public AdLoadListener baseMsgAgent;
	/**
	 * Any agent may stay null; each call site checks for null first, so a request routed to an
	 * unset agent does nothing.
	 */
	public AdDisplayListener baseRewardVideoAgent;
	public AdController baseSplashAgent;
	public AdEventListener baseBannerAgent;
	public AdStateListener baseIntersitialAgent;

	public abstract String getName();

	public String getLogTag()
	{
		return AdAdapter.class.getSimpleName();
	}

	/**
	 * The default reports success without doing any setup.
	 */
	public boolean init(Activity activity)
	{
		return true;
	}

	/**
	 * Application-level hooks; the base class does nothing in them.
	 */
	public void applicationAttachBaseContext(Application application, Context context)
	{
	}

	public void applicationOnCreate(Application application)
	{
	}

	// 检查广告
	public abstract void checkAD(AdInfo info);

	// 请求广告
	public void loadAD(final AdInfo info)
	{
		LogUtil.logDebugEvent(TAG, Decrypter.decode(new byte[]{}, 234) + info.getType());

		final String type = info.getType();
		// Loading is deferred for one of two reasons: the handler exists but is not yet enabled,
		// or setDelayLoadAdTime stored a nonzero delay.
		if((baseInitAgent != null && !baseInitAgent.enabled) || delayLoadAdTime != 0)
		{
			LogUtil.logDebugEvent(TAG, info.getLogPrefix() + Decrypter.decode(new byte[]{}, 209) + info.getType());

			Runnable run = new Runnable()
			{
				@Override
				public void run()
				{
					loadAD(info);
				}
			};
			long delay;
			// The disabled handler wins. Its retry calls loadAD again after 2000 ms, which checks
			// both conditions again, so the load is retried every two seconds until the handler is
			// enabled.
			if(baseInitAgent != null && !baseInitAgent.enabled)
			{
				delay = 2000;
			}
			else
			{
				// Converts seconds to milliseconds, e.g. 3 becomes 3000. The product is an int, so
				// values above 2147483 wrap before widening to long. The task goes straight to
				// dispatchAd, because re-entering loadAD would meet the same nonzero delay and
				// defer again.
				delay = delayLoadAdTime * 1000;
				run = () -> dispatchAd(type, info);
			}

			MainThread.postDelayed2(run, delay);
			return;
		}

		dispatchAd(type, info);
	}

	private void dispatchAd(String type, final AdInfo info)
	{
		// -1 stands for no match and leads to the error branch below.
		int index = -1;
		// The hash code only narrows the choice; equals then confirms the exact string, so a
		// different type with the same hash keeps -1.
		switch(type.hashCode())
		{
		case -1643404568:
			if(type.equals(StringDecoder.decode(new byte[]{}, 237)))
			{
				index = 0;
			}
			break;
		case -1396342996:
			if(type.equals(StringDecoder.decode(new byte[]{}, 169)))
			{
				index = 1;
			}
			break;
		case -985760068:
			if(type.equals(Decrypter.decode(new byte[]{}, 174)))
			{
				index = 2;
			}
			break;
		case -895866265:
			if(type.equals(Decrypter.decode(new byte[]{}, 158)))
			{
				index = 3;
			}
			break;
		case 108417:
			if(type.equals(StringDecoder.decode(new byte[]{}, 23)))
			{
				index = 4;
			}
			break;
		case 3091780:
			if(type.equals(StringDecoder.decode(new byte[]{}, 242)))
			{
				index = 5;
			}
			break;
		case 3226745:
			if(type.equals(StringDecoder.decode(new byte[]{}, 218)))
			{
				index = 6;
			}
			break;
		case 112202875:
			if(type.equals(Decrypter.decode(new byte[]{}, 147)))
			{
				index = 7;
			}
			break;
		case 115328330:
			if(type.equals(StringDecoder.decode(new byte[]{}, 11)))
			{
				index = 8;
			}
			break;
		case 433879839:
			if(type.equals(Decrypter.decode(new byte[]{}, 83)))
			{
				index = 9;
			}
			break;
		case 797318756:
			if(type.equals(StringDecoder.decode(new byte[]{}, 118)))
			{
				index = 10;
			}
			break;
		default:
			break;
		}

		switch(index)
		{
		case 0:
		{
			if(baseMsgAgent != null)
			{
				baseMsgAgent.onAdShow(info);
			}
		}
			break;
		case 1:
		{
			if(baseBannerAgent != null)
			{
				baseBannerAgent.onAdClose(info);
			}
		}
			break;
		case 2:
		{
			if(baseIntersitialAgent != null)
			{
				baseIntersitialAgent.onAdLoaded(info);
			}
		}
			break;
		case 3:
		{
			if(baseSplashAgent != null)
			{
				baseSplashAgent.onAdClick(info);
			}
		}
			break;
		case 4:
		{
			if(baseMsgAgent != null)
			{
				baseMsgAgent.onAdClick(info);
			}
		}
			break;
		case 5:
		{
			if(baseMsgAgent != null)
			{
				baseMsgAgent.onAdLoaded(info);
			}
		}
			break;
		// Two distinct type strings share this one handler.
		case 6:
		case 10:
		{
			if(baseMsgAgent != null)
			{
				baseMsgAgent.onAdTimeout(info);
			}
		}
			break;
		case 7:
		{
			if(baseRewardVideoAgent != null)
			{
				baseRewardVideoAgent.onAdClose(info);
			}
		}
			break;
		case 8:
		{
			if(baseMsgAgent != null)
			{
				baseMsgAgent.onAdClose(info);
			}
		}
			break;
		case 9:
		{
			if(baseIntersitialAgent != null)
			{
				baseIntersitialAgent.requestAd(info);
			}
		}
			break;
		default:
		{
			// An unknown type is reported on the AdInfo, with an empty first argument and a
			// decoded message, instead of throwing.
			info.setError("", StringDecoder.decode(new byte[]{}, 253));
		}
			break;
		}
	}

	// 打开广告
	public void openAD(AdInfo info, ViewBinder listener)
	{
		LogUtil.logDebugEvent(TAG, StringDecoder.decode(new byte[]{}, 166) + info.getType());

		// openAD recognizes six types, fewer than loadAD, using the same hash-then-equals lookup.
		String type = info.getType();
		int index = -1;
		switch(type.hashCode())
		{
		case -1643404568:
			if(type.equals(Decrypter.decode(new byte[]{}, 107)))
			{
				index = 0;
			}
			break;
		case -1396342996:
			if(type.equals(StringDecoder.decode(new byte[]{}, 61)))
			{
				index = 1;
			}
			break;
		case -985760068:
			if(type.equals(Decrypter.decode(new byte[]{}, 63)))
			{
				index = 2;
			}
			break;
		case -895866265:
			if(type.equals(StringDecoder.decode(new byte[]{}, 144)))
			{
				index = 3;
			}
			break;
		case 112202875:
			if(type.equals(StringDecoder.decode(new byte[]{}, 112)))
			{
				index = 4;
			}
			break;
		case 433879839:
			if(type.equals(StringDecoder.decode(new byte[]{}, 105)))
			{
				index = 5;
			}
			break;
		default:
			break;
		}

		switch(index)
		{
		// Index 0 is recognized, so it avoids the error branch, but no agent is called.
		case 0:
		{
		}
			break;
		case 1:
		{
			if(baseBannerAgent != null)
			{
				// The listener is passed on only in the banner and splash branches; the other
				// branches use the AdInfo alone.
				baseBannerAgent.open(info, listener);
			}
		}
			break;
		case 2:
		{
			if(baseIntersitialAgent != null)
			{
				baseIntersitialAgent.onAdDestroy(info);
			}
		}
			break;
		case 3:
		{
			if(baseSplashAgent != null)
			{
				baseSplashAgent.bindListener(info, listener);
			}
		}
			break;
		case 4:
		{
			if(baseRewardVideoAgent != null)
			{
				baseRewardVideoAgent.onAdClick(info);
			}
		}
			break;
		case 5:
		{
			if(baseIntersitialAgent != null)
			{
				baseIntersitialAgent.onAdEnd(info);
			}
		}
			break;
		default:
		{
			info.setError("", StringDecoder.decode(new byte[]{}, 60));
		}
			break;
		}

	}

	// 加载并显示广告
	public void loadAndShowAD(AdInfo info)
	{
	}

	// 关闭广告
	public void closeAD(AdInfo info)
	{
		LogUtil.logDebugEvent(TAG, Decrypter.decode(new byte[]{}, 133) + info.getType());

		// The same lookup as the other dispatchers, limited to five types.
		String type = info.getType();
		int index = -1;
		switch(type.hashCode())
		{
		case -1396342996:
			if(type.equals(StringDecoder.decode(new byte[]{}, 66)))
			{
				index = 0;
			}
			break;
		case -985760068:
			if(type.equals(StringDecoder.decode(new byte[]{}, 8)))
			{
				index = 1;
			}
			break;
		case -895866265:
			if(type.equals(StringDecoder.decode(new byte[]{}, 157)))
			{
				index = 2;
			}
			break;
		case 112202875:
			if(type.equals(StringDecoder.decode(new byte[]{}, 209)))
			{
				index = 3;
			}
			break;
		case 433879839:
			if(type.equals(Decrypter.decode(new byte[]{}, 81)))
			{
				index = 4;
			}
			break;
		default:
			break;
		}

		switch(index)
		{
		case 0:
		{
			if(baseBannerAgent != null)
			{
				baseBannerAgent.onAdShow(info);
			}
		}
			break;
		case 1:
		{
			if(baseIntersitialAgent != null)
			{
				baseIntersitialAgent.onAdShow(info);
			}
		}
			break;
		case 2:
		{
			if(baseSplashAgent != null)
			{
				// The splash branch releases the agent without passing the AdInfo.
				baseSplashAgent.release();
			}
		}
			break;
		case 3:
		{
			if(baseRewardVideoAgent != null)
			{
				baseRewardVideoAgent.onAdShow(info);
			}
		}
			break;
		case 4:
		{
			if(baseIntersitialAgent != null)
			{
				baseIntersitialAgent.onAdClose(info);
			}
		}
			break;
		default:
		{
			info.setError("", Decrypter.decode(new byte[]{}, 84));
		}
			break;
		}
	}

	public void onPause()
	{
	}

	public void onResume()
	{
	}

	// 释放资源
	public void onDestroy()
	{
	}

	// 清除超时广告
	public void clearTimeOutAd(AdInfo info)
	{
		// Unlike the other dispatchers, this one does not call a different method per type. It
		// chooses a single agent and calls onCode on it, so every agent field is used here as a
		// BaseListener.
		LogUtil.logDebugEvent(TAG, Decrypter.decode(new byte[]{}, 94) + info.getType());

		String type = info.getType();
		int index = -1;
		switch(type.hashCode())
		{
		case -2143881299:
			if(type.equals(StringDecoder.decode(new byte[]{}, 201)))
			{
				index = 0;
			}
			break;
		case -1733298371:
			if(type.equals(Decrypter.decode(new byte[]{}, 11)))
			{
				index = 1;
			}
			break;
		case -1396342996:
			if(type.equals(StringDecoder.decode(new byte[]{}, 54)))
			{
				index = 2;
			}
			break;
		case -985760068:
			if(type.equals(Decrypter.decode(new byte[]{}, 31)))
			{
				index = 3;
			}
			break;
		case -895866265:
			if(type.equals(Decrypter.decode(new byte[]{}, 19)))
			{
				index = 4;
			}
			break;
		case 108417:
			if(type.equals(Decrypter.decode(new byte[]{}, 81)))
			{
				index = 5;
			}
			break;
		case 3091780:
			if(type.equals(StringDecoder.decode(new byte[]{}, 111)))
			{
				index = 6;
			}
			break;
		case 3226745:
			if(type.equals(Decrypter.decode(new byte[]{}, 116)))
			{
				index = 7;
			}
			break;
		case 112202875:
			if(type.equals(Decrypter.decode(new byte[]{}, 189)))
			{
				index = 8;
			}
			break;
		case 115328330:
			if(type.equals(StringDecoder.decode(new byte[]{}, 62)))
			{
				index = 9;
			}
			break;
		case 433879839:
			if(type.equals(StringDecoder.decode(new byte[]{}, 49)))
			{
				index = 10;
			}
			break;
		case 797318756:
			if(type.equals(Decrypter.decode(new byte[]{}, 238)))
			{
				index = 11;
			}
			break;
		case 2027751386:
			if(type.equals(StringDecoder.decode(new byte[]{}, 127)))
			{
				index = 12;
			}
			break;
		default:
			break;
		}

		BaseListener agent;
		switch(index)
		{
		case 0:
		case 1:
		case 5:
		case 6:
		case 7:
		case 9:
		case 11:
		// Eight indexes share the message agent, including three hash codes that loadAD does not
		// recognize.
		case 12:
		{
			agent = baseMsgAgent;
		}
			break;
		case 2:
		{
			agent = baseBannerAgent;
		}
			break;
		case 3:
		case 10:
		{
			agent = baseIntersitialAgent;
		}
			break;
		case 4:
		{
			agent = baseSplashAgent;
		}
			break;
		case 8:
		{
			agent = baseRewardVideoAgent;
		}
			break;
		default:
		{
			info.setError("", StringDecoder.decode(new byte[]{}, 45));
			// Returns early so that agent is never read unassigned below.
			return;
		}
		}

		// A recognized type whose agent is null is dropped without any setError.
		if(agent == null)
		{
			return;
		}

		// The agent receives only the code from the AdInfo, not the AdInfo itself.
		agent.onCode(info.getCode());
	}

	// 回退键响应
	public boolean onBackPressed()
	{
		return false;
	}

	public NativeAdView getNativeAd(AdInfo info)
	{
		// By default there is no native view; callers get null unless a subclass overrides this.
		return null;
	}

	public void loadAdSource(ConfigStore source)
	{
		// The config is handed over only while the handler is disabled; the callback passed has no
		// overrides.
		if(baseInitAgent != null && !baseInitAgent.enabled)
		{
			baseInitAgent.handleRequest(source, new AdRequestHandler.Callback()
			{
			});
		}

	}

	public void openSplash(String type, String adSource, String content, String linkId)
	{
		if(baseSplashAgent != null)
		{
			// The current handler is assigned to the splash agent on every call, so it sees the
			// latest value before reporting the event.
			baseSplashAgent.requestHandler = baseInitAgent;
			baseSplashAgent.reportEvent(type, adSource, content, linkId);
		}
		else
		{
			// With no splash agent, the call only logs a debug message.
			LogUtil.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 134));
		}
	}

	public int getDelayLoadAdTime()
	{
		return delayLoadAdTime;
	}

	public void setDelayLoadAdTime(int delayLoadAdTime)
	{
		// Zero makes loadAD dispatch at once; any other value sends it down the delayed path.
		this.delayLoadAdTime = delayLoadAdTime;
	}

	/**
	 * Delay in seconds, read by loadAD; starting at 0 means loads are immediate until a value is
	 * set.
	 */
	private int delayLoadAdTime = 0;
}
