/*
 * Forwards analytics calls from the tracking plugin interface to Umeng. `init` starts the SDK, and
 * both `pay` overloads pass their arguments straight to `UMGameAgent`. The event overload that
 * takes a params map builds an object map from the caller's params plus `DeviceInfo2` values, then
 * reports it through `MobclickAgent`. The lifecycle callbacks, `onActivityResult` and the two
 * simpler event overloads do nothing. Event names and map keys are decoded at call time rather
 * than held as literals.
 */
package com.mirevia;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import app.assets.LogUtil;
import app.analytics.umeng.UmengAnalytics;
import sdk.tracking.TrackingPlugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Iterator;

public class UmengAnalyticsAgent extends TrackingPlugin {

	private static final String emptyValue = null;
	
	@Override
	public boolean init(Context app) {
		LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[] {  }, 173), StringDecoder.decode(new byte[] {  }, 151));
		// Always reports success, since nothing from `initSdk` is passed back to the caller.
		UmengAnalytics.initSdk(app);
		return true;
	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void pay(double cashAmount, double vitualCoinAmount, int itemAmount) {
		UMGameAgent.pay(cashAmount, vitualCoinAmount, itemAmount);
	}

	@Override
	public void pay(double cashAmount, String itemID, int itemAmount,
			double itemPrice, int fromType) {
		UMGameAgent.pay(cashAmount, itemID, itemAmount, itemPrice, fromType);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}
	
	@Override
	public void event(Context activity, String eventId) {
	}
	
	@Override
	public void event(Context activity, String eventId, String label) {
	}
	
	/**
	 * Chooses a label by comparing `eventId` against six decoded ids in order; the first match
	 * wins, and with no match the label stays empty, which selects the plain reporting path at the
	 * end.
	 */
	@Override
	public void event(Context activity, String eventId, HashMap<String, String> params) {
		LogUtil.logDebugEvent(StringDecoder.decode(new byte[] {  }, 115), StringDecoder.decode(new byte[] {  }, 231) + eventId);
		HashMap<String, Object> map = new HashMap<String, Object>();
		String EventLabel = "";
		if(eventId.equals(Decrypter.decrypt2(new byte[] {  }, 252))){
			EventLabel = StringDecoder.decode(new byte[] {  }, 117);
		}
		else if(eventId.equals(Decrypter.decrypt2(new byte[] {  }, 209))){
			EventLabel = Decrypter.decrypt2(new byte[] {  }, 156);
		}
		else if(eventId.equals(StringDecoder.decode(new byte[] {  }, 248))){
			EventLabel = Decrypter.decrypt2(new byte[] {  }, 183);
		}
		else if(eventId.equals(StringDecoder.decode(new byte[] {  }, 173))){
			EventLabel = StringDecoder.decode(new byte[] {  }, 43);
		}
		else if(eventId.equals(Decrypter.decrypt2(new byte[] {  }, 237))){
			EventLabel = StringDecoder.decode(new byte[] {  }, 67);
		}
		else if(eventId.equals(StringDecoder.decode(new byte[] {  }, 98))){
			EventLabel = Decrypter.decrypt2(new byte[] {  }, 53);
		}
		
		// Copies every caller param except one decoded key that is skipped. The copy keeps
		// `Integer` values where `Integer.valueOf` succeeds, so `"42"` becomes `42`. `"4.2"` or
		// `"abc"` throw and are kept as the original string.
		Iterator<String> iterator = params.keySet().iterator();
		String key = "", value = "";
		
		while(iterator.hasNext()){
			key = iterator.next();
			
			if(StringDecoder.decode(new byte[] {  }, 117).equals(key)){
				continue;
			}
			
			value = params.get(key);
			
			// values of matching keys are sent as numbers where they parse
			if(key.contains(Decrypter.decrypt2(new byte[] {  }, 29)) && !TextUtils.isEmpty(value)){
				try{
					map.put(key, Integer.valueOf(value));
				}
				catch(Exception ex){
					map.put(key, value);
				}
			}
			else{
				map.put(key, value);
			}
		}
		
		// The `DeviceInfo2` values are put after the caller's params, so they replace any caller
		// entry with the same key. The last two are added only when non-empty.
		map.put(Decrypter.decrypt2(new byte[] {  }, 67), DeviceInfo2.getDisplayId());
		map.put(Decrypter.decrypt2(new byte[] {  }, 209), DeviceInfo2.getSettingsId());
		map.put(StringDecoder.decode(new byte[] {  }, 143), DeviceInfo2.getHashedSerial());
		if(!TextUtils.isEmpty(DeviceInfo2.getCachedOaidToken())){
			map.put(StringDecoder.decode(new byte[] {  }, 130), DeviceInfo2.getCachedOaidToken());
		}
		if(!TextUtils.isEmpty(DeviceInfo2.getStoredSecretB())){
			map.put(Decrypter.decrypt2(new byte[] {  }, 100), DeviceInfo2.getStoredSecretB());
		}
		LogUtil.logDebugEvent(StringDecoder.decode(new byte[] {  }, 129), StringDecoder.decode(new byte[] {  }, 44) + eventId + StringDecoder.decode(new byte[] {  }, 155) + EventLabel + StringDecoder.decode(new byte[] {  }, 2) + map.toString());
		// The converted map is shared by every `onEventObject` call below.
		HashMap umengParams = UmengAnalytics.toUmengParams(map);
		// With a label, the event name is built from decoded text, param values and the label.
		// Three specific ids also send an extra event first, so those ids report twice. Without a
		// label, the raw `eventId` is used as the name.
		if(EventLabel.length() > 0){
			if( eventId.equals(Decrypter.decrypt2(new byte[] {  }, 122))|| eventId.equals(StringDecoder.decode(new byte[] {  }, 247))|| eventId.equals(StringDecoder.decode(new byte[] {  }, 64))){
				MobclickAgent.onEventObject(activity, StringDecoder.decode(new byte[] {  }, 86) + params.get(Decrypter.decrypt2(new byte[] {  }, 94)) + Decrypter.decrypt2(new byte[] {  }, 40) + EventLabel, umengParams);
			}
			// The middle part of the name comes from a caller param, and is replaced by a fixed
			// decoded value when the label contains a decoded marker. A missing param is
			// concatenated as `"null"`.
			String PkgName = params.get(Decrypter.decrypt2(new byte[] {  }, 83));
			if(EventLabel.contains(StringDecoder.decode(new byte[] {  }, 100))){
				PkgName = Decrypter.decrypt2(new byte[] {  }, 78);
			}
			MobclickAgent.onEventObject(activity, StringDecoder.decode(new byte[] {  }, 115) + params.get(Decrypter.decrypt2(new byte[] {  }, 205)) + StringDecoder.decode(new byte[] {  }, 19) + PkgName + StringDecoder.decode(new byte[] {  }, 70) + EventLabel, umengParams);
		}
		else{
			MobclickAgent.onEventObject(activity, eventId, umengParams);
		}
	}

}
