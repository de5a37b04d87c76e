/*
 * Detects whether the current network sits behind a captive portal by fetching a probe URL and
 * examining the reply, caching the outcome per network. startCheck sets the state to checking and
 * runs canProbe, posted to ThreadManager when called on the main looper and inline otherwise; the
 * result becomes OK or PORTAL under the lock, the network id is recorded and waiters are woken.
 * isPortal compares the current network id (Wi-Fi SSID, else a SIM operator digit code) with the
 * recorded one, restarts the check when needed and waits on the lock. probe loops over
 * openConnection and readProbeResponse, with handleRedirect updating a shared RedirectState and
 * throwing RedirectException to request another request. Two singletons exist, differing only in
 * source 1 or 2, which goes to the connection factory and changes the network gating in canProbe.
 */
package com.vivo.ic.dm.config;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

public class PortalChecker {
    /**
     * Cap on RedirectState.redirectCount checked in handleRedirect; once 7 redirects have been
     * followed, a further redirect response is simply read as no portal.
     */
    public static final int MAX_REDIRECTS = 7;
    public static final int NONE = 0;
    public static final String LABEL = StringDecoder.decode(new byte[]{}, 0xee);
    // Check states.
    private static final int STATE_UNKNOWN = 0;
    private static final int STATE_CHECKING = 1;
    private static final int STATE_OK = 2;
    private static final int STATE_PORTAL = 3;

    // Connect and read timeout.
    private static final int TIMEOUT_MS = 6000;
    /**
     * Socket timeouts counted by probe before it gives up with a no-portal result.
     */
    private static final int MAX_ATTEMPTS = 3;
    private static final int MAX_PROBE_COUNT = 6;
    private static final String PROBE_HOST = StringDecoder.decode(new byte[]{}, 0x62);
    private static final String EXTRA_LABEL = StringDecoder.decode(new byte[]{}, 0x14);
    /**
     * Each entry is compiled case-insensitively against a 200/204 body in readProbeResponse; the
     * first match marks the network as a portal.
     */
    private static final String[] PORTAL_PATTERNS = {};
    /**
     * Created lazily by getInstance with source 1.
     */
    private static PortalChecker sInstance;
    /**
     * Created lazily by getAltInstance with source 2.
     */
    private static PortalChecker sAltInstance;
    /**
     * Monitor that isPortal waits on and that the check runnable uses to publish its final state
     * and notify.
     */
    private final Object lock = new Object();
    public String probeUrl = null;
    /**
     * 1 for getInstance, 2 for getAltInstance; forwarded to ConnectionFactory and used by canProbe
     * to skip the network-type checks.
     */
    private int source;
    // Current check state, also read outside the lock.
    private volatile int state = STATE_UNKNOWN;
    /**
     * Network id captured when the last check finished; null until the first check completes,
     * which forces isPortal to check.
     */
    private String lastNetworkId = null;

    /**
     * Reads a system property with a default; unless it equals one particular value, probeUrl is
     * fixed here, otherwise it stays null and canProbe later derives it from ConfigStore.
     */
    private PortalChecker(int source) {
        super();
        this.source = source;
        String disableActiveChecks =
                getSystemProperty(Decrypter.decrypt2(new byte[]{}, 0x4e),
                        StringDecoder.decode(new byte[]{}, 0x48));
        if (!disableActiveChecks.equals(StringDecoder.decode(new byte[]{}, 0x1b))) {
            probeUrl = Decrypter.decrypt2(new byte[]{}, 0x28);
        }
    }

    /**
     * Starts a check only when none has ever run; a running or finished check is left alone.
     */
    public void ensureChecked(Context context) {
        if (state == STATE_UNKNOWN) {
            startCheck(context);
        }
    }

    /**
     * Returns false without probing while DownloadManager is not initialized. A cached OK on the
     * same network is reused, but a PORTAL or unfinished result triggers a new check on every
     * call.
     */
    public boolean isPortal(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }
        String currNetId = getNetworkId(context);
        boolean shouldStartCheck = false;
        // A null current id never equals a recorded one, so losing both SSID and SIM code also
        // forces a recheck.
        if (lastNetworkId == null || !lastNetworkId.equals(currNetId)) {
            shouldStartCheck = true;
        } else {
            if (state != STATE_OK) {
                shouldStartCheck = true;
            }
        }

        if (shouldStartCheck) {
            startCheck(context);
            synchronized (lock) {
                // When startCheck ran inline (caller off the main thread) the state is already
                // final here and no wait happens; from the main thread the wait lasts at most 5 s,
                // and a timeout leaves state CHECKING so the method returns false.
                if (state != STATE_OK && state != STATE_PORTAL) {
    
                    try {
                        // wait releases the lock, letting the runnable's synchronized block set
                        // the state and call notifyAll.
                        lock.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    
        if (state == STATE_PORTAL) {
            return true;
        }
        return false;
    }

    /**
     * Lazily creates the source-1 instance, rechecking under the class lock so concurrent first
     * calls share one object.
     */
    public static PortalChecker getInstance() {
        if (sInstance == null) {
            synchronized (PortalChecker.class) {
                if (sInstance == null) {
                    sInstance = new PortalChecker(1);
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the first run of digits within the first six characters of the SIM operator string,
     * "0" when the service is missing, the operator is under five characters or parsing fails, and
     * null for a null context. Example: "ab4600" gives "4600"; "460ab01" scans "460ab0" and gives
     * "460".
     */
    private String getSimOperatorCode(Context context) {
        if (context == null) {
            return null;
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Decrypter.decrypt2(new byte[]{48, 114, 114, 86, 117, 57, 52, 61, 10}, 0xa2));
            if (tm == null) {
                return String.valueOf(0);
            }
    
            String simOperator = tm.getSimOperator();
            if (simOperator == null || simOperator.length() < 5) {
                return String.valueOf(0);
            }
    
            StringBuilder simOperatorBuilder = new StringBuilder();
            try {
                int count = simOperator.length() > 6 ? 6 : simOperator.length();
                for (int i = 0; i < count; i++) {
                    // Leading non-digits are skipped; the first non-digit after digits have
                    // started ends the scan.
                    if (!Character.isDigit(simOperator.charAt(i))) {
                        if (simOperatorBuilder.length() > 0) {
                            break;
                        }
                        continue;
                    }
                    simOperatorBuilder.append(simOperator.charAt(i));
                }
                return simOperatorBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return String.valueOf(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Yields the SSID only when the active network is Wi-Fi; any other type, a missing service or
     * any exception gives null so getNetworkId falls back to the SIM code.
     */
    private String getWifiSsid(Context context) {
        if(context == null){
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, 0x53));
            if (cm == null) {
                return null;
            }

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return null;
            }

            if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Decrypter.decrypt2(new byte[]{}, 0xa0));
                if (wm == null) {
                    return null;
                }

                WifiInfo wifiInfo = wm.getConnectionInfo();
                if (wifiInfo == null) {
                    return null;
                }

                return wifiInfo.getSSID();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static PortalChecker getAltInstance() {
        if (sAltInstance == null) {
            synchronized (PortalChecker.class) {
                if (sAltInstance == null) {
                    sAltInstance = new PortalChecker(2);
                }
            }
        }
        return sAltInstance;
    }

    /**
     * Prefers the Wi-Fi SSID and falls back to the SIM operator code when the SSID is null or
     * empty; the result may still be null.
     */
    private String getNetworkId(Context context) {
        String netId = getWifiSsid(context);
        if (TextUtils.isEmpty(netId)) {
            netId = getSimOperatorCode(context);
        }
        return netId;
    }

    /**
     * Returns the probe result, or false (no portal) when probing is skipped. A missing
     * ConfigStore value sets probeUrl to the empty string, which stays non-null and so disables
     * probing for this instance from then on. Source 2 probes on any network; source 1 skips
     * mobile and probes only on a connected Wi-Fi network.
     */
    private boolean canProbe(Context context, int source) {
        if (probeUrl == null) {
            String code = ConfigStore.getInstance().getValue(Decrypter.decrypt2(new byte[]{}, 0x1c), null);
            if (code == null) {
                probeUrl = "";
            } else {
                probeUrl = StringDecoder.decode(new byte[]{}, 0xcb) + code + StringDecoder.decode(new byte[]{}, 0x40);
            }
        }
        if (TextUtils.isEmpty(probeUrl)) {
            return false;
        }
        if (source == 2) {
            return probe(source);
        }

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, 0x77));
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
            return false;
        }

        if (networkInfo != null && (networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
            return probe(source);
        }

        return false;
    }

    /**
     * Looks up a class and a static one-argument method by reflection and invokes it with the key;
     * any Throwable, or a null or empty result, yields the default.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;

        try {
            Class c = Class.forName(Decrypter.decrypt2(new byte[]{}, 0xb6));
            Method get = c.getMethod(Decrypter.decrypt2(new byte[]{}, 0xd5), String.class);

            value = (String) (get.invoke(null, key));
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (value == null || value.length() == 0) {
            value = defaultValue;
        }

        return value;
    }

    /**
     * Runs at most 10 iterations. numAttempts counts redirects and timeouts together, so after two
     * redirects a single timeout already reaches MAX_ATTEMPTS and ends probing. A
     * RedirectException loops back to request state.currentUrl; any other exception breaks out
     * with false.
     */
    private boolean probe(int source) {
        HttpURLConnection httpUrlConnection = null;
        boolean isCaptivePortal = false;
        int numAttempts = 0;
        boolean isDone = false;
        RedirectState redirectState = new RedirectState();
        // Both URLs start at the probe URL; handleRedirect resolves each Location against
        // originalUrl and advances currentUrl.
        redirectState.currentUrl = redirectState.originalUrl = probeUrl;
        while (!isDone && numAttempts < 10) {
            try {
                try {
                    httpUrlConnection = openConnection(redirectState.currentUrl, source);
                    // A null connection from the factory ends the probe immediately with no
                    // portal.
                    if (httpUrlConnection == null) {
                        return false;
                    }
                    isCaptivePortal = readProbeResponse(redirectState, httpUrlConnection);
                    // Any normal return from readProbeResponse ends the loop, whatever its result.
                    isDone = true;
                } catch (RedirectException e) {
                    VLog.i(StringDecoder.decode(new byte[]{}, 0xdd),
                            StringDecoder.decode(new byte[]{}, 0xc8)
                                    + numAttempts);
    
                    numAttempts++;
                } catch (SocketTimeoutException e) {
                    VLog.i(Decrypter.decrypt2(new byte[]{}, 0x03),
                            StringDecoder.decode(new byte[]{}, 0xfa)
                                    + numAttempts);
    
                    if (++numAttempts >= MAX_ATTEMPTS) {
                        isDone = true;
                        isCaptivePortal = false;
                    }
                } finally {
                    // Runs for every attempt, including redirects, so each hop releases its
                    // connection before the next opens.
                    if (httpUrlConnection != null) httpUrlConnection.disconnect();
                }
            } catch (Exception e) {
                String exceptionInfo = Decrypter.decrypt2(new byte[]{}, 0x88) + e;
                VLog.i(Decrypter.decrypt2(new byte[]{}, 0xe1),
                        exceptionInfo);
                e.printStackTrace();
                // Any other failure ends probing with no portal.
                isCaptivePortal = false;
                break;
            }
        }
        String probeResultInfo = Decrypter.decrypt2(new byte[]{}, 0xd7) + isCaptivePortal + Decrypter.decrypt2(new byte[]{}, 0xfa) + this.source;
        VLog.i(Decrypter.decrypt2(new byte[]{}, 0xfc),
                probeResultInfo);
        return isCaptivePortal;
    }

    /**
     * URL parsing errors propagate to probe's generic catch and end probing. The connection comes
     * from ConnectionFactory with the given source and gets 6 s connect and read timeouts plus two
     * request headers.
     */
    private HttpURLConnection openConnection(String probeStr, int source)
            throws IOException {
        URL url = new URL(probeStr);
        HttpURLConnection httpUrlConnection = (HttpURLConnection) ConnectionFactory.getInstance().open(url, null, source);
        if (httpUrlConnection == null) {
            return null;
        }
        httpUrlConnection.setConnectTimeout(TIMEOUT_MS);
        httpUrlConnection.setReadTimeout(TIMEOUT_MS);
        httpUrlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 0x6f),
                StringDecoder.decode(new byte[]{}, 0x76));
        httpUrlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 0x0b),
                Decrypter.decrypt2(new byte[]{}, 0x8e));
        httpUrlConnection.setDoOutput(true);
        httpUrlConnection.setDoInput(true);
        return httpUrlConnection;
    }


    /**
     * 200 and 204 read the body and match patterns; 301, 302, 303 and 307 go to handleRedirect,
     * which either throws RedirectException or returns and leaves false; any other code gives
     * false. An unverified SSL peer gives true; other I/O errors, including timeouts raised while
     * reading the response, are absorbed here and give false.
     */
    private boolean readProbeResponse(RedirectState state,
                                      HttpURLConnection httpUrlConnection) throws RedirectException {
        InputStream inputStream = null;
        BufferedReader reader = null;
        boolean isCaptivePortal = false;
        try {
            int responseCode = httpUrlConnection
                    .getResponseCode();
            VLog.d(StringDecoder.decode(new byte[]{}, 0xfe),
                    Decrypter.decrypt2(new byte[]{}, 0x2d)
                            + responseCode);
            // Only a non-empty body is matched, so a 204 reply normally reads as no portal.
            if (responseCode == 204 || responseCode == 200) {
                inputStream = httpUrlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream,
                        Decrypter.decrypt2(new byte[]{}, 0x18)));
                StringBuilder response = new StringBuilder();
                String tmp;
                // readLine drops line terminators, so patterns see the body joined without
                // newlines.
                while ((tmp = reader.readLine()) != null) {
                    response.append(tmp);
                }
                String respBodyStr = response.toString();
                VLog.d(Decrypter.decrypt2(new byte[]{}, 0x63),
                        Decrypter.decrypt2(new byte[]{}, 0xfa)
                                + respBodyStr);
                // A body matching any pattern means a portal page.
                if (!TextUtils.isEmpty(respBodyStr)) {
                    for (String pattern : PORTAL_PATTERNS) {
                        Pattern pat = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pat.matcher(respBodyStr);
                        if (matcher.find()) {
                            VLog.d(StringDecoder.decode(new byte[]{}, 0xba),
                                    StringDecoder.decode(new byte[]{}, 0x43) + matcher.group());
                            isCaptivePortal = true;
                            break;
                        }
                    }
                }
            } else if (responseCode == 301 || responseCode == 302
                    || responseCode == 303 || responseCode == 307) {
                handleRedirect(state, httpUrlConnection, responseCode);
            }
        } catch (SSLPeerUnverifiedException e) {
            VLog.i(StringDecoder.decode(new byte[]{}, 0xd7),
                    StringDecoder.decode(new byte[]{}, 0x20)
                            + e);
            // An unverified peer is treated as a portal.
            isCaptivePortal = true;
        } catch (IOException e) {
            VLog.i(Decrypter.decrypt2(new byte[]{}, 0xb2),
                    Decrypter.decrypt2(new byte[]{}, 0x44)
                            + e);
            e.printStackTrace();
        } finally {
            // Stream and reader are closed in separate blocks so a failure closing one still lets
            // the other be closed.
            try {
                if (inputStream != null) inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (reader != null) reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCaptivePortal;
    }

    /**
     * Returns without throwing, leaving probe's result false, when the redirect cap is reached,
     * the Location header is missing or empty, or the URI cannot be parsed. Otherwise state is
     * updated and RedirectException thrown so probe reconnects.
     */
    private void handleRedirect(RedirectState state,
                                HttpURLConnection httpUrlConnection, int responseCode)
            throws RedirectException {
        VLog.i(StringDecoder.decode(new byte[]{}, 0xf9),
                Decrypter.decrypt2(new byte[]{}, 0x5d)
                        + responseCode);

        if (state.redirectCount >= MAX_REDIRECTS) {
            // Too many redirects.
            return;
        }

        String location = httpUrlConnection.getHeaderField(Decrypter.decrypt2(new byte[]{}, 0x19));
        if (TextUtils.isEmpty(location)) {
            return;
        }
        VLog.d(Decrypter.decrypt2(new byte[]{}, 0xf6),
                StringDecoder.decode(new byte[]{}, 0x9a)
                        + location);
        try {
            URI base = new URI(state.originalUrl);
            URI next = new URI(location);
            // Resolution is always against originalUrl, not currentUrl, so a relative Location on
            // a later hop still takes the scheme and host of the first URL.
            URI redirect = base.resolve(next);
            location = redirect.toString();
        } catch (URISyntaxException e) {
            String err = Decrypter.decrypt2(new byte[]{}, 0x44)
                    + location
                    + StringDecoder.decode(new byte[]{}, 0xd6)
                    + state.originalUrl;
            VLog.d(StringDecoder.decode(new byte[]{}, 0x22), err);
            return;
        }
        state.redirectCount += 1;
        state.currentUrl = location;
        // The exception carries nothing; probe reads the new target from the RedirectState updated
        // just above.
        throw new RedirectException();
    }

    /**
     * Does nothing when DownloadManager is not initialized or a check is already running. On the
     * main looper the check is posted to ThreadManager, keeping network I/O off the main thread;
     * on any other thread it runs inline, so the state is final when this returns.
     */
    public void startCheck(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
    
        if (state == STATE_CHECKING) {
            VLog.i(StringDecoder.decode(new byte[]{}, 0xaf),
                    Decrypter.decrypt2(new byte[]{}, 0x19)
                            + source);
            return;
        }
        state = STATE_CHECKING;
        final Context c = context;
        Runnable r = new Runnable() {
            public void run() {
                // The probe runs outside the lock so network I/O never holds it.
                final boolean isPortal = canProbe(c, source);
    
                synchronized (lock) {
                    state = isPortal ? STATE_PORTAL : STATE_OK;
                    // The id is taken after probing, so it reflects the network at completion
                    // time.
                    lastNetworkId = getNetworkId(c);
    
                    VLog.i(Decrypter.decrypt2(new byte[]{}, 0x7a),
                            StringDecoder.decode(new byte[]{}, 0x8d)
                                    + lastNetworkId + StringDecoder.decode(new byte[]{}, 0xdb) + state);
                    // Wakes every isPortal caller waiting on the lock.
                    lock.notifyAll();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance().post(r, StringDecoder.decode(new byte[]{}, 0x4c));
        } else {
            r.run();
        }
    }

    /**
     * Per-probe mutable holder shared by probe and handleRedirect; the private constructor limits
     * creation to PortalChecker.
     */
    public static class RedirectState {
        public String currentUrl;
        public String originalUrl;
        public int redirectCount;

        private RedirectState() {
        }
    }

    /**
     * Extending Throwable rather than Exception keeps it out of probe's catch (Exception)
     * fallback, so it has to be caught by name there and in the throws clauses along the way.
     */
    public static class RedirectException extends Throwable {
        private RedirectException() {
        }
    }
}
