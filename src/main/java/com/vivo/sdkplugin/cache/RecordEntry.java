package com.vivo.sdkplugin.cache;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class RecordEntry extends RecordInfo
{
    private String account;
    public boolean enabled = false;

    public static RecordEntry fromMap(Map<String, String> origin)
    {
        if(origin != null && origin.size()>0)
        {
            RecordEntry cti = new RecordEntry();

            String uValue = origin.get(Decrypter.decrypt(new byte[]{}, 123));
            if(!TextUtils.isEmpty(uValue))
            {
                cti.setEnabled(String.valueOf(1).equals(uValue));
            }

            uValue = origin.get(StringDecoder.decode(new byte[]{}, 108));
            if(!TextUtils.isEmpty(uValue))
            {
                cti.setAccount(uValue);
            }

            readFromMap(origin,cti);
            return cti;

        }
        LOG.e(StringDecoder.decode(new byte[]{},233), StringDecoder.decode(new byte[]{},231));
        return null;
    }

    public void setAccount(String value)
    {
        this.account = value;
    }

    public boolean hasUrl()
    {
        return !TextUtils.isEmpty(url);
    }


    public String getLink(){
        if(!TextUtils.isEmpty(url)){
            return url;
        }
        return name;
    }

    public void setEnabled(boolean mEnabled) {
        this.enabled = mEnabled;
    }

    public Map<String,String> toMap()
    {
        Map<String,String> result = new HashMap<>();
        String uValue = enabled?(String.valueOf(1)):(String.valueOf(0));
        result.put(StringDecoder.decode(new byte[]{},0), uValue);
        if(!TextUtils.isEmpty(account))
        {
            result.put(Decrypter.decrypt(new byte[]{}, 64), account);
        }

        fillMap(result);
        return result;
    }

    @Override
    public String toString() {
        if(LOG.DEBUG){
            return StringDecoder.decode(new byte[]{},29)+name+
                    StringDecoder.decode(new byte[]{},86)+url+
                    Decrypter.decrypt(new byte[]{},148)+type+
                    StringDecoder.decode(new byte[]{},127)+enabled+
                    Decrypter.decrypt(new byte[]{},148)+key+
                    Decrypter.decrypt(new byte[]{},49);
        }else {
            return super.toString();
        }

    }
}
