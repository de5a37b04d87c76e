/*
 * Checks the host app's setup against an expected configuration read from an asset, and fails
 * loudly when they differ. doTask reads the asset fully and parses it with ManifestParser into a
 * ComponentConfig, and loads a ManifestInfo with PackageInfoReader. It then runs a fixed series of
 * checks that compare the two. Each check appends messages to the shared errors list instead of
 * stopping at the first problem. In the finally block, checkErrors logs the collected report and
 * throws IllegalArgumentException if any message was recorded.
 */
package com.vivo.unionsdk.component;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.ManifestInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigValidator extends SafetyTask {
	/**
	 * Shared by every check and never cleared, so running doTask twice on one instance keeps the
	 * first run's messages and reports them again.
	 */
	private ArrayList<String> errors = new ArrayList<String>();
	private Context context;

	/**
	 * Stores the application context so the task does not hold on to a shorter-lived context, such
	 * as an Activity, passed in by the caller.
	 */
	public ConfigValidator(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Joins every message with a separator, logs the report, and throws only when at least one
	 * error exists. With an empty list, a fallback text replaces the joined part and is only
	 * logged.
	 */
	private void checkErrors() {
		StringBuilder errorInfo = new StringBuilder();
		for (String error : errors) {
			errorInfo.append(error + StringDecoder.decode(new byte[] {}, 220));
		}
		boolean errorEmpty = TextUtils.isEmpty(errorInfo.toString());
		if (errorEmpty) {
			errorInfo.append(Decrypter.decrypt2(new byte[] {}, 138));
		}
		String info = Decrypter.decrypt2(new byte[] {}, 143) + errorInfo.toString() + StringDecoder.decode(new byte[] {}, 97);

		LOG.i(Decrypter.decrypt2(new byte[] {}, 192), info);
		if (!errors.isEmpty()) {
			throw new IllegalArgumentException(Decrypter.decrypt2(new byte[] {}, 39) + errorInfo.toString() + StringDecoder.decode(new byte[] {}, 146));
		}
	}

	/**
	 * An empty expected list skips the check even when the bundle is null. A null bundle turns
	 * every expected entry into its own error.
	 */
	private void checkBundle(ComponentConfig config, ManifestInfo info) {
		ArrayList<BundleEntry> metaDataList = config.getBundleEntries();
		Bundle bundle = info.getBundle();

		int fromConfigSize = metaDataList.size();
		if (fromConfigSize == 0) {
			return;
		}

		if (bundle == null) {
			for (BundleEntry entry : metaDataList) {
				errors.add(Decrypter.decrypt2(new byte[] {}, 161) + entry.getName());
			}
			return;
		}

		for (BundleEntry entry : metaDataList) {
			String key = entry.getName();
			String value = entry.getValue();

			// Bundle.getString yields null for a value stored as a non-String type, so such an
			// entry is reported as missing just like an absent key.
			String bundleValue = bundle.getString(key);
			if (TextUtils.isEmpty(bundleValue)) {
				errors.add(Decrypter.decrypt2(new byte[] {}, 139) + key);
				continue;
			}
			// An empty expected value means the key only has to be present. For example, expected
			// "" accepts any non-empty actual value, while expected "a" rejects actual "b".
			if (!TextUtils.isEmpty(value)) {
				if (!value.equals(bundleValue)) {
					errors.add(Decrypter.decrypt2(new byte[] {}, 104) + key);
				}
			}
		}
	}

	/**
	 * Each required service name must be a key of the service map; names are compared exactly, so
	 * a differently spelled name counts as absent.
	 */
	private void checkRequiredServices(ComponentConfig config, ManifestInfo info) {
		Map<String, ComponentBase> allServices = info.getServiceMap();
		ArrayList<ComponentBase> requiredServices = config.getRequiredServices();
		for (ComponentBase service : requiredServices) {
			String name = service.getName();
			ComponentBase comp = allServices.get(name);
			if (comp == null) {
				errors.add(StringDecoder.decode(new byte[] {}, 139) + name);
			}
		}
	}

	/**
	 * Reversed test: a configured name that is present in the receiver map is an error.
	 */
	private void checkConflictingComponents(ComponentConfig config, ManifestInfo info) {
		Map<String, ActivityEntry> allComponents = info.getReceiverMap();
		ArrayList<ActivityEntry> components = config.getConflictingComponents();
		for (ActivityEntry component : components) {
			String name = component.getName();
			ActivityEntry comp = allComponents.get(name);
			if (comp != null) {
				errors.add(Decrypter.decrypt2(new byte[] {}, 36) + name);
			}
		}
	}

	/**
	 * Like the conflicting-component check, but against the forbidden-service map: presence is the
	 * error.
	 */
	private void checkForbiddenServices(ComponentConfig config, ManifestInfo info) {
		Map<String, ComponentBase> allServices = info.getForbiddenServiceMap();
		ArrayList<ComponentBase> forbiddenServices = config.getForbiddenServices();
		for (ComponentBase service : forbiddenServices) {
			String name = service.getName();
			ComponentBase comp = allServices.get(name);
			if (comp != null) {
				errors.add(Decrypter.decrypt2(new byte[] {}, 245) + name);
			}
		}
	}

	/**
	 * The order matters. The config and package info must both load before any comparison runs,
	 * and each early return still reaches the finally block, so a recorded error ends in
	 * checkErrors throwing.
	 */
	@Override
	public void doTask() {
		InputStream is = null;
		try {
			try {
				is = context.getAssets().open(Decrypter.decrypt2(new byte[] {}, 90));
			} catch (IOException e) {
				LOG.e(Decrypter.decrypt2(new byte[] {}, 251), StringDecoder.decode(new byte[] {}, 22), e);
			}
			if (is == null) {
				errors.add(StringDecoder.decode(new byte[] {}, 182));
				return;
			}
			byte[] data = null;
			try {
				// The asset is read into memory so the parser works on its own
				// ByteArrayInputStream, while the asset stream is closed in the finally block.
				data = readStream(is);
			} catch (IOException e) {
				LOG.e(StringDecoder.decode(new byte[] {}, 198), Decrypter.decrypt2(new byte[] {}, 194), e);
			}
			if (data == null) {
				LOG.e(Decrypter.decrypt2(new byte[] {}, 218), StringDecoder.decode(new byte[] {}, 216));
				return;
			}
			// A null config or null package info records one error and skips every comparison
			// below.
			ComponentConfig config = ManifestParser.parseManifest(context, new ByteArrayInputStream(data));
			if (config == null) {
				errors.add(StringDecoder.decode(new byte[] {}, 168));
				return;
			}
			ManifestInfo info = PackageInfoReader.loadPackageInfo(context);
			if (info == null) {
				errors.add(StringDecoder.decode(new byte[] {}, 202));
				return;
			}
			checkIntentFilters(config, info);
			checkForbiddenServices(config, info);
			checkConflictingComponents(config, info);
			checkRequiredServices(config, info);
			checkBundle(config, info);
			checkOutwardConfig();
			checkResources(config);
		} finally {
			// closeQuietly runs before checkErrors, so the stream is released even when
			// checkErrors throws.
			FileUtils.closeQuietly(is);
			checkErrors();
		}
	}

	/**
	 * Each expected activity must exist, have the same theme, and have matching intent filters. A
	 * theme mismatch reports once and skips the filter comparison for that activity.
	 */
	private void checkIntentFilters(ComponentConfig config, ManifestInfo info) {
		ArrayList<ActivityEntry> activities = config.getActivities();
		ArrayList<ActivityEntry> receivers = config.getReceivers();
		Map<String, ActivityEntry> activityMap = info.getActivityMap();

		for (ActivityEntry activity : activities) {
			String name = activity.getName();
			ActivityEntry copy = activityMap.get(name);
			if (copy == null) {
				errors.add(StringDecoder.decode(new byte[] {}, 179) + name);
			} else {
				int theme = activity.getTheme();
				if (theme != copy.getTheme()) {
					errors.add(Decrypter.decrypt2(new byte[] {}, 189) + name);
					continue;
				}
				ArrayList<IntentFilter> list1 = activity.getIntentFilters();
				ArrayList<IntentFilter> list2 = copy.getIntentFilters();
				checkFilterOverlap(list1, list2, name);
			}
		}

		// Names listed as receivers are looked up in the activity map, and any hit is an error.
		for (ActivityEntry receiver : receivers) {
			String name = receiver.getName();
			ActivityEntry copy = activityMap.get(name);
			if (copy != null) {
				errors.add(Decrypter.decrypt2(new byte[] {}, 101) + name);
			}
		}
	}

	/**
	 * Runs only when MiitHelper.isOutward() is true; otherwise nothing is read or recorded.
	 */
	private void checkOutwardConfig() {
		if (!MiitHelper.isOutward()) {
			return;
		}

		InputStream is = null;
		try {
			is = context.getAssets().open(StringDecoder.decode(new byte[] {}, 146));
			if (is == null) {
				errors.add(Decrypter.decrypt2(new byte[] {}, 94));
				return;
			}
			// Lines are concatenated without their line breaks. JSON ignores whitespace between
			// tokens, so parsing is unaffected unless a break falls inside a string value.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			JSONObject info = new JSONObject(sb.toString());
			String json = JsonParser.getString(info, StringDecoder.decode(new byte[] {}, 143));
			if (TextUtils.isEmpty(json)) {
				errors.add(Decrypter.decrypt2(new byte[] {}, 40));
				return;
			}
			// The asset nests JSON as strings: each level's value is itself parsed as a JSON
			// object, three levels deep. A missing or empty value at any level records the same
			// error and stops.
			info = new JSONObject(json);
			json = JsonParser.getString(info, StringDecoder.decode(new byte[] {}, 217));
			if (TextUtils.isEmpty(json)) {
				errors.add(Decrypter.decrypt2(new byte[] {}, 40));
				return;
			}
			info = new JSONObject(json);
			json = JsonParser.getString(info, StringDecoder.decode(new byte[] {}, 43));
			// The value is rejected when it is missing or still equals the fixed default.
			boolean badOutwardValue = TextUtils.isEmpty(json) || json.equals(StringDecoder.decode(new byte[] {}, 106));
			if (badOutwardValue) {
				errors.add(Decrypter.decrypt2(new byte[] {}, 40));
			}
		} catch (IOException e) {
			LOG.e(StringDecoder.decode(new byte[] {}, 36), StringDecoder.decode(new byte[] {}, 57), e);
			// A null stream here means the open call failed; an IOException during reading only
			// logs. A JSONException is likewise only logged, so malformed content records no
			// error.
			if (is == null) {
				errors.add(Decrypter.decrypt2(new byte[] {}, 29));
			}
		} catch (JSONException e) {
			LOG.e(Decrypter.decrypt2(new byte[] {}, 41), StringDecoder.decode(new byte[] {}, 51), e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Treats the two lists as sets compared through filtersMatch. Filters of list1 with no match
	 * are counted as additional, and filters of list2 with no match are counted as missing. Either
	 * kind yields one error for the component.
	 */
	private void checkFilterOverlap(ArrayList<IntentFilter> list1, ArrayList<IntentFilter> list2, String name) {
		ArrayList<IntentFilter> missingFilters = new ArrayList<IntentFilter>();
		ArrayList<IntentFilter> addionalFilters = new ArrayList<IntentFilter>();
		int size1 = list1.size();
		int size2 = list2.size();

		// When both lists are empty, both result lists stay empty and nothing is reported.
		if (size1 == 0) {
			missingFilters.addAll(list2);
		} else if (size2 == 0) {
			addionalFilters.addAll(list1);
		} else {
			addionalFilters.addAll(list1);
			missingFilters.addAll(list2);

			// Example: list1 [A, B], list2 [B2, C], where only B matches B2. The lists start as
			// additional [A, B] and missing [B2, C]. B's match removes B2 and then B, which leaves
			// additional [A] and missing [C], so an error is recorded.
			for (int i = 0; i < size1; ++i) {
				IntentFilter f1 = list1.get(i);
				boolean found1 = false;
				for (int j = 0; j < size2; ++j) {
					IntentFilter f2 = list2.get(j);
					if (filtersMatch(f1, f2)) {
						found1 = true;
						missingFilters.remove(f2);
					}
				}

				if (found1) {
					addionalFilters.remove(f1);
				}
			}
		}

		int missingSize = missingFilters.size();
		int addionalSize = addionalFilters.size();
		if (missingSize > 0 || addionalSize > 0) {
			errors.add(Decrypter.decrypt2(new byte[] {}, 142) + name);
		}
	}

	/**
	 * Two filters match only if all five parts match: actions, categories, schemes, hosts and
	 * paths. The checks stop at the first part that differs.
	 */
	private boolean filtersMatch(IntentFilter filter1, IntentFilter filter2) {
		boolean ret = matchFilterPart(filter1, filter2, 0);
		if (!ret)
			return false;

		ret = matchFilterPart(filter1, filter2, 1);
		if (!ret) {
			return false;
		}

		ret = matchFilterPart(filter1, filter2, 2);
		if (!ret) {
			return false;
		}

		ret = matchFilterPart(filter1, filter2, 3);
		if (!ret) {
			return false;
		}

		ret = matchFilterPart(filter1, filter2, 4);
		if (!ret) {
			return false;
		}

		return true;
	}

	// part: 0 actions, 1 categories, 2 data schemes, 3 data authority hosts, 4 data paths
	private boolean matchFilterPart(IntentFilter filter1, IntentFilter filter2, int part) {
		int count1 = 0;
		int count2 = 0;
		if (part == 0) {
			count1 = filter1.countActions();
			count2 = filter2.countActions();
		} else if (part == 1) {
			count1 = filter1.countCategories();
			count2 = filter2.countCategories();
		} else if (part == 2) {
			count1 = filter1.countDataSchemes();
			count2 = filter2.countDataSchemes();
		} else if (part == 3) {
			count1 = filter1.countDataAuthorities();
			count2 = filter2.countDataAuthorities();
		} else if (part == 4) {
			count1 = filter1.countDataPaths();
			count2 = filter2.countDataPaths();
		}
		// Equal counts are required first. Then each value of filter1 must occur somewhere in
		// filter2, so order does not matter; for example, actions [x, y] and [y, x] match.
		if (count1 != count2) {
			return false;
		}

		for (int i = 0; i < count1; ++i) {
			String value1 = null;
			String value2 = null;
			boolean found = false;
			if (part == 0) {
				value1 = filter1.getAction(i);
			} else if (part == 1) {
				value1 = filter1.getCategory(i);
			} else if (part == 2) {
				value1 = filter1.getDataScheme(i);
			} else if (part == 3) {
				// Authorities are compared by host only, so two filters that differ only in port
				// still match here.
				value1 = filter1.getDataAuthority(i).getHost();
			} else if (part == 4) {
				// Paths are compared by their path string alone, without the pattern type that
				// accompanies it.
				value1 = filter1.getDataPath(i).getPath();
			}
			for (int j = 0; j < count2; ++j) {
				if (part == 0) {
					value2 = filter2.getAction(j);
				} else if (part == 1) {
					value2 = filter2.getCategory(j);
				} else if (part == 2) {
					value2 = filter2.getDataScheme(j);
				} else if (part == 3) {
					value2 = filter2.getDataAuthority(j).getHost();
				} else if (part == 4) {
					value2 = filter2.getDataPath(j).getPath();
				}

				if (value1.equals(value2)) {
					found = true;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads in 4096-byte chunks until read returns -1 and returns everything read. The stream is
	 * left open for the caller to close.
	 */
	private static byte[] readStream(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len = 0;
		while ((len = is.read(buf)) != -1) {
			os.write(buf, 0, len);
		}
		return os.toByteArray();
	}

	/**
	 * Resource names in the config must be absent from the app. getIdentifier returns 0 when no
	 * resource of that name and type exists in the app's package, so any positive id records an
	 * error.
	 */
	private void checkResources(ComponentConfig config) {
		ArrayList<String> drawableNames = config.getDrawableNames();
		ArrayList<String> mipmapNames = config.getMipmapNames();
		ArrayList<String> layoutNames = config.getLayoutNames();
		for (String name : drawableNames) {
			int id = context.getResources().getIdentifier(name, StringDecoder.decode(new byte[] {}, 121), context.getPackageName());
			if (id > 0) {
				errors.add(StringDecoder.decode(new byte[] {}, 71) + name);
			}
		}
		for (String name : mipmapNames) {
			int id = context.getResources().getIdentifier(name, StringDecoder.decode(new byte[] {}, 38), context.getPackageName());
			if (id > 0) {
				errors.add(StringDecoder.decode(new byte[] {}, 177) + name);
			}
		}
		for (String name : layoutNames) {
			int id = context.getResources().getIdentifier(name, StringDecoder.decode(new byte[] {}, 169), context.getPackageName());
			if (id > 0) {
				errors.add(Decrypter.decrypt2(new byte[] {}, 40) + name);
			}
		}
	}
}
