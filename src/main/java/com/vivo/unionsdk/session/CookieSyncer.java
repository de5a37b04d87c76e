/*
 * Saves an account's cookie string encrypted under the account id and later restores it into the
 * WebView cookie store. encryptCookies records the id as the last account, and syncCookies finds
 * the id from a parsed record, falling back to that last account, decrypts the string, splits it
 * into name and value pairs and writes each to CookieManager. The callback given to syncCookies
 * completes on every path once it is non-null.
 */
package com.vivo.unionsdk.session;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.cache.RecordEntry;
import com.vivo.unionsdk.cookie.ReportCookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stores account cookies encrypted and restores them into the web view cookie store
 */
public class CookieSyncer {

    /**
     * Each call overwrites the static context with the argument's application context while
     * returning the same shared instance.
     */
    public static CookieSyncer getInstance(Context application) {
        appContext = application.getApplicationContext();
        return CookieSyncerHolder.getInstance();
    }

    private static Context appContext;

    private CookieSyncer() {
    }

    /**
     * Returns false for a null entry, an empty link or empty cookies, or when encryption throws;
     * the last account is updated whenever encrypt returns without throwing, even with false.
     */
    public boolean encryptCookies(RecordEntry entry, String cookies) {
        boolean result = false;
        String accountId = entry == null ? null : entry.getLink();
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(cookies)) {
            try {
                boolean encrypted = CookieEncryptUtil.encrypt(appContext,
                        accountId, cookies);
                CookieEncryptUtil.updateLastAccount(appContext, accountId);
                result = encrypted;
            } catch (Exception e) {
                LOG.i(Decrypter.decrypt(new byte[]{}, 1), Decrypter.decrypt(new byte[]{}, 21) + e.toString());
            }
        }

        return result;
    }

    /**
     * A null callback ends the method before any work.
     */
    public void syncCookies(SyncCallback callback) {
        if (callback == null) {
            return;
        }

        String debug = null;
        RecordEntry accountCookie = ReportCookieHelper
                .parseTaskInfo(Decrypter.decrypt(new byte[]{}, 13));
        // The last-account fallback applies only when a record was parsed but its link is empty; a
        // null record leaves the id empty and completes early.
        if (accountCookie != null) {
            debug = accountCookie.getLink();
            if (TextUtils.isEmpty(debug)) {
                debug = CookieEncryptUtil.getLastAccount(appContext);

                LOG.i(Decrypter.decrypt(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 146) + debug);
                LoginManager.getInstance().reportMessage(debug);
            }
        }

        if (TextUtils.isEmpty(debug)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 122), Decrypter.decrypt(new byte[]{}, 12));
            callback.onComplete();
            return;
        }

        String rep = null;
        try {
            rep = CookieEncryptUtil.decrypt(appContext, debug);
            // Returning here still runs the finally block, so the callback completes.
            if (TextUtils.isEmpty(rep)) {
                return;
            }

            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);
            Map<String, String> cookieDate = parseCookies(rep);

            Iterator<Map.Entry<String, String>> it = cookieDate.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                // Every parsed pair becomes one cookie on the same URL, joined as name, separator,
                // value.
                CookieManager.getInstance().setCookie(StringDecoder.decode(new byte[]{}, 197),
                        entry.getKey() + Decrypter.decrypt(new byte[]{}, 203) + entry.getValue());
            }

            // flush persists the store and exists only from API 21 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().flush();
            }

        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 81), Decrypter.decrypt(new byte[]{}, 78) + e.toString());
        } finally {
            callback.onComplete();
        }
    }

    /**
     * Empty pieces are skipped, and so is any piece that does not split into exactly two parts,
     * such as a value holding the separator; split also drops a trailing empty value, so a piece
     * with an empty value gives one part and is skipped. Names are trimmed, values are not, and a
     * repeated name keeps the last value.
     */
    private static Map<String, String> parseCookies(String strCookies) {
        Map<String, String> cookies = new HashMap<String, String>();
        if (TextUtils.isEmpty(strCookies)) {
            return cookies;
        }

        String[] strCookie = strCookies.split(StringDecoder.decode(new byte[]{}, 212));
        for (String s : strCookie) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }

            String[] parts = s.split(Decrypter.decrypt(new byte[]{}, 89));
            if (parts.length != 2) {
                continue;
            }
            cookies.put(parts[0].trim(), parts[1]);
        }
        return cookies;
    }

    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }

    /**
     * The instance is created when this holder class is first loaded.
     */
    public static final class CookieSyncerHolder {

        private static final CookieSyncer instance = new CookieSyncer();

        public static CookieSyncer getInstance() {
            return instance;
        }
    }
}
