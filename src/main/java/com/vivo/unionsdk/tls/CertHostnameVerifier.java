/*
 * Checks that a TLS peer's leaf certificate was issued for the requested host. verify takes the
 * first peer certificate and routes it through matches2. Hostnames that match the compiled pattern
 * are compared case-insensitively with the certificate's IP entries; all others are compared with
 * its DNS entries through matchWildcard. strictMode, fixed at construction, only tightens which
 * wildcard patterns are accepted.
 */
package com.vivo.unionsdk.tls;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertHostnameVerifier implements HostnameVerifier {
    private final boolean strictMode;
    private static final Pattern hostnamePattern = Pattern.compile(Decrypter.decrypt2(new byte[]{},181));

    /**
     * The whole string must match the pattern, and the result decides whether IP or DNS entries
     * are consulted.
     */
    public static boolean isIpAddress(String hostname) {
        return hostnamePattern.matcher(hostname).matches();
    }

    // Compares against the certificate's IP address entries (subject alt name type 7).
    private boolean matchIpAddress(String hostname, X509Certificate certificate) {
        List<String> altNames = getSubjectAltNames(certificate, 7);
        int i = 0;
        for (int size = altNames.size(); i < size; i++) {
            if (hostname.equalsIgnoreCase(altNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean matches2(String hostname, X509Certificate certificate) {
        return isIpAddress(hostname) ? matchIpAddress(hostname, certificate) : matchDnsName(hostname, certificate);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            // Only the first peer certificate, the leaf, is checked. An SSLException, which
            // includes an unverified peer, yields false instead of propagating.
            return matches2(hostname, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    // Compares against the certificate's DNS name entries (subject alt name type 2).
    private boolean matchDnsName(String hostname, X509Certificate certificate) {
        // Names with spaces, control characters or non-ASCII characters are rejected before any
        // certificate lookup. The hostname is lower-cased once here, and each pattern is
        // lower-cased inside matchWildcard.
        if (!isPrintableAscii(hostname)) {
            return false;
        }
        String lowerCase = hostname.toLowerCase(Locale.US);
        List<String> altNames = getSubjectAltNames(certificate, 2);
        int i = 0;
        for (int size = altNames.size(); i < size; size = size) {
            if (matchWildcard(lowerCase, altNames.get(i))) {
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Each entry from X509Certificate is a list whose first element is the Integer type and whose
     * second is the value. Entries that are too short, of another type, or without a value are
     * skipped. Both a certificate with no alternative names and a parse failure give an empty
     * list, so no match is found.
     */
    private static List<String> getSubjectAltNames(X509Certificate certificate, int i) {
        List<String> list = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list2 : subjectAlternativeNames) {
                if (list2 != null && list2.size() >= 2) {
                    Integer num = (Integer) list2.get(0);
                    if (!(num == null || num.intValue() != i || ((String) list2.get(1)) == null)) {
                        list.add((String) list2.get(1));
                    }
                }
            }
            return list;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    // Both names are made absolute with a trailing dot; a wildcard may only cover the leftmost label.
    private boolean matchWildcard(String hostname, String pattern) {
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(StringDecoder.decode(new byte[]{29},51)) || hostname.endsWith(StringDecoder.decode(new byte[]{13,35},35))) {
            return false;
        }
        if (pattern == null || pattern.length() == 0 || pattern.startsWith(Decrypter.decrypt2(new byte[]{},84)) || pattern.endsWith(StringDecoder.decode(new byte[]{},211))) {
            return false;
        }
        if (!hostname.endsWith(Decrypter.decrypt2(new byte[]{},161))) {
            hostname = hostname + ".";
        }
        if (!pattern.endsWith(Decrypter.decrypt2(new byte[]{},147))) {
            pattern = pattern + ".";
        }
        if (!isPrintableAscii(pattern)) {
            return false;
        }
        pattern = pattern.toLowerCase(Locale.US);
        if (!pattern.contains(StringDecoder.decode(new byte[]{15},37))) {
            return hostname.equals(pattern);
        }
        // Only the first character may be '*' (code 42); a second asterisk anywhere later rejects
        // the pattern.
        if (!pattern.startsWith(StringDecoder.decode(new byte[]{},27)) || pattern.indexOf(42, 1) != -1) {
            return false;
        }
        if (hostname.length() < pattern.length()) {
            return false;
        }
        if (Decrypter.decrypt2(new byte[]{},197).equals(pattern)) {
            return false;
        }
        // In strict mode, the pattern with its first two characters and trailing character removed
        // must still contain a '.' (code 46), so a pattern covering a single label is refused.
        if (strictMode && pattern.substring(2, pattern.length() - 1).indexOf(46) < 0) {
            return false;
        }
        // Dropping the first character leaves the suffix the hostname must end with. For example,
        // with suffix ".b.c." the hostname "a.b.c." leaves prefix "a" and matches. The hostname
        // "x.a.b.c." leaves "x.a", which holds a dot, so it is refused.
        String substring = pattern.substring(1);
        if (!hostname.endsWith(substring)) {
            return false;
        }
        int length = hostname.length() - substring.length();
        if (length <= 0 || hostname.lastIndexOf(46, length - 1) == -1) {
            return true;
        }
        return false;
    }

    /**
     * Null is false and an empty string is true. Space (32) and any character below it, and DEL
     * (127) and above, are rejected.
     */
    public static boolean isPrintableAscii(String value) {
        if (value == null) {
            return false;
        }
        for (char c : value.toCharArray()) {
            if (c <= 32 || c >= 127) {
                return false;
            }
        }
        return true;
    }

    public CertHostnameVerifier(boolean isStrictMode) {
        this.strictMode = isStrictMode;
    }
}
