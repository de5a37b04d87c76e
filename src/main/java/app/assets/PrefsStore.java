/*
 * Static store over one private SharedPreferences file held in the shared field prefs. init must
 * run before any other method, since all the others dereference prefs. Scalar values use a key
 * formed by joining two parts with buildKey. String sets and maps use the key as given. Maps are
 * saved as a JSON string, which getNestedMap parses back into two levels of string maps.
 */
package app.assets;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.codec.StringDecoder;

public class PrefsStore
{
	public static SharedPreferences prefs;

	/**
	 * Only the first call opens the file; later calls keep the existing instance, whatever context
	 * they pass.
	 */
	public static void init(Context context)
	{
		if (prefs == null) prefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{},94),
				Context.MODE_PRIVATE);
	}

	public static int getInt(String key, String key2, int defaultValue)
	{
		return prefs.getInt(buildKey(key, key2), defaultValue);
	}

	public static String getString(String key, String key2, String defaultValue)
	{
		return prefs.getString(buildKey(key, key2), defaultValue);
	}

	public static long getLong(String key, String key2, long defaultValue)
	{
		return prefs.getLong(buildKey(key, key2), defaultValue);
	}

	public static boolean getBoolean(String key, String key2, boolean defaultValue)
	{
		return prefs.getBoolean(buildKey(key, key2), defaultValue);
	}


	/**
	 * commit writes to disk synchronously and blocks the caller. putStringSet and putMap use
	 * apply, which writes in the background.
	 */
	public static void putInt2(String key, String key2, int value)
	{
		prefs.edit().putInt(buildKey(key, key2), value).commit();
	}

	public static void putInt(String key, String key2, int value)
	{
		putInt2(key, key2, value);
	}

	public static void putLong(String key, String key2, long value)
	{
		prefs.edit().putLong(buildKey(key, key2), value).commit();
	}

	public static void putString(String key, String key2, String value)
	{
		prefs.edit().putString(buildKey(key, key2), value).commit();
	}

	public static void putStringSet(String key, Set<String> value)
	{
		prefs.edit().putStringSet(key, value).apply();
	}

	public static void putBoolean2(String key, String key2, boolean value)
	{
		prefs.edit().putBoolean(buildKey(key, key2), value).commit();
	}

	public static void putBoolean(String key, String key2, boolean value)
	{
		putBoolean2(key, key2, value);
	}

	public static boolean contains(String key, String key2)
	{
		return prefs.contains(buildKey(key, key2));
	}

	/**
	 * Joins the parts with no separator, so ("ab","c") and ("a","bc") both address the key "abc".
	 */
	public static String buildKey(String key1, String key2)
	{
		return key1 + key2;
	}

	/**
	 * If building the JSON throws, nothing is put, and apply saves an empty edit that leaves any
	 * earlier value in place.
	 */
	public static <K,V> void putMap(String key, Map<K,V> map)
	{
		SharedPreferences.Editor editor = prefs.edit();
		try
		{
			JSONObject jsonObject = new JSONObject(map);
			String jsonString = jsonObject.toString();
			editor.putString(key, jsonString);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		editor.apply();
	}

	/**
	 * Each value is read with getString, which turns numbers and booleans into text. A parse
	 * failure leaves the entries read so far, or an empty map if the text is not an object.
	 */
	public static HashMap<String,String> jsonToStringMap(String json)
	{
		HashMap<String, String> subMap = new HashMap<>();
		try
		{
			JSONObject subJsonObject = new JSONObject(json);
			Iterator<String> innerKeys = subJsonObject.keys();
			while (innerKeys.hasNext())
			{
				String subInnerKey = innerKeys.next();
				String subInnerValue = subJsonObject.getString(subInnerKey);
				subMap.put(subInnerKey, subInnerValue);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return subMap;
	}

	/**
	 * Uses the key as given, matching putStringSet. The returned set belongs to SharedPreferences
	 * and should not be modified.
	 */
	public static Set<String> getStringSet(String key, Set<String> defValues)
	{
		return prefs.getStringSet(key, defValues);
	}

	/**
	 * Returns null when nothing is stored under the key, or when the stored value is empty. Each
	 * top-level value is parsed again as an object, so {"a":{"x":"1"}} becomes {a={x=1}}. A value
	 * that is not an object gives an empty inner map.
	 */
	public static HashMap<String, HashMap<String,String>> getNestedMap(String key)
	{
		HashMap<String,HashMap<String,String>> map = null;
		String jsonString = prefs.getString(key, "");
		if (jsonString.length() > 0)
		{
			map = new HashMap<>();

			try
			{
				JSONObject jsonObject2 = new JSONObject(jsonString);
				Iterator<String> keys = jsonObject2.keys();
				while (keys.hasNext())
				{
					String entryKey = keys.next();

					HashMap<String,String> subMap = jsonToStringMap(jsonObject2.getString(entryKey));
					map.put(entryKey, subMap);
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return map;
	}
}
