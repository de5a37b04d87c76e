/*
 * Holds what is known about one video source: a URL, length and MIME type fixed at construction,
 * plus a mutable time that the three-argument constructor sets to 0.
 */
package com.vivo.mobilead.videoproxy;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

public class SourceInfo {
    public final String url;
    public final long length;
    public final String mime;
    public long time;

    public SourceInfo(String url, long length, String mime) {
        this(url, length, mime, 0);
    }

    public SourceInfo(String url, long length, String mime, long time) {
        this.url = url;
        this.length = length;
        this.mime = mime;
        this.time = time;
    }

    @Override
    public String toString() {
        // Joins the fields between text fragments from the codec calls.
        return StringDecoder.decode(new byte[]{}, 190) + url + '\'' + Decrypter.decrypt(new byte[]{}, 102) +
                length + Decrypter.decrypt(new byte[]{}, 17) + mime + '\'' + StringDecoder.decode(new byte[]{}, 154) + time + '\'' + '}';
    }
}
