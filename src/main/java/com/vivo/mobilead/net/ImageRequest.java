/*
 * A network request whose response stream is handed to MaterialHelper, to be stored as a material
 * file under the request URL, with the Boolean outcome wrapped in ImageData.
 */
package com.vivo.mobilead.net;

import app.util.codec.Decrypter;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.util.Map;

public class ImageRequest extends Request<ImageRequest.ImageData> {
    private String mUrl;

    private static final String TAG = Decrypter.decode(new byte[] {}, 91);
    /**
     * One lock shared by all instances, so only one response at a time is written to storage.
     */
    private static byte[] LOCK = new byte[0];

    public static class ImageData {
      public Boolean mResult;
    }

    public ImageRequest(String url, DataLoadListener listener) {
        super(1, url, listener);
        mUrl = url;
    }

    @Override
    public ImageData parseNetworkResponse(DataLoadResponse response) {
        synchronized (LOCK) {
            ImageData data = new ImageData();
            data.mResult = MaterialHelper.from().putMaterialFile(mUrl, response.mInputStream);
            return data;
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
