/*
 * Static helpers over an Android Context: resource lookup by name, a text label and a numeric code
 * for the active network, manifest meta-data, screen size class, immersive fullscreen, and decimal
 * division. The lookup helpers return 0 or an empty string instead of throwing when the context is
 * null or the package is not found. getFixedResourceId feeds decoded arguments into
 * getResourceIdentifier. The network helpers are independent: getNetworkType counts a connecting
 * network as present, while getNetState requires it to be connected.
 */
package app.assets;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

public final class AndroidUtils
{
	/**
	 * Decodes the resource name and type with Decrypter.decrypt2 and passes them to
	 * getResourceIdentifier, so it shares that method's 0 results.
	 */
	public static int getFixedResourceId(Context context)
	{
		if(context!=null)
		{
			String name=Decrypter.decrypt2(new byte[]{},122);
			String defType=Decrypter.decrypt2(new byte[]{},100);

			return getResourceIdentifier(context,name,defType);
		}
		return 0;
	}

	/**
	 * Returns 0 when the context is null, when the app's own package cannot be found, or when
	 * Resources.getIdentifier finds no resource of that name and type.
	 */
	public static int getResourceIdentifier(Context context,String name,String defType)
	{
		if(context!=null)
		{
			PackageManager packageManager=context.getPackageManager();

			try
			{
				// Goes through PackageManager to get the app's Resources, so the identifier is
				// looked up in the context's own package.
				Resources res=packageManager.getResourcesForApplication(context.getPackageName());
				return res.getIdentifier(name,defType,context.getPackageName());
			}
			catch(PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Each double is turned into its shortest decimal string before becoming a BigDecimal, so 0.1
	 * is exactly 0.1 and not its binary expansion. The result is rounded half up to the given
	 * number of decimal places, for example 2.0 / 3.0 with scale 2 gives 0.67. A zero divisor
	 * throws ArithmeticException.
	 */
	public static double divideScaled(double x, double y,int scale)
	{
		BigDecimal op1 = new BigDecimal(Double.toString(x));
		BigDecimal op2 = new BigDecimal(Double.toString(y));

		return op1.divide(op2,scale,BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Returns "" for a null context or when no network is connected or connecting. Otherwise it
	 * first matches the lower-cased type name against a decoded string, then maps the mobile
	 * subtype to a label.
	 */
	public static String getNetworkType(Context context)
	{
		if(context!=null)
		{
			String serviceName=StringDecoder.decode(new byte[]{},181);
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(serviceName);
			NetworkInfo info = cm.getActiveNetworkInfo();

			if (info == null || !info.isConnectedOrConnecting())
			{
				return "";
			} else
			{
				String matchedTypeName=StringDecoder.decode(new byte[]{},104);
				// A match here returns at once, so the subtype is never checked for this network
				// type.
				if (info.getTypeName().toLowerCase().equals(matchedTypeName)) {
					return StringDecoder.decode(new byte[]{},7);
				}
				// Returned for any subtype not listed below, for example GPRS or EDGE.
				String fallback=Decrypter.decrypt2(new byte[]{},114);
				int netSubtype = info.getSubtype();
				if (netSubtype == TelephonyManager.NETWORK_TYPE_UMTS)
				{
					return Decrypter.decrypt2(new byte[]{},22);
				} else if (netSubtype == TelephonyManager.NETWORK_TYPE_EVDO_0)
				{
					return Decrypter.decrypt2(new byte[]{},221);
				} else if (netSubtype == TelephonyManager.NETWORK_TYPE_EVDO_A)
				{
					return StringDecoder.decode(new byte[]{},174);
				} else if (netSubtype == TelephonyManager.NETWORK_TYPE_1xRTT)
				{
					return StringDecoder.decode(new byte[]{},84);
				} else if (netSubtype == TelephonyManager.NETWORK_TYPE_HSDPA)
				{
					return StringDecoder.decode(new byte[]{},72);
				} else if (netSubtype == TelephonyManager.NETWORK_TYPE_HSUPA)
				{
					return StringDecoder.decode(new byte[]{},118);
				} else if (netSubtype == TelephonyManager.NETWORK_TYPE_HSPA)
				{
					return StringDecoder.decode(new byte[]{},160);
				} else if (netSubtype == TelephonyManager.NETWORK_TYPE_EVDO_B)
				{
					return StringDecoder.decode(new byte[]{},182);
				} else if (netSubtype == TelephonyManager.NETWORK_TYPE_LTE)
				{
					return StringDecoder.decode(new byte[]{},25);
				} else if (netSubtype == TelephonyManager.NETWORK_TYPE_EHRPD)
				{
					return Decrypter.decrypt2(new byte[]{},162);
				} else if (netSubtype == TelephonyManager.NETWORK_TYPE_HSPAP)
				{
					return Decrypter.decrypt2(new byte[]{},57);
				}
				return fallback;
			}
		}
		return "";
	}

	/** The network the device is on: 0 none, 1 Wi-Fi, 2 mobile data or another kind. */
	public static int getNetState(Context context)
	{
		// A null context or a missing ConnectivityManager gives a null info and so 0.
		ConnectivityManager cm = context != null ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		if (info == null || !info.isConnected())
		{
			return 0;
		}
		// Any connected type other than Wi-Fi, such as Ethernet, counts as 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/**
	 * Reads the application-level meta-data bundle and returns the value as text, so an integer 5
	 * becomes "5". Returns "" when the name is absent. Returns "" when the lookup throws,
	 * including the case where the app declares no meta-data and the bundle is null.
	 */
	public static String getMetaDataString(Context context, String name) {
		String result = "";
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData.get(name);
			if (value!=null) {
				result = value+"";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isLargeScreen(Context context)
	{
		// Masks screenLayout down to its size bits. The size constants rise from small to xlarge,
		// so both large and xlarge screens give true.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}


	/**
	 * Does nothing below KitKat, where the immersive sticky flag is not available.
	 */
	public static void setImmersiveMode(Activity act) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// Sticky immersive fullscreen, with the layout drawn behind the system bars
			int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

			act.getWindow().getDecorView().setSystemUiVisibility(flags);
		}
	}
}
