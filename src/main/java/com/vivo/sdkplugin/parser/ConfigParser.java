/*
 * Turns a server response into a ResponseInfo by reading one nested object and copying seven
 * fields from it: state, message, interval, url, content, type and count.
 */
package com.vivo.sdkplugin.parser;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.vivo.sdkplugin.config.ResponseInfo;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.LoadResult;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

public class ConfigParser extends DataParser {
    @Override
    public LoadResult parseData(JSONObject response) {
        ResponseInfo responseInfo = new ResponseInfo();
        JSONObject jsonObject = JsonParser.getJSONObject(response, Decrypter.decrypt(new byte[]{}, 15));
        // If the nested object is absent, the ResponseInfo is returned with its default values, so
        // a normal return from this parser is never null.
        if (jsonObject != null) {
            responseInfo.setState(JsonParser.getInt(jsonObject, Decrypter.decrypt(new byte[]{}, 234)));
            responseInfo.setMessage(JsonParser.getString(jsonObject, StringDecoder.decode(new byte[]{}, 143)));
            responseInfo.setInterval(JsonParser.getInt(jsonObject, StringDecoder.decode(new byte[]{}, 194)));
            responseInfo.setUrl(JsonParser.getString(jsonObject, Decrypter.decrypt(new byte[]{}, 241)));
            responseInfo.setContent(JsonParser.getString(jsonObject, Decrypter.decrypt(new byte[]{}, 175)));
            responseInfo.setType(JsonParser.getInt(jsonObject, Decrypter.decrypt(new byte[]{}, 55)));
            responseInfo.setCount(JsonParser.getInt(jsonObject, Decrypter.decrypt(new byte[]{}, 207)));
        }
        return responseInfo;
    }
}
