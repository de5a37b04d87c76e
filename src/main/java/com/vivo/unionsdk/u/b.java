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

public final class b {
    private static final HashMap<Character, String> OooO00o = new HashMap();

    static {
        OooO00o.put(Character.valueOf('|'), Decrypter.decrypt2(new byte[0], 198));
        OooO00o.put(Character.valueOf('>'), StringDecoder.decode(new byte[0], 152));
        OooO00o.put(Character.valueOf('<'), StringDecoder.decode(new byte[0], 21));
        OooO00o.put(Character.valueOf('%'), StringDecoder.decode(new byte[0], 55));
        OooO00o.put(Character.valueOf('{'), Decrypter.decrypt2(new byte[0], 123));
        OooO00o.put(Character.valueOf('}'), StringDecoder.decode(new byte[0], 116));
        OooO00o.put(Character.valueOf('^'), StringDecoder.decode(new byte[0], 124));
        OooO00o.put(Character.valueOf('`'), StringDecoder.decode(new byte[0], 198));
        OooO00o.put(Character.valueOf(' '), StringDecoder.decode(new byte[0], 105));
        OooO00o.put(Character.valueOf('\"'), StringDecoder.decode(new byte[0], 146));
    }

    public static boolean OooO00o(String urlString, ArrayList<String> urlList) throws URISyntaxException {
        if (!urlString.startsWith(Decrypter.decrypt2(new byte[0], 126))) {
            return false;
        }
        String safeUrl = OooO0O0(urlString);
        String host = new URI(safeUrl).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String normalizedHost = Decrypter.decrypt2(new byte[0], 56) + host;
        Iterator it = urlList.iterator();
        while (it.hasNext()) {
            String pattern = (String) it.next();
            if (!pattern.startsWith(StringDecoder.decode(new byte[0], 234))) {
                pattern = StringDecoder.decode(new byte[0], 186) + pattern;
            }
            if (normalizedHost.endsWith(pattern) && pattern.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    // Replaces characters that URI parsing rejects with their mapped replacements
    private static String OooO0O0(String input) {
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (OooO00o.containsKey(Character.valueOf(c))) {
                output.append(OooO00o.get(Character.valueOf(c)));
            } else {
                output.append(c);
            }
        }
        return output.toString();
    }

    public static boolean OooO00o(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith(Decrypter.decrypt2(new byte[0], 116)) && !url.startsWith(Decrypter.decrypt2(new byte[0], 243))) {
            return false;
        }
        ArrayList<String> trustedHosts = new ArrayList();
        trustedHosts.add(Decrypter.decrypt2(new byte[0], 242));
        trustedHosts.add(Decrypter.decrypt2(new byte[0], 146));
        try {
            return OooO00o(url, trustedHosts);
        } catch (Exception e) {
            LOG.e(Decrypter.decrypt2(new byte[0], 231), StringDecoder.decode(new byte[0], 208), e);
            return false;
        }
    }
}
