/*
 * Downloads an action-button style resource and passes the response stream to MaterialHelper,
 * which stores it under the request URL; the Boolean that MaterialHelper reports becomes the parse
 * result.
 */
package com.vivo.mobilead.net;

import app.util.codec.StringDecoder;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.util.Map;

public class ActiveButtonStyleRequest extends Request<Boolean> {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 118);

    /**
     * Static, so one lock is shared by every instance and only one response is written through
     * MaterialHelper at a time.
     */
    private static byte[] LOCK = new byte[0];
    private String mUrl;

    public ActiveButtonStyleRequest(String url, DataLoadListener listener) {
        super(1, url, listener);
        this.mUrl = url;
    }

    @Override
    public Boolean parseNetworkResponse(DataLoadResponse response) {
        synchronized (LOCK) {
            return MaterialHelper.from().putActionButtonFile(mUrl, response.mInputStream);
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
