package com.vivo.mobilead.parser;

import app.util.codec.StringDecoder;

import com.vivo.mobilead.net.DataLoadError;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser extends ParserField {

    private static final String TAG = null;

    public Object doParseData(JSONObject jsonObject) throws DataLoadError, JSONException {

        if (jsonObject == null) {
            throw new DataLoadError(402123, StringDecoder.decode(new byte[]{}, 133));
        }
        return parseData(jsonObject);
    }

    public abstract Object parseData(JSONObject jsonObject) throws DataLoadError, JSONException;
}
