/*
 * Declares the operations that an implementing class must supply: session, key/value, reporting,
 * playback, file and lifecycle calls. It holds no state and gives no default bodies. Some
 * parameter types are nested types of AdGameActivity, so this contract compiles only against that
 * class. Nothing in the interface fixes a call order or says which methods share storage, so those
 * rules live entirely in the implementation.
 */
package app.cdkey;

import app.core.game.model.TargetInfo;

import android.content.Context;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;

public interface SdkBridge {
    /**
     * reset, clearSession, resetSession, resetState, clearState and clearAll are separate abstract
     * methods. How much each one clears is left to the implementation.
     */
    void reset();

    void clearSession();

    void setSessionId(String sessionId);

    String lookupKey(String name);

    /**
     * Takes the same int code as isValidCode. The signature does not say what it returns for a
     * code that isValidCode rejects.
     */
    String getMessageForCode(int code);

    void saveToken(String token);

    void showToast(String message);

    void refreshState();

    void recordEvent(String event);

    void setStatusCode(int statusCode);

    int getRetryCount();

    void putPair(String key, String value);

    void logMessage(String message);

    void cancelRequest(String requestId);

    void stopService();

    /**
     * The delay is a bare long with no unit in the signature.
     */
    void setDelay(long delay);

    void recordRatio(String name, String key, float ratio);

    String getDeviceName();

    /**
     * Takes nine positional arguments mixing String and int. The compiler catches only String/int
     * swaps, so adjacent Strings such as fifth and sixth can be transposed without any error.
     */
    void reportFullDetails(String first, String second, int third, String fourth, String fifth, String sixth,
            int seventh, int eighth, String ninth);

    void notifyFailure(String reason);

    void notifySuccess(String message);

    String readCache();

    boolean isValidCode(int code);

    void setMode(int mode);

    void setRegion(String region);

    /**
     * The ints sit at positions one, two and five, so a call must match that exact pattern.
     */
    void reportDetailedStat(int first, int second, String third, String fourth, int fifth, String sixth,
            String seventh, String eighth);

    void flushQueue();

    void resetCounters();

    void setRange(int min, int max);

    void closeConnection();

    /**
     * The boolean comes last here, while setDebugTag, setOverlay and setTimeout take it first.
     */
    void setFlagPair(String key, String value, boolean flag);

    void setChannel(String channel);

    void reportEventInfo(String first, String second, String third, String fourth, String fifth);

    void recordWindow(String name, int first, int second, int third, int fourth);

    String getLastError();

    void startTimer();

    void setEnabled(boolean enabled);

    void setEndpoint(String endpoint);

    void setHost(String host);

    void setProxy(String proxy);

    /**
     * The parameter type is HashMap rather than Map, so a caller holding another Map
     * implementation must copy it into a HashMap first.
     */
    void loadSettings(java.util.HashMap<String, String> settings);

    boolean isReady();

    void setSize(int width, int height);

    void setDebugTag(boolean enabled, String tag);

    boolean hasNetwork();

    /**
     * Takes three int extents and then a String unit. setPadding uses the same shape with left,
     * top and right.
     */
    void setDimensions(int width, int height, int depth, String unit);

    String getVersion();

    void setUserAgent(String userAgent);

    void clearCache();

    int getErrorCount();

    void setAccount(String account);

    /**
     * Latitude and longitude are doubles, followed by an int accuracy.
     */
    void setLocation(double latitude, double longitude, int accuracy);

    void reportLocationInfo(String first, String second, String third, String fourth);

    String getPendingValue();

    void setPageRange(int start, int end);

    /**
     * Takes AdGameActivity.OrderStore, a different type from the ResultCallback used by
     * requestWithListener and the register methods.
     */
    void setCallback(AdGameActivity.OrderStore callback);

    void setTitle(String title);

    String getUserName();

    String getDeviceId();

    void recordMetric(String name, int count, double value, int unit);

    void putPreference(String key, String value);

    void reportSessionInfo(String first, String second, String third, String fourth);

    void showMessage(String message);

    /**
     * Declares the checked exceptions thrown by java.lang.reflect calls, so every caller must
     * catch or rethrow IllegalAccessException and InvocationTargetException.
     */
    boolean checkPermissions() throws IllegalAccessException, InvocationTargetException;

    String readPreference(String key);

    boolean hasPermission(String permission);

    void logEventDetails(String event, int first, int second, String detail);

    void removeKey(String key);

    void renameEntry(String oldKey, String newKey);

    void setAutoMode(boolean auto);

    boolean isConnected();

    String getSessionId();

    void setOrigin(String origin);

    void finishSession();

    /**
     * Returns a boolean for binding the given TargetInfo. What false means is left to the
     * implementation.
     */
    boolean bindHandler(TargetInfo target);

    void reportFullStat(String first, String second, String third, String fourth, String fifth, int sixth);

    void resetSession();

    void storePair(String key, String value);

    boolean isFlagSet(String flag);

    boolean isFirstRun();

    void cleanupResources();

    String transformValue(String value);

    boolean isValueValid(String value);

    void handleValue(String value);

    void prepareRequest();

    void sendMessage(String message, int code, String extra);

    void sendPacket(String packet, int first, int second, String extra);

    int getPacketCount();

    /**
     * getIndex and advanceIndex form a read-then-step pair. Nothing here bounds the index against
     * getPacketCount, countItems or getItemCount.
     */
    int getIndex();

    void advanceIndex();

    int getLevel();

    String getServerName();

    void setPriority(int priority);

    String getDeviceKey();

    String getRegion();

    void setLabelText(String text);

    void startRetry();

    void stopRetry();

    /**
     * Another nine-argument positional report. Its ints are at positions two and five, a different
     * pattern from reportFullDetails.
     */
    void reportRequestDetails(String first, int second, String third, String fourth, int fifth, String sixth,
            String seventh, String eighth, String ninth);

    void setLimit(int limit, String unit);

    void setHeader(String name, String value);

    void setScore(String name, float score);

    String formatText(String text);

    void setMaxSize(int maxSize);

    void flushBuffer();

    /**
     * The listener comes last, after two Strings whose roles the signature does not distinguish.
     */
    void requestWithListener(String first, String second, AdGameActivity.ResultCallback listener);

    void applyOptions(java.util.HashMap<String, String> options);

    void appendPair(String key, String value);

    void removeEntry(String key);

    void processLine(String line);

    boolean isBusy();

    void setOwner(String owner);

    void setSlotInfo(int slot, String name, int count);

    void updatePair(String key, String value);

    void clearAll();

    void setBounds(String name, int x, int y, int z);

    String getStatus();

    void pauseTimer();

    void setOrientation(int orientation);

    void resumeTimer();

    void setBrand(String brand);

    void setGridSize(int rows, int columns);

    void setWeight(String name, int count, float weight);

    boolean isActive();

    boolean isDebugMode();

    void setCoordinates(int x, int y);

    void setAlias(String alias);

    String getCountryCode();

    void setRatio(String name, int count, float ratio);

    /**
     * Returns an int. The interface does not fix what value a missing key yields.
     */
    int indexOfKey(String key);

    /**
     * Provider is the second argument and altitude the fourth, and there is no longitude
     * parameter. The shape differs from setLocation, so the two are not interchangeable.
     */
    void recordGeoFix(double latitude, String provider, int accuracy, double altitude, int satellites);

    void setSource(String source);

    /**
     * Returns the concrete HashMap type. The interface does not say whether it is the live map or
     * a copy.
     */
    java.util.HashMap<String, String> getSettingsMap();

    void setCarrier(String carrier);

    void setMarker(String marker);

    boolean isKnownKey(String key);

    void clearMarkers();

    void setVerbose(boolean verbose);

    void setSecret(String secret);

    /**
     * Takes twelve positional arguments with String and int alternating irregularly. Each call
     * site must match the order exactly, because String-to-String swaps compile.
     */
    void reportDeviceInfo(String first, int second, String third, int fourth, String fifth, int sixth,
            String seventh, String eighth, int ninth, String tenth, String eleventh, int twelfth);

    String getAppName();

    String getOaid();

    String getSignature();

    String mergeStrings(String first, String second);

    String getBuildId();

    String getModel();

    /**
     * Takes thirteen arguments, with the HashMap of extras in tenth place between int and String
     * groups.
     */
    void reportAppInfo(int first, String second, String third, String fourth, String fifth, int sixth, int seventh,
            int eighth, int ninth, java.util.HashMap<String, String> extras, String eleventh, String twelfth,
            String thirteenth);

    void refreshView();

    void setTag(String tag);

    boolean isLoggedIn();

    void reportAccount(String first, String second, String third, String fourth);

    void showDialog();

    void hideDialog();

    String buildUrl(String path);

    void openScreen();

    void closeScreen();

    void setTheme(int theme);

    /**
     * The fourth argument is a String unit, not a bottom offset.
     */
    void setPadding(int left, int top, int right, String unit);

    void setCountry(String country);

    void storeTriple(String first, String second, String third);

    void setRectangle(String name, int x, int y, int width, int height, int depth);

    void startLoading();

    void stopLoading();

    String getFormattedTime();

    void refreshCache();

    void postUpdate();

    void setFooter(String footer);

    void setTopBanner(String banner);

    void dismissAll();

    void setPair(String key, String value);

    void setBanner(String banner);

    int lengthOf(String text);

    int countItems();

    void setCount(int count);

    /**
     * Takes the index before the key, the reverse of hasEntry(key, index). The differing types
     * make a swapped call a compile error.
     */
    String getLabelFor(int index, String key);

    void reportListState(int first, String second, int third, int fourth, int fifth,
            java.util.HashMap<String, String> extras, String seventh, String eighth);

    String concatWith(String first, String second);

    /**
     * registerCallback, registerListener and registerObserver share the signature (int,
     * ResultCallback). The interface does not say whether the same id in two of them refers to one
     * registration.
     */
    void registerCallback(int id, AdGameActivity.ResultCallback callback);

    String getDisplayName();

    void unregisterAll();

    void setNickname(String nickname);

    String getNickname();

    String getAccessToken();

    void recordScore(String name, int count, double score);

    void setSubtitle(String subtitle);

    int getItemCount();

    String getHeaderText();

    /**
     * The boolean comes first, then the long timeout with no unit stated.
     */
    void setTimeout(boolean enabled, long timeout);

    void setServer(String server);

    boolean hasEntry(String key, int index);

    String lookupEntry(String key);

    void clearState();

    void resetState();

    String getCurrentPage();

    void scrollToTop();

    void loadNext();

    void loadPrevious();

    String getPageTitle();

    void setOpacity(String name, int count, float opacity);

    void setIconName(int index, String name);

    void setCaptionText(String text);

    boolean isSelected();

    void reportPlayerInfo(int first, String second, String third, String fourth, String fifth, int sixth,
            int seventh, int eighth, int ninth, String tenth, String eleventh, String twelfth, String thirteenth);

    String getPlayerId();

    void recordDuration(String name, int count, double duration);

    void mergePair(String key, String value);

    String getAvatarUrl();

    void playSound();

    /**
     * A start, end and step are given as ints. Whether end is inclusive is not fixed by the
     * signature.
     */
    void setPlaybackRange(String name, int start, int end, int step);

    void applyPlayback(java.util.HashMap<String, String> options, String name, int count, String mode, int volume);

    void reportSongInfo(String first, int second, String third, String fourth, int fifth, String sixth,
            String seventh, String eighth);

    void setArtist(String artist, String name);

    void setGenre(String genre);

    void setStyle(int first, int second, String third);

    void reportStyleInfo(int first, int second, String third, String fourth, int fifth, String sixth,
            String seventh, String eighth, String ninth);

    boolean isAvailable();

    /**
     * Returns Object, so callers must cast the result. The list's element type is the raw Map.
     */
    Object queryRecords(String query, java.util.List<java.util.Map> records);

    void putDefault(String key, String value);

    void addPair(String key, String value);

    String getSummary();

    void addEntryPair(String key, String value);

    String getRangeText(int start, int end);

    void setFilter(String filter);

    void startSync();

    void stopSync();

    void setKeyword(String keyword);

    String getQueryText();

    void saveOptions(String name, java.util.HashMap<String, String> options, int mode);

    void reportHeaderInfo(String first, String second, String third, String fourth);

    String getHeaderValue();

    void refreshHeader();

    void setHeaders(java.util.HashMap<String, String> headers);

    void resetHeaders();

    void registerListener(int id, AdGameActivity.ResultCallback listener);

    void applyConfig(int id, java.util.HashMap<String, String> config);

    void setCaption(String caption);

    void showProgress();

    String formatCaption(String caption);

    void setBadge(String badge);

    int getBadgeCount();

    void reportLayoutInfo(int first, String second, int third, int fourth, int fifth, String sixth,
            String seventh, String eighth);

    int getRowCount();

    long getTimestamp();

    /**
     * Receives an open BufferedInputStream. The signature does not say whether the implementation
     * or the caller closes it.
     */
    String readStream(BufferedInputStream stream);

    void writeLog(String log);

    void writeEntry(String name, String value);

    void deleteFile(String path);

    void openFile(String path);

    /**
     * Returns an int, so a size above 2,147,483,647 cannot be reported.
     */
    int getFileSize();

    void closeFile();

    boolean isFileOpen();

    void reportMeasure(int first, String second, String third, float fourth, int fifth);

    void setUnit(String unit);

    void flushUnits();

    void registerObserver(int id, AdGameActivity.ResultCallback observer);

    void setLevelValue(int level, float value);

    void bindPair(String key, String value);

    void unbindKey(String key);

    void storeTriplet(String first, String second, String third);

    void setAmount(double amount, int count);

    void commitChanges();

    /**
     * Carries the same reflection checked exceptions as checkPermissions.
     */
    String readSettings() throws IllegalAccessException, InvocationTargetException;

    void setAutoSave(boolean autoSave);

    void saveState();

    void setQuota(int quota);

    void setRoute(String name, int index, String target);

    boolean isMatch(String text);

    String normalizeText(String text);

    String getLocale();

    void reloadLocale();

    void setVolume(String name, String key, float volume);

    void playNext();

    void stopPlayback();

    void setDataSink(AdGameActivity.AdManagementInterface sink);

    void setSlot(int slot, String name);

    /**
     * putMap, clearMap and removeMap take HashMap values keyed by String, separate from the
     * single-value pair setters.
     */
    void putMap(String key, java.util.HashMap<String, String> map);

    void clearMap();

    void removeMap(String key);

    void setProperty(String key, String value);

    boolean hasProperty(String key);

    void resetProperties();

    String getProperty();

    String getPropertyAt(int index);

    void selectIndex(int index);

    void shutdown();

    void setFilePath(String path);

    void setFrame(int x, int y);

    String getFilePath();

    void storeDataPair(String key, String value);

    void reconnect();

    void setUrl(String url);

    void disconnect();

    void setFormat(String format);

    void setIndexedValue(String name, int index);

    int getCursor();

    void refreshAll();

    void setOverlay(boolean overlay, String name);

    /**
     * Hands over the Android Context. Nothing in the interface makes this run before
     * initializeSdk.
     */
    void attachContext(Context context);

    void initializeSdk();

    /**
     * The six lifecycle methods match the androidx DefaultLifecycleObserver signatures, but this
     * interface does not extend it. A Lifecycle calls them only if the implementation also
     * registers as an observer or a caller forwards the events.
     */
    void onCreate(androidx.lifecycle.LifecycleOwner owner);

    void onDestroy(androidx.lifecycle.LifecycleOwner owner);

    void onPause(androidx.lifecycle.LifecycleOwner owner);

    void onResume(androidx.lifecycle.LifecycleOwner owner);

    void onStart(androidx.lifecycle.LifecycleOwner owner);

    void onStop(androidx.lifecycle.LifecycleOwner owner);

    void requestPermissions(String permission);
}
