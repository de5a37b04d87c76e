/*
 * Fetches a file for a URL and passes the response stream to MaterialHelper under that same URL.
 * It reports back a byte size and whether storing succeeded. parseNetworkResponse holds a lock
 * shared by the whole class, so only one response from any instance is parsed at a time. getParams
 * returns null, so the request sends no body parameters.
 */
package com.vivo.mobilead.net;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.text.TextUtils;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class ZkActiveRequest extends Request<ZkActiveRequest.ZkDataLoadResponse>{

    private static final String TAG = Decrypter.decrypt(new byte[]{}, 12);
    /**
     * Static, so every instance synchronizes on this one object.
     */
    private static byte[] LOCK = new byte[0];
    private String mUrl;

    public ZkActiveRequest(String url, DataLoadListener errorListener) {
        super(1, url, errorListener);
        mUrl=url;

    }

    @Override
    public ZkDataLoadResponse parseNetworkResponse(DataLoadResponse response) {
        synchronized (LOCK) {
            ZkDataLoadResponse loadResponse = new ZkDataLoadResponse();
            if (response != null) {
                try{
                    InputStream is = response.mInputStream;
                    if (is != null){
                        // available() is only an estimate of the bytes readable without blocking,
                        // not the full length. A zero here falls through to the header lookup
                        // below.
                        loadResponse.size = response.mInputStream.available();
                    }
                } catch (IOException ignore){
                }
            }
            try {
                // If the header is missing or fails to parse as a long, size stays 0 and the
                // exception is ignored.
                if (loadResponse.size == 0 && response != null && response.mHeaders != null && response.mHeaders.containsKey(StringDecoder.decode(new byte[]{}, 178))) {
                    String sizeHeader = response.mHeaders.get(Decrypter.decrypt(new byte[]{}, 160));
                    if (!TextUtils.isEmpty(sizeHeader)) {
                        loadResponse.size = Long.parseLong(sizeHeader);
                    }
                }
            } catch (Exception e) {
            }

            // isSuccess stays false when there is no response or no stream. Otherwise it is
            // whatever putZkFileUrl returns for this request's URL.
            if(response!=null&&response.mInputStream!=null) {
                loadResponse.isSuccess = MaterialHelper.from().putZkFileUrl(mUrl, response.mInputStream);
            }

            return loadResponse;
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }


    public  static class ZkDataLoadResponse {
        public long size;
        public boolean isSuccess;
    }
}
