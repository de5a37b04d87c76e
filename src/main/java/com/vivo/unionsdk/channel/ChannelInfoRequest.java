/*
 * Asks the server about a channel for an app and reports the outcome to a callback as an integer
 * status and an optional message. The parameters, an anonymous parser and an anonymous listener go
 * to DataLoader together. The parser turns the JSON reply into a ChannelUpdateResult, and the
 * listener maps that result, or the load error, onto status codes.
 */
package com.vivo.unionsdk.channel;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.LoadResult;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

public class ChannelInfoRequest {

    public static void load(String appId, String channel, final ChannelInfoManager.ChannelResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 26), channel);
        params.put(StringDecoder.decode(new byte[]{}, 129), appId);

        DataLoadListener dataLoad = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError loadError) {
                // A load error with a nonzero code yields -2. A null error or code 0 yields -1.
                // Neither case carries a message.
                if (loadError != null && loadError.getCode() != 0) {
                    callback.onResult(-2, null);
                } else {
                    callback.onResult(-1, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(LoadResult loadResult) {
                // The cast relies on the parser passed with this listener, which returns a
                // ChannelUpdateResult.
                ChannelUpdateResult result = (ChannelUpdateResult) loadResult;
                if (result.isSuccess()) {
                    // A successful reply reports 1 when marked updated and 0 otherwise, with the
                    // server message. An unsuccessful reply reports -2 with that message.
                    int anInt = result.isUpdated() ? 1 : 0;
                    callback.onResult(anInt, result.getMessage());
                } else {
                    callback.onResult(-2, result.getMessage());
                }
            }
        };
        DataParser dataParser = new DataParser() {

            @Override
            public LoadResult parseData(JSONObject object) {
                ChannelUpdateResult result = new ChannelUpdateResult();
                result.setCode(JsonParser.getInt(object, StringDecoder.decode(new byte[]{}, 77)));
                result.setMessage(JsonParser.getString(object, Decrypter.decode(new byte[]{}, 47)));
                result.setUpdated(JsonParser.getBoolean(object, StringDecoder.decode(new byte[]{}, 247)));
                return result;
            }
        };
        DataLoader.requestData(StringDecoder.decode(new byte[]{}, 147), params, dataLoad, dataParser);
    }
}
