/*
 * Wraps a payment layer and keeps a per-order record of each order's parameters. Lifecycle, query
 * and dialog calls mostly pass straight through to the PayManager and PayBridge singletons. An
 * order call builds the orderTempInfo snapshot through buildPayParams and reports a PluginManager
 * event. It then registers a trade-id listener that copies the snapshot into payInfoCache under
 * the returned product name, and putPayMap mirrors that cache into PrefsStore, where
 * getPayGiftParam reads and optionally removes it. Background threads run the server lookups:
 * consumeOrderLocked and getUnshippedOrderList block on a CountDownLatch for their result, while
 * checkOrderId, checkAndReportPayOnAccount and getUnshippedOrderListInThread report through
 * saveOrderState, PluginManager events or the OrderListCallback.
 */
package app.api.client;

import app.assets.Base64Strings;
import app.assets.LogUtil;
import app.assets.MainThreadRunner;
import app.assets.PrefsStore;
import app.boot.AdSdkManager;
import app.cache.Singleton;
import app.dialog.AdHolder;
import app.dialog.approve.ApproveDialog;
import app.http.client.HttpHelper;
import app.sdk.request.model.RequestParams;
import app.sdk.request.model.ResponseModel;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.deviceinfo.DeviceInfo2;
import com.plugin.pay.base.BasePayAgent;
import com.paybridge.PayBridge;
import com.sdk.plugin.PluginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared through Singleton.getInstance, so every caller of getInstance sees the same payInfoCache,
 * orderTempInfo and unshippedCallback; the anonymous listeners and threads below read these fields
 * through the instance rather than holding their own copies.
 */
public class AdTracker extends Singleton
{
	/**
	 * Product name to a copy of the order snapshot taken when a trade id arrived. Starts empty, is
	 * reloaded from PrefsStore whenever it is null or empty, and can become null after
	 * getPayGiftParam when the store has nothing, in which case putPayMap replaces it with a new
	 * map.
	 */
	private HashMap<String, HashMap<String, String>> payInfoCache = new HashMap<String, HashMap<String, String>>();
	/**
	 * Snapshot of the latest order; each orderPay that calls buildPayParams replaces the
	 * reference, while getPayGiftParam and clearOrderTempInfo empty it in place, and the trade-id
	 * listeners read whatever it holds when they fire.
	 */
	private HashMap<String, String> orderTempInfo = new HashMap<String, String>();
	/**
	 * Receiver for getUnshippedOrderListInThread; while it is null, that method's results are
	 * built and logged but delivered to no one.
	 */
	private OrderListCallback unshippedCallback = null;

	/**
	 * Returns the live map rather than a copy, so the anonymous trade-id listeners write straight
	 * into the current snapshot.
	 */
	public static HashMap<String, String> tempInfoOf(AdTracker vtracker) {
		return vtracker.orderTempInfo;
	}

	/**
	 * Builds a fresh snapshot map with one entry per argument, plus one derived entry whose key
	 * and value depend on vanchorAmount. With vageGender 600 and vanchorAmount 10, the value is
	 * "60" under the first key; with vanchorAmount 0, the value is "600" under a different key.
	 * Logs the order before and after building, and returns a new map each call.
	 */
	private HashMap<String, String> buildPayParams(final String vformatOrder, final int vageGender, final int vannotationIndex, final String vhashQueue, final String vfastKey, final int vanchorAmount, final String voptionsMap, final String vcommandBus) {
		String vtypeInfo = Decrypter.decrypt2(new byte[] { }, 132) + vformatOrder;
		LogUtil.logDebugMessage(StringDecoder.decode(new byte[] { }, 81), vtypeInfo);
		final HashMap<String, String> vtaskResult = new HashMap<String, String>();
		vtaskResult.put(StringDecoder.decode(new byte[] { }, 244), vformatOrder);
		vtaskResult.put(StringDecoder.decode(new byte[] { }, 134), vageGender + "");
		vtaskResult.put(Decrypter.decrypt2(new byte[] { }, 122), voptionsMap);
		vtaskResult.put(Decrypter.decrypt2(new byte[] { }, 81), vannotationIndex + "");
		vtaskResult.put(Decrypter.decrypt2(new byte[] { }, 60), vhashQueue);
		vtaskResult.put(Decrypter.decrypt2(new byte[] { }, 59), vfastKey);
		String shortDecrypt, shortValue;
		// The zero check avoids an ArithmeticException from the integer division below.
		if (vanchorAmount != 0) {
			// Integer division truncates, so 599 / 10 stores "59".
			shortValue = vageGender / vanchorAmount + "";
			shortDecrypt = Decrypter.decrypt2(new byte[] { }, 84);
		} else {
			shortValue = vageGender + "";
			shortDecrypt = StringDecoder.decode(new byte[] { }, 197);
		}
		vtaskResult.put(shortDecrypt, shortValue);
		vtaskResult.put(StringDecoder.decode(new byte[] { }, 170), vanchorAmount + "");
		// Concatenating with "" turns a null vcommandBus into the text "null" instead of storing a
		// null value.
		vtaskResult.put(Decrypter.decrypt2(new byte[] { }, 138), vcommandBus + "");
		String vmodeFlag = Decrypter.decrypt2(new byte[] { }, 12) + vformatOrder;
		LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] { }, 172), vmodeFlag);
		return vtaskResult;
	}

	/**
	 * Static accessor the worker thread in getUnshippedOrderListInThread uses to read the current
	 * callback at delivery time.
	 */
	public static OrderListCallback callbackOf(AdTracker vcontext) {
		return vcontext.unshippedCallback;
	}

	/**
	 * Singleton.getInstance is keyed by the class, so the cast always yields the one shared
	 * AdTracker.
	 */
	public static AdTracker getInstance() {
		return (AdTracker) Singleton.getInstance(AdTracker.class);
	}

	// Reports the checked state (0 or 1) of an order to the pay manager, creating the params if none are stored.
	public void saveOrderState(String vorderId, int vstate) {
		// A state of 0 reports result code 0; any other value, for example 2, takes the second
		// branch and reports 1. If ApiClient already holds PayParams for the order, only their
		// result code changes and they are reported again; otherwise a new PayParams carrying just
		// the order id, a message and the code is reported. Only the second case reaches the
		// closing log, because the first returns early.
		PayParams vstoredParams;
		int vresultCode;
		String vlogTag;
		String vlogMessage;
		if (vstate == 0) {
			vstoredParams = ApiClient.getInstance().findPayParams(vorderId);
			vresultCode = 0;
			if (vstoredParams != null) {
				vstoredParams.setResultCode(vresultCode);
				PayManager.getInstance().reportOrderResult(vstoredParams);
				// Returning here skips the log at the end, which is written only for orders
				// without stored params.
				return;
			}
			PayParams vnewParams = new PayParams();
			vnewParams.setResultMessage(Decrypter.decrypt2(new byte[] { }, 228));
			vnewParams.setOrderId(vorderId);
			vnewParams.setResultCode(0);
			PayManager.getInstance().reportOrderResult(vnewParams);
			vlogTag = StringDecoder.decode(new byte[] { }, 0);
			vlogMessage = StringDecoder.decode(new byte[] { }, 82);
		} else {
			vstoredParams = ApiClient.getInstance().findPayParams(vorderId);
			vresultCode = 1;
			if (vstoredParams != null) {
				vstoredParams.setResultCode(vresultCode);
				PayManager.getInstance().reportOrderResult(vstoredParams);
				return;
			}
			PayParams vnewParams = new PayParams();
			vnewParams.setResultMessage(Decrypter.decrypt2(new byte[] { }, 36));
			vnewParams.setOrderId(vorderId);
			vnewParams.setResultCode(1);
			PayManager.getInstance().reportOrderResult(vnewParams);
			vlogTag = StringDecoder.decode(new byte[] { }, 70);
			vlogMessage = Decrypter.decrypt2(new byte[] { }, 201);
		}
		LogUtil.logDebugEvent(vlogTag, vlogMessage);
	}

	/**
	 * This and the lifecycle methods that follow pass their arguments unchanged to the PayManager
	 * method of the same name and do no work of their own.
	 */
	public void activityOnActivityResult(Activity vactivity, int vrequestCode, int vresultCode, Intent vdata) {
		PayManager.getInstance().activityOnActivityResult(vactivity, vrequestCode, vresultCode, vdata);
	}

	public void activityOnCreate(Activity vactivity) {
		PayManager.getInstance().activityOnCreate(vactivity);
	}

	public void activityOnDestroy(Activity vactivity) {
		PayManager.getInstance().activityOnDestroy(vactivity);
	}

	public void activityOnNewIntent(Intent vintent) {
		PayManager.getInstance().activityOnNewIntent(vintent);
	}

	public void activityOnPause(Activity vactivity) {
		PayManager.getInstance().activityOnPause(vactivity);
	}

	public void activityOnResume(Activity vactivity) {
		PayManager.getInstance().activityOnResume(vactivity);
	}

	public void activityOnStart(Activity vactivity) {
		PayManager.getInstance().activityOnStart(vactivity);
	}

	/**
	 * Forwards the application's base-context attach to PayManager before any other PayManager
	 * setup in this class.
	 */
	public void applicationAttachBaseContext(Application vapplication, Context vcontext) {
		PayManager.getInstance().applicationAttachBaseContext(vapplication, vcontext);
	}

	public void applicationOnCreate(Application vapplication) {
		PayManager.getInstance().applicationOnCreate(vapplication);
	}

	/**
	 * Does nothing but log when the key is null or empty. Otherwise it fills an event map with the
	 * two DeviceInfo2 ids, two fixed pairs and the key. A worker thread asks
	 * ApiClient.fetchHostAddress for a response and, when that response passes the status check,
	 * adds two fields from it. The map is then sent as a PluginManager event, under a second event
	 * name if JSON parsing fails.
	 */
	public void checkAndReportPayOnAccount(final String vbusinessSort) {
		if ((vbusinessSort == null) || (vbusinessSort.length() <= 0)) {
			LogUtil.logDebugEvent(StringDecoder.decode(new byte[] { }, 230), Decrypter.decrypt2(new byte[] { }, 242));
			return;
		}
		HashMap<String, String> vserializeClass = new HashMap<String, String>();
		String vprivacyLevel = DeviceInfo2.getDisplayId();
		vserializeClass.put(Decrypter.decrypt2(new byte[] { }, 141), vprivacyLevel);
		String vvalueType = DeviceInfo2.getSettingsId();
		vserializeClass.put(StringDecoder.decode(new byte[] { }, 177), vvalueType);
		vserializeClass.put(StringDecoder.decode(new byte[] { }, 223), StringDecoder.decode(new byte[] { }, 93));
		vserializeClass.put(StringDecoder.decode(new byte[] { }, 101), StringDecoder.decode(new byte[] { }, 22));
		// The final alias lets the anonymous thread capture the map; the map is filled on the
		// caller thread before the thread starts.
		final HashMap<String, String> vsecurityLevel = vserializeClass;
		vsecurityLevel.put(Decrypter.decrypt2(new byte[] { }, 245), vbusinessSort);
		new Thread() {
			public void run() {
				String vxmlDocument = (ApiClient.getInstance()).fetchHostAddress(vbusinessSort);
				try {
					if (!TextUtils.isEmpty(vxmlDocument)) {
						LogUtil.logDebugEvent(StringDecoder.decode(new byte[] { }, 61), StringDecoder.decode(new byte[] { }, 54) + vxmlDocument);
						JSONObject vresponse = new JSONObject(vxmlDocument);
						// Each condition runs only if the one before it passed. A getString on a
						// key that is absent throws JSONException, which sends the failure event
						// with whatever fields the map holds at that point.
						if (vresponse.has(StringDecoder.decode(new byte[] { }, 255)) && vresponse.getString(StringDecoder.decode(new byte[] { }, 144)).equalsIgnoreCase(StringDecoder.decode(new byte[] { }, 71)) && vresponse.has(Decrypter.decrypt2(new byte[] { }, 143)) && new JSONObject(vresponse.getString(StringDecoder.decode(new byte[] { }, 215))).has(StringDecoder.decode(new byte[] { }, 190))) {
							vsecurityLevel.put(Decrypter.decrypt2(new byte[] { }, 212), vresponse.getString(StringDecoder.decode(new byte[] { }, 133)));
							vsecurityLevel.put(Decrypter.decrypt2(new byte[] { }, 144), vresponse.getString(Decrypter.decrypt2(new byte[] { }, 105)));
						}
					}
					// Sent even when the response was empty or failed the check, in which case the
					// map holds only the fields added before the thread started.
					PluginManager.getInstance().event((AdSdkManager.getSdkInstance()).getContext(), StringDecoder.decode(new byte[] { }, 33), vsecurityLevel);
				} catch (JSONException vequalMatches) {
					vequalMatches.printStackTrace();
					PluginManager.getInstance().event((AdSdkManager.getSdkInstance()).getContext(), Decrypter.decrypt2(new byte[] { }, 244), vsecurityLevel);
				}
			}
		}.start();
	}

	/**
	 * The id must not be null, because length() is called on it directly; an empty id starts no
	 * thread. The worker builds a URL from DeviceInfo2.getEncryptedToken followed by the Base64 of
	 * a one-field JSON object holding the id, and sends a GET through HttpHelper. A matching outer
	 * and inner status calls saveOrderState(id, 0); any other non-empty response calls
	 * saveOrderState(id, 1). An empty response or a JSONException reports nothing.
	 */
	public void checkOrderId(final String vconstructor) {
		if (vconstructor.length() > 0) {
			new Thread() {
				public void run() {
					String vlookupNames = DeviceInfo2.getEncryptedToken(Decrypter.decrypt2(new byte[] { }, 33), Decrypter.decrypt2(new byte[] { }, 32));
					JSONObject vlocaleTag = new JSONObject();
					String vcandidateIndex = StringDecoder.decode(new byte[] { }, 55);
					try {
						vlocaleTag.put(vcandidateIndex, vconstructor);
						// The URL is the token string with the Base64 text appended directly, with
						// no separator added here.
						String vhostAddress = vlookupNames + Base64Strings.encode(vlocaleTag.toString());
						HttpHelper vbaseTag = new HttpHelper();
						String vgroupIndex = vbaseTag.get(vhostAddress).asString();
						if (!TextUtils.isEmpty(vgroupIndex)) {
							JSONObject vtranslations = new JSONObject(vgroupIndex);
							if ((vtranslations.has(StringDecoder.decode(new byte[] { }, 168))) && (vtranslations.getString(StringDecoder.decode(new byte[] { }, 72)).equalsIgnoreCase(StringDecoder.decode(new byte[] { }, 0))) && (vtranslations.has(StringDecoder.decode(new byte[] { }, 48)))) {
								// The nested object is parsed from a string field of the outer
								// response, so a malformed inner string throws JSONException and
								// no state is saved.
								vtranslations = new JSONObject(vtranslations.getString(Decrypter.decrypt2(new byte[] { }, 214)));
								if ((vtranslations.has(Decrypter.decrypt2(new byte[] { }, 129))) && (vtranslations.getString(Decrypter.decrypt2(new byte[] { }, 173)).equalsIgnoreCase(StringDecoder.decode(new byte[] { }, 68)))) {
									AdTracker.this.saveOrderState(vconstructor, 0);
									return;
								}
							} else {
								String vtypeLabel = StringDecoder.decode(new byte[] { }, 137);
								LogUtil.logDebugEvent(vtypeLabel, vgroupIndex);
							}
							// Reached both when the outer check fails (after the log above) and
							// when the outer check passes but the inner status does not match.
							AdTracker.this.saveOrderState(vconstructor, 1);
						}
					} catch (JSONException vservice) {
						vservice.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * Clears in place, so the trade-id listeners, which read the same map through tempInfoOf, then
	 * find it empty and skip putPayMap.
	 */
	public void clearOrderTempInfo() {
		String vserviceType = Decrypter.decrypt2(new byte[] { }, 149);
		String voldLabel = Decrypter.decrypt2(new byte[] { }, 153);
		LogUtil.logDebugMessage(vserviceType, voldLabel);
		orderTempInfo.clear();
	}

	/**
	 * Blocks the calling thread until a worker thread gets a result from ApiClient.resolveHost. It
	 * returns "" when resolveHost gives null, and otherwise a JSON string with five fields: body,
	 * error message, success flag, message and status code. If building that JSON throws, the slot
	 * is never set and null is returned.
	 */
	public String consumeOrderLocked(final String vconstructor) {
		final CountDownLatch vrenamed = new CountDownLatch(1);
		// The one-element array lets the anonymous Runnable hand its result back; countDown in the
		// worker and await here also guarantee the caller sees the value written before countDown.
		final String[] voldValue = new String[1];
		new Thread(new Runnable() {
			public void run() {
				try {
					ResponseModel vresequenced = ApiClient.getInstance().resolveHost(vconstructor);
					if (vresequenced == null) {
						voldValue[0] = "";
					} else {
						JSONObject vsecondElement = new JSONObject();
						String vreferenceColumn = StringDecoder.decode(new byte[] { }, 207);
						vsecondElement.put(vreferenceColumn, vresequenced.getBody());
						vreferenceColumn = StringDecoder.decode(new byte[] { }, 171);
						vsecondElement.put(vreferenceColumn, vresequenced.getErrorMessage());
						vreferenceColumn = StringDecoder.decode(new byte[] { }, 229);
						vsecondElement.put(vreferenceColumn, vresequenced.isSuccess());
						vreferenceColumn = StringDecoder.decode(new byte[] { }, 174);
						vsecondElement.put(vreferenceColumn, vresequenced.getMessage());
						vreferenceColumn = Decrypter.decrypt2(new byte[] { }, 152);
						vsecondElement.put(vreferenceColumn, vresequenced.getStatusCode());
						voldValue[0] = vsecondElement.toString();
					}
				} catch (JSONException vreferenced) {
					vreferenced.printStackTrace();
				} finally {
					// In finally, so the latch is released even when a JSONException or an
					// unchecked exception ends the worker, and the caller never waits forever on a
					// failed worker.
					vrenamed.countDown();
				}
			}
		}).start();
		try {
			// If the caller is interrupted, the wait ends early and the method returns whatever
			// the slot holds at that moment, which may still be null.
			vrenamed.await();
		} catch (InterruptedException vparsedTime) {
			vparsedTime.printStackTrace();
		}
		String vtypeInfo = Decrypter.decrypt2(new byte[] { }, 132) + voldValue[0];
		LogUtil.logDebugMessage(StringDecoder.decode(new byte[] { }, 247), vtypeInfo);
		return voldValue[0];
	}

	/**
	 * Null when PayManager has no channel registered for the default pay type; the orderPay
	 * overloads treat that null as "no fee config".
	 */
	public ConfigReader getDefaultFeeInfo() {
		return getFeeInfo(getDefaultPayType());
	}

	public int getDefaultPayType() {
		return PayBridge.getDefaultPayType();
	}

	/**
	 * Looks the channel up by pay type in PayManager and returns its fee config, or null when no
	 * channel has that type.
	 */
	public ConfigReader getFeeInfo(int vannotationIndex) {
		BasePayAgent vpayAgent = PayManager.getInstance().findPayChannel(vannotationIndex);
		if (vpayAgent != null) {
			return vpayAgent.getFeeInfo();
		}
		return null;
	}

	public int getMarketType() {
		return PayBridge.getMarketType();
	}

	/**
	 * Returns the live snapshot, not a copy; the close button in showPayFailDialog reads order
	 * fields from it.
	 */
	public HashMap<String, String> getOrderTempInfo() {
		String vserviceType = Decrypter.decrypt2(new byte[] { }, 146);
		String vmodeFlag = Decrypter.decrypt2(new byte[] { }, 47);
		LogUtil.logDebugMessage(vserviceType, vmodeFlag);
		return orderTempInfo;
	}

	/**
	 * Always empties orderTempInfo first. Loads the cache from PrefsStore when it is null or empty
	 * and returns null if the store holds nothing. With vcachePolicy true, the entry is also
	 * removed and the whole cache is written back, so it is handed out only once. For example,
	 * with cache {A, B}, calling ("A", true) returns A's map and leaves {B} both in memory and in
	 * the store.
	 */
	public HashMap<String, String> getPayGiftParam(String vformatOrder, boolean vcachePolicy) {
		String vmodeName = StringDecoder.decode(new byte[] { }, 173) + vformatOrder;
		LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] { }, 233), vmodeName);
		orderTempInfo.clear();
		// The second half repeats the null test, so the whole condition is simply "null or empty".
		if ((payInfoCache == null) || ((payInfoCache != null) && (payInfoCache.isEmpty()))) {
			payInfoCache = PrefsStore.getNestedMap(StringDecoder.decode(new byte[] { }, 4));
			LogUtil.logDebugMessage(StringDecoder.decode(new byte[] { }, 126), StringDecoder.decode(new byte[] { }, 60));
			if (payInfoCache == null) {
				return null;
			}
		}
		HashMap<String, String> vxmlDocument = payInfoCache.get(vformatOrder);
		if (vcachePolicy) {
			String vupdateInterval = Decrypter.decrypt2(new byte[] { }, 90) + vformatOrder;
			LogUtil.logDebugMessage(StringDecoder.decode(new byte[] { }, 8), vupdateInterval);
			// Removal comes before the rewrite so the stored copy no longer holds the returned
			// entry; the local variable still refers to the removed map, so it is returned as
			// usual.
			payInfoCache.remove(vformatOrder);
			HashMap<String, JSONObject> vtransitionLabel = new HashMap<String, JSONObject>();
			for (String vmodeLabel : payInfoCache.keySet()) {
				HashMap<String, String> vcoverageGroup = payInfoCache.get(vmodeLabel);
				// Each inner string map is turned into a JSONObject because PrefsStore.putMap
				// takes JSON values.
				vtransitionLabel.put(vmodeLabel, new JSONObject(vcoverageGroup));
			}
			PrefsStore.putMap(StringDecoder.decode(new byte[] { }, 136), vtransitionLabel);
		}
		String vnegationLabel = Decrypter.decrypt2(new byte[] { }, 141) + payInfoCache.size();
		LogUtil.logDebugMessage(StringDecoder.decode(new byte[] { }, 110), vnegationLabel);
		return vxmlDocument;
	}

	public int getPayOperator() {
		return PayBridge.getPayOperator();
	}

	/**
	 * Blocks like consumeOrderLocked while a worker thread loads the list from
	 * ApiClient.loadServerList. A null or empty list gives code -1 with an empty array; otherwise
	 * code 200 with one object per order, holding order id, product id, name, price, pay type,
	 * creation time and extra. A JSONException is only logged, so null is returned.
	 */
	public String getUnshippedOrderList() {
		final CountDownLatch vrenamed = new CountDownLatch(1);
		final String[] voldValue = new String[1];
		new Thread(new Runnable() {
			public void run() {
				JSONObject vlocaleTag = new JSONObject();
				List<RequestParams> vquadraticRate = ApiClient.getInstance().loadServerList();
				try {
					if ((vquadraticRate == null) || (vquadraticRate.size() == 0)) {
						String vsplitIndex = StringDecoder.decode(new byte[] { }, 212);
						vlocaleTag.put(vsplitIndex, -1);
						vsplitIndex = StringDecoder.decode(new byte[] { }, 4);
						vlocaleTag.put(vsplitIndex, new JSONArray());
					} else {
						JSONArray vmodeLabel = new JSONArray();
						for (int i = 0; i < vquadraticRate.size(); i++) {
							JSONObject vcoverageGroup = new JSONObject();
							String vnegationLabel = StringDecoder.decode(new byte[] { }, 246);
							vcoverageGroup.put(vnegationLabel, vquadraticRate.get(i).getOrderId());
							vnegationLabel = StringDecoder.decode(new byte[] { }, 157);
							vcoverageGroup.put(vnegationLabel, vquadraticRate.get(i).getProductId());
							vnegationLabel = Decrypter.decrypt2(new byte[] { }, 186);
							vcoverageGroup.put(vnegationLabel, vquadraticRate.get(i).getProductName());
							vnegationLabel = StringDecoder.decode(new byte[] { }, 201);
							vcoverageGroup.put(vnegationLabel, vquadraticRate.get(i).getPrice());
							vnegationLabel = Decrypter.decrypt2(new byte[] { }, 202);
							vcoverageGroup.put(vnegationLabel, vquadraticRate.get(i).getPayType());
							vnegationLabel = Decrypter.decrypt2(new byte[] { }, 62);
							vcoverageGroup.put(vnegationLabel, vquadraticRate.get(i).getCreateTime());
							vnegationLabel = StringDecoder.decode(new byte[] { }, 48);
							vcoverageGroup.put(vnegationLabel, vquadraticRate.get(i).getExtra());
							// Putting at index i keeps the array in the same order as the list;
							// two orders give entries 0 and 1.
							vmodeLabel.put(i, vcoverageGroup);
						}
						String vqueryType = StringDecoder.decode(new byte[] { }, 4);
						vlocaleTag.put(vqueryType, 200);
						vqueryType = Decrypter.decrypt2(new byte[] { }, 130);
						vlocaleTag.put(vqueryType, vmodeLabel);
					}
					voldValue[0] = vlocaleTag.toString();
				} catch (JSONException vprocessedCount) {
					String vmodeFlag = Decrypter.decrypt2(new byte[] { }, 89);
					String verrorText = Decrypter.decrypt2(new byte[] { }, 34) + vprocessedCount.toString();
					LogUtil.logDebugMessage(vmodeFlag, verrorText);
				} finally {
					vrenamed.countDown();
				}
			}
		}).start();
		try {
			// As in consumeOrderLocked, an interrupt ends the wait early and the current slot
			// value, possibly null, is returned.
			vrenamed.await();
		} catch (InterruptedException vereTime) {
			vereTime.printStackTrace();
		}
		String vtypeInfo = StringDecoder.decode(new byte[] { }, 102) + voldValue[0];
		String vmodeFlag = Decrypter.decrypt2(new byte[] { }, 191);
		LogUtil.logDebugMessage(vmodeFlag, vtypeInfo);
		return voldValue[0];
	}

	/**
	 * Builds the same kind of JSON as getUnshippedOrderList but returns at once and delivers the
	 * result through the OrderListCallback on the worker thread. The result code is 0 for a null
	 * or empty list, 1 when orders were found, and -1 with an empty array when a JSONException
	 * occurs. Nothing is delivered while no callback is set.
	 */
	public void getUnshippedOrderListInThread() {
		new Thread(new Runnable() {
			public void run() {
				JSONObject vlocaleTag = new JSONObject();
				List<RequestParams> vquadraticRate = ApiClient.getInstance().loadServerList();
				int viterationFlow;
				try {
					if ((vquadraticRate == null) || (vquadraticRate.size() == 0)) {
						String vsplitIndex = Decrypter.decrypt2(new byte[] { }, 65);
						vlocaleTag.put(vsplitIndex, -1);
						vsplitIndex = StringDecoder.decode(new byte[] { }, 109);
						vlocaleTag.put(vsplitIndex, new JSONArray());
						// The callback code (0 or 1) is separate from the code stored inside the
						// JSON (-1 or 200), so receivers can check either.
						viterationFlow = 0;
					} else {
						JSONArray vmodeLabel = new JSONArray();
						for (int i = 0; i < vquadraticRate.size(); i++) {
							JSONObject vcoverageGroup = new JSONObject();
							String vnegationLabel = Decrypter.decrypt2(new byte[] { }, 213);
							vcoverageGroup.put(vnegationLabel, vquadraticRate.get(i).getOrderId());
							vnegationLabel = Decrypter.decrypt2(new byte[] { }, 5);
							vcoverageGroup.put(vnegationLabel, vquadraticRate.get(i).getProductId());
							vnegationLabel = StringDecoder.decode(new byte[] { }, 16);
							vcoverageGroup.put(vnegationLabel, vquadraticRate.get(i).getProductName());
							vnegationLabel = Decrypter.decrypt2(new byte[] { }, 93);
							vcoverageGroup.put(vnegationLabel, vquadraticRate.get(i).getPrice());
							vnegationLabel = StringDecoder.decode(new byte[] { }, 221);
							vcoverageGroup.put(vnegationLabel, vquadraticRate.get(i).getPayType());
							vnegationLabel = StringDecoder.decode(new byte[] { }, 224);
							vcoverageGroup.put(vnegationLabel, vquadraticRate.get(i).getCreateTime());
							vnegationLabel = StringDecoder.decode(new byte[] { }, 23);
							vcoverageGroup.put(vnegationLabel, vquadraticRate.get(i).getExtra());
							vmodeLabel.put(i, vcoverageGroup);
						}
						vlocaleTag.put(StringDecoder.decode(new byte[] { }, 53), 200);
						String vnegationLabel = Decrypter.decrypt2(new byte[] { }, 247);
						vlocaleTag.put(vnegationLabel, vmodeLabel);
						viterationFlow = 1;
					}
				} catch (JSONException vprocessedCount) {
					// on a JSON error the callback gets a failure result with an empty list
					try {
						JSONObject vfailureResult = new JSONObject();
						vfailureResult.put(StringDecoder.decode(new byte[] { }, 10), -1);
						vfailureResult.put(StringDecoder.decode(new byte[] { }, 204), new JSONArray());
						// Read again at delivery time, so a callback set after the thread started
						// still receives the result.
						if (callbackOf(AdTracker.this) != null) {
							callbackOf(AdTracker.this).onResult(-1, vfailureResult.toString());
						}
					} catch (JSONException vignored) {
					}
					return;
				}
				String vmodeFlag = StringDecoder.decode(new byte[] { }, 156);
				String vupdateInterval = StringDecoder.decode(new byte[] { }, 46) + vlocaleTag.toString();
				LogUtil.logDebugMessage(vmodeFlag, vupdateInterval);
				if (callbackOf(AdTracker.this) != null) {
					callbackOf(AdTracker.this).onResult(viterationFlow, vlocaleTag.toString());
				}
			}
		}).start();
	}

	/**
	 * Passes the context to PayManager; the other PayManager-backed methods here depend on
	 * whatever that setup registers.
	 */
	public void init(Context vcontext) {
		PayManager.getInstance().init(vcontext);
	}

	/**
	 * This and the query and open methods that follow return or trigger PayManager's own behaviour
	 * with no work here.
	 */
	public boolean isCertificationed() {
		return PayManager.getInstance().isCertificationed();
	}

	public boolean isExitGame() {
		return PayManager.getInstance().isExitGame();
	}

	public boolean isMoreGame() {
		return PayManager.getInstance().isMoreGame();
	}

	public boolean openAppraise() {
		return PayManager.getInstance().openAppraise();
	}

	public void openCertification(PayManager.CertificationListener vcCertificationListener) {
		PayManager.getInstance().openCertification(vcCertificationListener);
	}

	public void openExitGame() {
		PayManager.getInstance().openExitGame();
	}

	public boolean openMarket(String vpackageName) {
		return PayManager.getInstance().openMarket(vpackageName);
	}

	public void openMoreGame() {
		PayManager.getInstance().openMoreGame();
	}

	/**
	 * Reads each order field from vpayInfo, falling back to a default when the key is absent.
	 * Price, pay type and ratio go through Integer.parseInt, so a non-numeric value throws
	 * NumberFormatException before anything is sent. With a nonzero vpayMode, the default fee
	 * config overrides price and name. The method then stores the snapshot, reports a
	 * PluginManager event, registers a trade-id listener and pays through orderPay(Map).
	 */
	public void orderPay(int vpayMode, HashMap<String, String> vpayInfo) {
		LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] { }, 133), Decrypter.decrypt2(new byte[] { }, 17));
		String vproductId = vpayInfo.get(StringDecoder.decode(new byte[] { }, 71)) == null ? StringDecoder.decode(new byte[] { }, 197) : vpayInfo.get(Decrypter.decrypt2(new byte[] { }, 100));
		String vlogText = Decrypter.decrypt2(new byte[] { }, 60) + vproductId;
		LogUtil.logDebugMessage(StringDecoder.decode(new byte[] { }, 66), vlogText);
		int vprice = Integer.parseInt(vpayInfo.get(StringDecoder.decode(new byte[] { }, 17)) == null ? Decrypter.decrypt2(new byte[] { }, 226) : vpayInfo.get(Decrypter.decrypt2(new byte[] { }, 136)));
		vlogText = StringDecoder.decode(new byte[] { }, 22) + vprice;
		LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] { }, 152), vlogText);
		int vpayType = Integer.parseInt(vpayInfo.get(Decrypter.decrypt2(new byte[] { }, 215)) == null ? "" + getDefaultPayType() : vpayInfo.get(StringDecoder.decode(new byte[] { }, 191)));
		vlogText = Decrypter.decrypt2(new byte[] { }, 207) + vpayType;
		LogUtil.logDebugMessage(StringDecoder.decode(new byte[] { }, 55), vlogText);
		String vsubject = vpayInfo.get(Decrypter.decrypt2(new byte[] { }, 238)) == null ? "" : vpayInfo.get(StringDecoder.decode(new byte[] { }, 125));
		vlogText = StringDecoder.decode(new byte[] { }, 228) + vsubject;
		LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] { }, 126), vlogText);
		String vbody = vpayInfo.get(Decrypter.decrypt2(new byte[] { }, 240)) == null ? "" : vpayInfo.get(StringDecoder.decode(new byte[] { }, 178));
		int vratio = Integer.parseInt(vpayInfo.get(Decrypter.decrypt2(new byte[] { }, 124)) == null ? StringDecoder.decode(new byte[] { }, 17) : vpayInfo.get(Decrypter.decrypt2(new byte[] { }, 184)));
		vlogText = Decrypter.decrypt2(new byte[] { }, 164) + vratio;
		LogUtil.logDebugMessage(StringDecoder.decode(new byte[] { }, 243), vlogText);
		String vextra = vpayInfo.get(StringDecoder.decode(new byte[] { }, 142)) == null ? "" : vpayInfo.get(Decrypter.decrypt2(new byte[] { }, 2));
		vlogText = Decrypter.decrypt2(new byte[] { }, 75) + vextra;
		LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] { }, 152), vlogText);
		String vnotify = vpayInfo.get(Decrypter.decrypt2(new byte[] { }, 29)) == null ? "" : vpayInfo.get(StringDecoder.decode(new byte[] { }, 14));
		vlogText = Decrypter.decrypt2(new byte[] { }, 59) + vnotify;
		LogUtil.logDebugMessage(StringDecoder.decode(new byte[] { }, 37), vlogText);
		String vuserTag = vpayInfo.get(Decrypter.decrypt2(new byte[] { }, 148)) == null ? "" : vpayInfo.get(Decrypter.decrypt2(new byte[] { }, 196));
		vlogText = StringDecoder.decode(new byte[] { }, 222) + vuserTag;
		LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] { }, 48), vlogText);
		String vdescription = vpayInfo.get(StringDecoder.decode(new byte[] { }, 30)) == null ? "" : vpayInfo.get(Decrypter.decrypt2(new byte[] { }, 141));
		vlogText = Decrypter.decrypt2(new byte[] { }, 154) + vdescription;
		LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] { }, 131), vlogText);
		String vroleTag = vpayInfo.get(StringDecoder.decode(new byte[] { }, 147)) == null ? "" : vpayInfo.get(Decrypter.decrypt2(new byte[] { }, 41));
		vlogText = StringDecoder.decode(new byte[] { }, 186) + vroleTag;
		LogUtil.logDebugMessage(StringDecoder.decode(new byte[] { }, 9), vlogText);
		String vserverTag = vpayInfo.get(StringDecoder.decode(new byte[] { }, 114)) == null ? "" : vpayInfo.get(StringDecoder.decode(new byte[] { }, 179));
		vlogText = StringDecoder.decode(new byte[] { }, 40) + vserverTag;
		LogUtil.logDebugMessage(StringDecoder.decode(new byte[] { }, 32), vlogText);
		String vchannel = vpayInfo.get(Decrypter.decrypt2(new byte[] { }, 4)) == null ? Decrypter.decrypt2(new byte[] { }, 109) : vpayInfo.get(StringDecoder.decode(new byte[] { }, 82));
		vlogText = StringDecoder.decode(new byte[] { }, 29) + vchannel;
		LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] { }, 87), vlogText);
		String vextraJson = vpayInfo.get(StringDecoder.decode(new byte[] { }, 154)) == null ? "" : vpayInfo.get(StringDecoder.decode(new byte[] { }, 38));
		vlogText = StringDecoder.decode(new byte[] { }, 119) + vextraJson;
		LogUtil.logDebugMessage(StringDecoder.decode(new byte[] { }, 17), vlogText);
		// Mode 0 skips the fee lookup, so the price and name from vpayInfo are used as given.
		if (vpayMode == 0) {
			vlogText = Decrypter.decrypt2(new byte[] { }, 235) + vpayMode;
			LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] { }, 150), vlogText);
		} else {
			vlogText = Decrypter.decrypt2(new byte[] { }, 105) + vpayMode;
			LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] { }, 234), vlogText);
			// When no fee config exists for the default pay type, the map's own values are kept
			// and the order still proceeds.
			ConfigReader vgroupedCount = getDefaultFeeInfo();
			if (vgroupedCount != null) {
				ConfigReader.ConfigEntry vmergeSettings = vgroupedCount.findEntryByName(vproductId);
				if (vmergeSettings == null) {
					LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] { }, 206), Decrypter.decrypt2(new byte[] { }, 19));
					// With a fee config but no entry for the product, the method stops here: no
					// snapshot, no event and no payment.
					return;
				}
				// the fee config overrides the price and name taken from the map
				vprice = vmergeSettings.getOrder();
				String ventryName = vmergeSettings.getTitle();
				// The overridden values are written back into the caller's vpayInfo, so the
				// payment JSON built at the end carries the configured price and title.
				vpayInfo.put(Decrypter.decrypt2(new byte[] { }, 230), Integer.toString(vprice));
				vpayInfo.put(StringDecoder.decode(new byte[] { }, 34), ventryName);
				if (vdescription == null || vdescription.length() <= 0) {
					vpayInfo.put(StringDecoder.decode(new byte[] { }, 14), vmergeSettings.describe());
				}
			}
		}
		// Argument order matters: price is divided by ratio for the derived entry, so price 600
		// with ratio 10 stores "60", and ratio 0 stores the price unchanged under the other key.
		orderTempInfo = buildPayParams(vproductId, vprice, vpayType, vsubject, vbody, vratio, vextra, vnotify);
		HashMap<String, String> vnatureIndex = new HashMap<String, String>();
		String vprivacyLabel = DeviceInfo2.getDisplayId();
		vnatureIndex.put(Decrypter.decrypt2(new byte[] { }, 90), vprivacyLabel);
		vprivacyLabel = DeviceInfo2.getSettingsId();
		vnatureIndex.put(Decrypter.decrypt2(new byte[] { }, 140), vprivacyLabel);
		vnatureIndex.put(Decrypter.decrypt2(new byte[] { }, 171), vsubject);
		vnatureIndex.put(StringDecoder.decode(new byte[] { }, 143), vbody);
		vnatureIndex.put(StringDecoder.decode(new byte[] { }, 240), "" + vprice);
		vnatureIndex.put(Decrypter.decrypt2(new byte[] { }, 204), "" + vratio);
		vnatureIndex.put(Decrypter.decrypt2(new byte[] { }, 202), vnotify);
		vnatureIndex.put(Decrypter.decrypt2(new byte[] { }, 204), "" + vpayType);
		vnatureIndex.put(StringDecoder.decode(new byte[] { }, 58), vextra);
		vnatureIndex.put(StringDecoder.decode(new byte[] { }, 255), vchannel);
		// The extra JSON is merged into the event first; if parsing throws, the put below is
		// skipped, so the snapshot gets no extra-JSON entry and the failure is only logged.
		if (vextraJson != null && vextraJson.length() > 0) {
			try {
				vnatureIndex.putAll(PrefsStore.jsonToStringMap(vextraJson));
				orderTempInfo.put(StringDecoder.decode(new byte[] { }, 11), vextraJson);
			} catch (Exception vautoSave) {
				String vprocessId = Decrypter.decrypt2(new byte[] { }, 121) + vautoSave.toString();
				LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] { }, 214), vprocessId);
			}
		}
		// Wall-clock milliseconds, stored in the snapshot as its creation time.
		String vpackageName = String.valueOf(System.currentTimeMillis());
		orderTempInfo.put(StringDecoder.decode(new byte[] { }, 213), vpackageName);
		PluginManager.getInstance().event((AdSdkManager.getSdkInstance()).getContext(), StringDecoder.decode(new byte[] { }, 29), vnatureIndex);
		// Set before paying, so the listener is in place for this order's trade id. It stores the
		// snapshot only for product names longer than one character and only if the snapshot is
		// non-empty when the callback runs. Because it reads orderTempInfo at that moment, a later
		// order or a clear changes what gets stored.
		setTradeIdListener(new PayManager.OrderListener() {
			@Override
			public void onTradeId(PayParams vparameters) {
				String vbusinessType = vparameters.getProductName();
				if ((vbusinessType != null) && (vbusinessType.length() > 1) && (tempInfoOf(AdTracker.this) != null) && (!tempInfoOf(AdTracker.this).isEmpty())) {
					tempInfoOf(AdTracker.this).put(StringDecoder.decode(new byte[] { }, 99), vbusinessType);
					AdTracker.this.putPayMap(vbusinessType, tempInfoOf(AdTracker.this));
				}
			}

			@Override
			public void onTradeIdFailed() {
			}
		});
		// Copying into a Map<String, Object> lets orderPay(Map) add an integer pay type without
		// altering vpayInfo's value type.
		orderPay(new HashMap<String, Object>(vpayInfo));
	}

	/**
	 * Pays by product name with an empty task config, through the fee-config lookup in
	 * orderPay(String, String).
	 */
	public void orderPay(String vappInfo) {
		orderPay(vappInfo, "");
	}

	/**
	 * Uses the default pay type and an empty task config.
	 */
	public void orderPay(String vbusinessLocation, int vscriptBody) {
		orderPay(vbusinessLocation, vscriptBody, getDefaultPayType(), "");
	}

	/**
	 * Passes an empty last argument to PayBridge.pay.
	 */
	public void orderPay(String vbusinessLocation, int vscriptBody, int vappInfo, String vlineId) {
		PayBridge.pay(vbusinessLocation, vscriptBody, vappInfo, vlineId, "");
	}

	public void orderPay(String vconstructor, int vscriptBody, int vappInfo, String vtaskConfig, String vnatureIndex) {
		PayBridge.pay(vconstructor, vscriptBody, vappInfo, vtaskConfig, vnatureIndex);
	}

	/**
	 * Stores a snapshot from the first eight values; vscriptBody is divided by vgroupAlias for the
	 * derived entry, so 600 and 10 give "60". Reports an event with the device ids and nine of the
	 * inputs, then registers a trade-id listener. The payment itself goes through orderPay(String,
	 * String). That call takes its price from the default fee config entry named vbusinessLocation
	 * rather than from vscriptBody, and starts nothing if no such entry exists.
	 */
	public void orderPay(String vbusinessLocation, int vscriptBody, int vappInfo, String vtaskConfig, String vnatureIndex, int vgroupAlias, String vcolorRange, String vassignedCategory, String vrequiredFormat, String vmediaConstraint) {
		Log.d(StringDecoder.decode(new byte[] { }, 51), Decrypter.decrypt2(new byte[] { }, 170));
		orderTempInfo = buildPayParams(vbusinessLocation, vscriptBody, vappInfo, vtaskConfig, vnatureIndex, vgroupAlias, vcolorRange, vassignedCategory);
		HashMap<String, String> vserializeClass = new HashMap<String, String>();
		String vrequestLabel = StringDecoder.decode(new byte[] { }, 104);
		String vprivacyLevel = DeviceInfo2.getDisplayId();
		vserializeClass.put(vrequestLabel, vprivacyLevel);
		vrequestLabel = Decrypter.decrypt2(new byte[] { }, 246);
		vprivacyLevel = DeviceInfo2.getSettingsId();
		vserializeClass.put(vrequestLabel, vprivacyLevel);
		vserializeClass.put(StringDecoder.decode(new byte[] { }, 236), vtaskConfig);
		vserializeClass.put(Decrypter.decrypt2(new byte[] { }, 192), vnatureIndex);
		vserializeClass.put(Decrypter.decrypt2(new byte[] { }, 75), vscriptBody + "");
		vserializeClass.put(Decrypter.decrypt2(new byte[] { }, 62), vgroupAlias + "");
		vserializeClass.put(StringDecoder.decode(new byte[] { }, 46), vassignedCategory);
		vserializeClass.put(Decrypter.decrypt2(new byte[] { }, 145), vappInfo + "");
		vserializeClass.put(StringDecoder.decode(new byte[] { }, 113), vcolorRange);
		vserializeClass.put(StringDecoder.decode(new byte[] { }, 119), vmediaConstraint);
		String vnodeName = String.valueOf(System.currentTimeMillis());
		// Adds the creation time after buildPayParams, since that method returns a fresh map
		// without it.
		orderTempInfo.put(Decrypter.decrypt2(new byte[] { }, 233), vnodeName);
		PluginManager.getInstance().event((AdSdkManager.getSdkInstance()).getContext(), Decrypter.decrypt2(new byte[] { }, 169), vserializeClass);
		setTradeIdListener(new PayManager.OrderListener() {
			@Override
			public void onTradeId(PayParams vparameters) {
				final String vbusinessType = vparameters.getProductName();
				String vprocessId = Decrypter.decrypt2(new byte[] { }, 174) + vbusinessType;
				String vgroupLabel = StringDecoder.decode(new byte[] { }, 25);
				LogUtil.logDebugMessage(vgroupLabel, vprocessId);
				// Product names of zero or one character are ignored, so nothing is stored for
				// them.
				if ((vbusinessType != null) && (vbusinessType.length() > 1)) {
					vgroupLabel = Decrypter.decrypt2(new byte[] { }, 236);
					String vtypeLabel = StringDecoder.decode(new byte[] { }, 236);
					LogUtil.logDebugMessage(vgroupLabel, vtypeLabel);
					// An empty snapshot, after clearOrderTempInfo or getPayGiftParam, means there
					// is nothing to store for this trade id.
					if ((tempInfoOf(AdTracker.this) != null) && (!tempInfoOf(AdTracker.this).isEmpty())) {
						vgroupLabel = StringDecoder.decode(new byte[] { }, 235);
						tempInfoOf(AdTracker.this).put(vgroupLabel, vbusinessType);
						String vvalueType = Decrypter.decrypt2(new byte[] { }, 242) + vbusinessType;
						final String vmodeName = Decrypter.decrypt2(new byte[] { }, 210);
						LogUtil.logDebugMessage(vmodeName, vvalueType);
						final String vschemaName = vbusinessType;
						// putPayMap clones the snapshot, so clearing or replacing orderTempInfo
						// afterwards leaves the stored entry intact.
						AdTracker.this.putPayMap(vschemaName, tempInfoOf(AdTracker.this));
					}
				}
			}

			@Override
			public void onTradeIdFailed() {
			}
		});
		LogUtil.logDebugMessage(StringDecoder.decode(new byte[] { }, 17), StringDecoder.decode(new byte[] { }, 15));
		orderPay(vbusinessLocation, vrequiredFormat);
	}

	/**
	 * Keeps the given task config and fills in the default pay type.
	 */
	public void orderPay(String vbusinessLocation, int vscriptBody, String vtaskConfig) {
		orderPay(vbusinessLocation, vscriptBody, getDefaultPayType(), vtaskConfig);
	}

	/**
	 * Needs a fee config entry named after the product. If the config or the entry is missing,
	 * nothing is paid and no error is reported. Otherwise the entry's getOrder value becomes the
	 * price and the default pay type is used.
	 */
	public void orderPay(String vconstructor, String vtaskConfig) {
		ConfigReader vgroupedCount = getDefaultFeeInfo();
		if (vgroupedCount != null) {
			ConfigReader.ConfigEntry vmergeSettings = vgroupedCount.findEntryByName(vconstructor);
			if ((vmergeSettings != null)) {
				final int vscriptBody = vmergeSettings.getOrder();
				int vappInfo = getDefaultPayType();
				orderPay(vconstructor, vscriptBody, vappInfo, vtaskConfig);
			}
		}
	}

	/**
	 * A null map is ignored. When the pay-type key is absent, the default pay type is put into the
	 * caller's map, which is then serialized whole to JSON for PayBridge.payWithJson.
	 */
	public void orderPay(Map<String, Object> vcontext) {
		if (vcontext != null) {
			if (!vcontext.containsKey(Decrypter.decrypt2(new byte[] { }, 28))) {
				int vwordLength = getDefaultPayType();
				vcontext.put(Decrypter.decrypt2(new byte[] { }, 29), vwordLength);
			}
			JSONObject vdeltaValue = new JSONObject(vcontext);
			String vmodeLabel = Decrypter.decrypt2(new byte[] { }, 245) + vdeltaValue.toString();
			LogUtil.logDebugMessage(StringDecoder.decode(new byte[] { }, 53), vmodeLabel);
			PayBridge.payWithJson(vdeltaValue.toString());
		}
	}

	/**
	 * Loads the cache from PrefsStore when it is null or empty, or starts a new map if the store
	 * holds none. It then stores a copy of the snapshot under the product name, replacing any
	 * earlier entry for that name, and writes the whole cache back to the store as JSON objects.
	 */
	public void putPayMap(String vconstructor, HashMap<String, String> vxmlDocument) {
		String vtypeInfo = StringDecoder.decode(new byte[] { }, 252);
		String vwildcardPattern = Decrypter.decrypt2(new byte[] { }, 43);
		LogUtil.logDebugMessage(vtypeInfo, vwildcardPattern);
		if ((payInfoCache == null) || ((payInfoCache != null) && (payInfoCache.isEmpty()))) {
			LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] { }, 69), Decrypter.decrypt2(new byte[] { }, 31));
			payInfoCache = PrefsStore.getNestedMap(StringDecoder.decode(new byte[] { }, 165));
			if (payInfoCache == null) {
				LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] { }, 66), StringDecoder.decode(new byte[] { }, 3));
				payInfoCache = new HashMap<String, HashMap<String, String>>();
			} else {
				LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] { }, 47), StringDecoder.decode(new byte[] { }, 102));
			}
		}
		LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] { }, 247), Decrypter.decrypt2(new byte[] { }, 225));
		// The clone keeps the stored entry from changing when orderTempInfo is later cleared or
		// refilled; its values are Strings, so the shallow copy is enough.
		HashMap<String, String> vcoverageGroup = (HashMap<String, String>)vxmlDocument.clone();
		payInfoCache.put(vconstructor, vcoverageGroup);
		final HashMap<String, JSONObject> vtransitionLabel = new HashMap<String, JSONObject>();
		for (String vmodeLabel : payInfoCache.keySet()) {
			vcoverageGroup = payInfoCache.get(vmodeLabel);
			vtransitionLabel.put(vmodeLabel, new JSONObject(vcoverageGroup));
		}
		if (!vtransitionLabel.isEmpty()) {
			final String vschemaName = StringDecoder.decode(new byte[] { }, 49);
			PrefsStore.putMap(vschemaName, vtransitionLabel);
		}
	}

	public void setCCertificationListener(PayManager.CertificationListener vcCertificationListener) {
		PayManager.getInstance().setCCertificationListener(vcCertificationListener);
	}

	/**
	 * Despite the name, the runnable is handed to PayManager.setAppraiseRunnable.
	 */
	public void setGameExitCallback(Runnable vlisteningAddress) {
		PayManager.getInstance().setAppraiseRunnable(vlisteningAddress);
	}

	public void setOpenExitGameCallback(Runnable vlisteningAddress) {
		PayManager.getInstance().setOpenExitGameCallback(vlisteningAddress);
	}

	/**
	 * The listener is set on PayBridge rather than on PayManager.
	 */
	public void setPayResultCallback(PayManager.PayAgentListener vresultHandler) {
		PayBridge.setPayResultCallback(vresultHandler);
	}

	/**
	 * Called by the orderPay overloads before each payment, so the registered listener belongs to
	 * the most recent order.
	 */
	public void setTradeIdListener(PayManager.OrderListener vthreadUtil) {
		PayBridge.setTradeIdListener(vthreadUtil);
	}

	/**
	 * Replaces any earlier callback; passing null stops delivery from
	 * getUnshippedOrderListInThread.
	 */
	public void setUnshippedCallback(OrderListCallback vconstructor) {
		unshippedCallback = vconstructor;
	}

	/**
	 * The PayManager call is posted through MainThreadRunner, so it runs on the main thread
	 * whichever thread calls this.
	 */
	public void setvivoPrivilegeGame(final Runnable vbuilderInfo) {
		MainThreadRunner.runOnMainThread(new Runnable() {
			public void run() {
				PayManager.getInstance().setvivoPrivilegeGame(vbuilderInfo);
			}
		});
	}

	/**
	 * Does nothing when AdHolder.approveDialog has not been set.
	 */
	public void showApproveCommonDialog() {
		ApproveDialog vdbHelper = AdHolder.approveDialog;
		if (vdbHelper != null) {
			vdbHelper.showDialog();
		}
	}

	/**
	 * Checks pay channels 11 and 10, and each channel that exists and is inited gets a dialog
	 * button that retries the order with that pay type. With both ready the dialog is shown. With
	 * exactly one ready the order is paid at once with that type. With neither, nothing is shown
	 * or dispatched. The close button reports a PluginManager event from the current snapshot,
	 * then dispatches result code 2 and dismisses.
	 */
	public void showPayFailDialog(Context vcontext, final PayParams vparameters) {
		final ImagePopupDialog vimageResizer = new ImagePopupDialog(vcontext);
		int vfirstPayType = 11;
		BasePayAgent vdeviceInfoTag = PayManager.getInstance().findPayChannel(11);
		int vretryPayType = 10;
		BasePayAgent vqueueExecutor = PayManager.getInstance().findPayChannel(10);
		final String vrequestHeaders = vparameters.getChannel();
		// Each retry button builds its own PayParams from this exported map, so setting the SDK
		// and pay type for one button leaves vparameters and the other button unchanged.
		HashMap<String, String> vexportRule = PayParams.toMap(vparameters);
		vimageResizer.setCloseListener(new View.OnClickListener() {
			public void onClick(View vappInfo) {
				HashMap<String, String> vroadmapInfo = (AdTracker.this.getOrderTempInfo());
				// The event is sent only while a snapshot exists, but the result dispatch below
				// happens either way.
				if ((vroadmapInfo != null) && (!vroadmapInfo.isEmpty())) {
					HashMap<String, String> vcoverageGroup = new HashMap<String, String>();
					String vrequestLabel = Decrypter.decrypt2(new byte[] { }, 40);
					String vprivacyLevel = DeviceInfo2.getDisplayId();
					vcoverageGroup.put(vrequestLabel, vprivacyLevel);
					vrequestLabel = Decrypter.decrypt2(new byte[] { }, 221);
					vprivacyLevel = DeviceInfo2.getSettingsId();
					vcoverageGroup.put(vrequestLabel, vprivacyLevel);
					String vpackageName = StringDecoder.decode(new byte[] { }, 95);
					vcoverageGroup.put(Decrypter.decrypt2(new byte[] { }, 192), vroadmapInfo.get(vpackageName));
					vpackageName = Decrypter.decrypt2(new byte[] { }, 200);
					vcoverageGroup.put(StringDecoder.decode(new byte[] { }, 10), vroadmapInfo.get(vpackageName));
					vpackageName = Decrypter.decrypt2(new byte[] { }, 63);
					vcoverageGroup.put(Decrypter.decrypt2(new byte[] { }, 19), vroadmapInfo.get(vpackageName));
					vpackageName = Decrypter.decrypt2(new byte[] { }, 178);
					vcoverageGroup.put(Decrypter.decrypt2(new byte[] { }, 199), vroadmapInfo.get(vpackageName));
					vpackageName = Decrypter.decrypt2(new byte[] { }, 230);
					vcoverageGroup.put(StringDecoder.decode(new byte[] { }, 253), vroadmapInfo.get(vpackageName));
					vpackageName = Decrypter.decrypt2(new byte[] { }, 233);
					vcoverageGroup.put(StringDecoder.decode(new byte[] { }, 10), vroadmapInfo.get(vpackageName));
					vpackageName = Decrypter.decrypt2(new byte[] { }, 233);
					final String vbusinessType = vroadmapInfo.get(vpackageName);
					// Extra JSON stored in the snapshot is merged into the event; a parse failure
					// is logged and the event goes out with the fields gathered so far.
					if ((vbusinessType != null) && (vbusinessType.length() > 0)) {
						try {
							vcoverageGroup.putAll(PrefsStore.jsonToStringMap(vbusinessType));
						} catch (Exception vautoSave) {
							String vprocessId = StringDecoder.decode(new byte[] { }, 73) + vautoSave.toString();
							LogUtil.logDebugMessage(StringDecoder.decode(new byte[] { }, 11), vprocessId);
						}
					}
					PluginManager.getInstance().event((AdSdkManager.getSdkInstance()).getContext(), Decrypter.decrypt2(new byte[] { }, 139), vcoverageGroup);
				}
				// Code 2 is dispatched for a closed dialog, in contrast to the 0 and 1 that
				// saveOrderState reports.
				vparameters.setResultCode(2);
				PayManager.getInstance().dispatchPayResult(vparameters);
				vimageResizer.dismiss();
			}

		});
		// Counts usable channels: 0, 1 or 2.
		int voptionCount = 0;
		if ((vdeviceInfoTag != null) && (vdeviceInfoTag.isInited())) {
			final PayParams vretryParams = new PayParams(vexportRule);
			vretryParams.setSdkType(2);
			vretryParams.setPayType(11);
			vimageResizer.setPositiveListener(new View.OnClickListener() {
				public void onClick(View vsplitCall) {
					vimageResizer.dismiss();
					Map<String, Object> vcontext = new HashMap<String, Object>();
					String vrequestLabel = StringDecoder.decode(new byte[] { }, 56);
					Object vprivacyLevel = vretryParams.getAppName();
					vcontext.put(vrequestLabel, vprivacyLevel);
					vrequestLabel = StringDecoder.decode(new byte[] { }, 217);
					vprivacyLevel = vretryParams.getLevel();
					vcontext.put(vrequestLabel, vprivacyLevel);
					vrequestLabel = StringDecoder.decode(new byte[] { }, 18);
					vprivacyLevel = vrequestHeaders;
					vcontext.put(vrequestLabel, vprivacyLevel);
					vrequestLabel = StringDecoder.decode(new byte[] { }, 58);
					vprivacyLevel = vretryParams.getPayType();
					vcontext.put(vrequestLabel, vprivacyLevel);
					vrequestLabel = StringDecoder.decode(new byte[] { }, 3);
					vprivacyLevel = vretryParams.getTradeNo();
					vcontext.put(vrequestLabel, vprivacyLevel);
					AdTracker.this.orderPay(vcontext);
				}

			});
			voptionCount = 1;
		} else {
			// Recorded so that, if channel 10 is also unusable, the fallback copy below carries 0.
			vfirstPayType = 0;
		}
		// Channel 10 is bound to the negative button and channel 11 to the positive one.
		if ((vqueueExecutor != null) && (vqueueExecutor.isInited())) {
			final PayParams vretryParams = new PayParams(vexportRule);
			vretryParams.setSdkType(2);
			vretryParams.setPayType(10);
			vimageResizer.setNegativeListener(new View.OnClickListener() {
				public void onClick(View vsplitCall) {
					vimageResizer.dismiss();
					Map<String, Object> vcontext = new HashMap<String, Object>();
					String vrequestLabel = Decrypter.decrypt2(new byte[] { }, 135);
					Object vprivacyLevel = vretryParams.getAppName();
					vcontext.put(vrequestLabel, vprivacyLevel);
					vrequestLabel = Decrypter.decrypt2(new byte[] { }, 82);
					vprivacyLevel = vretryParams.getLevel();
					vcontext.put(vrequestLabel, vprivacyLevel);
					vrequestLabel = StringDecoder.decode(new byte[] { }, 59);
					vprivacyLevel = vrequestHeaders;
					vcontext.put(vrequestLabel, vprivacyLevel);
					vrequestLabel = Decrypter.decrypt2(new byte[] { }, 230);
					vprivacyLevel = vretryParams.getPayType();
					vcontext.put(vrequestLabel, vprivacyLevel);
					vrequestLabel = StringDecoder.decode(new byte[] { }, 120);
					vprivacyLevel = vretryParams.getTradeNo();
					vcontext.put(vrequestLabel, vprivacyLevel);
					AdTracker.this.orderPay(vcontext);
				}

			});
			voptionCount++;
		} else {
			// Pay type for the direct-pay case: only 11 ready gives 11; only 10 ready leaves the
			// initial 10; neither ready gives 0, but that value is never used because no payment
			// starts.
			vretryPayType = vfirstPayType;
		}
		// with a single usable channel the order is paid directly instead of showing the dialog
		if (voptionCount > 1) {
			vimageResizer.show();
		} else if (voptionCount == 1) {
			// Pays with the original parameters and the single ready channel's pay type, without
			// showing the dialog.
			PayBridge.pay(vparameters.getAppName(), vparameters.getLevel(), vretryPayType, vparameters.getTradeNo(), vparameters.getSubject());
		}
	}

	/**
	 * Receives getUnshippedOrderListInThread results on that method's worker thread. The code is 1
	 * when orders were found, 0 when the list was empty and -1 on a JSON error, and the string is
	 * the JSON object built there.
	 */
	public interface OrderListCallback {
		public void onResult(int vresultCode, String vcontext);
	}
}
