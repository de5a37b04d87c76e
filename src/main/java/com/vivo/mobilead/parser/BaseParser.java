/*
 * Base for response parsers. doParseData rejects a null object with a NO_DATA DataLoadError and
 * otherwise hands it to the subclass's parseData, so parsers reached through it never receive
 * null.
 */
package com.vivo.mobilead.parser;

import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import app.util.codec.StringDecoder;

import com.vivo.mobilead.net.DataLoadError;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser extends ParserField {

    private static final String TAG = null;

    public Object doParseData(JSONObject jsonObject) throws DataLoadError, JSONException {

        if (jsonObject == null) {
            throw new DataLoadError(ClientAdErrorCode.NO_DATA, StringDecoder.decode(new byte[]{}, 133));
        }
        return parseData(jsonObject);
    }

    public abstract Object parseData(JSONObject jsonObject) throws DataLoadError, JSONException;
}
