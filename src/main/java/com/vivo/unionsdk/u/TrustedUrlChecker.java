/*
 * Decides whether a URL's host belongs to an allowed list. isTrustedUrl checks a scheme prefix and
 * passes a fixed two-entry host list to isHostInList. isHostInList requires another prefix, swaps
 * characters that java.net.URI rejects for mapped replacements, parses out the host and matches it
 * by suffix. In isTrustedUrl every parse failure ends as false.
 */
package com.vivo.unionsdk.u;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class TrustedUrlChecker {
    /**
     * Read-only after the static block; escapeUnsafeChars looks up each character here.
     */
    private static final HashMap<Character, String> UNSAFE_CHAR_ESCAPES = new HashMap();

    static {
        UNSAFE_CHAR_ESCAPES.put(Character.valueOf('|'), Decrypter.decrypt2(new byte[0], 198));
        UNSAFE_CHAR_ESCAPES.put(Character.valueOf('>'), StringDecoder.decode(new byte[0], 152));
        UNSAFE_CHAR_ESCAPES.put(Character.valueOf('<'), StringDecoder.decode(new byte[0], 21));
        UNSAFE_CHAR_ESCAPES.put(Character.valueOf('%'), StringDecoder.decode(new byte[0], 55));
        UNSAFE_CHAR_ESCAPES.put(Character.valueOf('{'), Decrypter.decrypt2(new byte[0], 123));
        UNSAFE_CHAR_ESCAPES.put(Character.valueOf('}'), StringDecoder.decode(new byte[0], 116));
        UNSAFE_CHAR_ESCAPES.put(Character.valueOf('^'), StringDecoder.decode(new byte[0], 124));
        UNSAFE_CHAR_ESCAPES.put(Character.valueOf('`'), StringDecoder.decode(new byte[0], 198));
        UNSAFE_CHAR_ESCAPES.put(Character.valueOf(' '), StringDecoder.decode(new byte[0], 105));
        UNSAFE_CHAR_ESCAPES.put(Character.valueOf('\"'), StringDecoder.decode(new byte[0], 146));
    }

    public static boolean isHostInList(String urlString, ArrayList<String> allowedHosts) throws URISyntaxException {
        // A null urlString throws NullPointerException here; isTrustedUrl guards against that with
        // its empty check.
        if (!urlString.startsWith(Decrypter.decrypt2(new byte[0], 126))) {
            return false;
        }
        // Escaping comes before parsing because the URI constructor throws URISyntaxException on
        // these characters, and isHostInList passes that exception on to its caller.
        String safeUrl = escapeUnsafeChars(urlString);
        String host = new URI(safeUrl).getHost();
        // A URL whose authority does not parse as a host has a null host and is rejected.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // The host and each pattern get a fixed leading string before the suffix test. A pattern
        // that already starts with the other fixed string is left as it is.
        String normalizedHost = Decrypter.decrypt2(new byte[0], 56) + host;
        Iterator it = allowedHosts.iterator();
        while (it.hasNext()) {
            String pattern = (String) it.next();
            if (!pattern.startsWith(StringDecoder.decode(new byte[0], 234))) {
                pattern = StringDecoder.decode(new byte[0], 186) + pattern;
            }
            // The length check rejects patterns shorter than two characters after prefixing, so
            // such a pattern never matches any host.
            if (normalizedHost.endsWith(pattern) && pattern.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    // Replaces characters that URI parsing rejects with their mapped replacements
    private static String escapeUnsafeChars(String input) {
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Characters not in the map, including every non-ASCII one, are copied unchanged.
            if (UNSAFE_CHAR_ESCAPES.containsKey(Character.valueOf(c))) {
                output.append(UNSAFE_CHAR_ESCAPES.get(Character.valueOf(c)));
            } else {
                output.append(c);
            }
        }
        return output.toString();
    }

    public static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only URLs with one of two fixed prefixes go on. The rest return false without parsing,
        // like an empty or null url above.
        if (!url.startsWith(Decrypter.decrypt2(new byte[0], 116)) && !url.startsWith(Decrypter.decrypt2(new byte[0], 243))) {
            return false;
        }
        ArrayList<String> trustedHosts = new ArrayList();
        trustedHosts.add(Decrypter.decrypt2(new byte[0], 242));
        trustedHosts.add(Decrypter.decrypt2(new byte[0], 146));
        try {
            // URISyntaxException and any other exception from the check are logged and count as
            // not trusted.
            return isHostInList(url, trustedHosts);
        } catch (Exception e) {
            LOG.e(Decrypter.decrypt2(new byte[0], 231), StringDecoder.decode(new byte[0], 208), e);
            return false;
        }
    }
}
