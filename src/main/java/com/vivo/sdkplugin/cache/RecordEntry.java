/*
 * Holds one account record: a flag and an account value on top of the RecordInfo fields, converted
 * to and from a string map, plus sign-in values that only callers set. The pay-key and deep-link
 * getters hand back inherited fields under other names.
 */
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

    /**
     * Logs an error and returns null for a null or empty map; otherwise it reads the flag and the
     * account, then lets readFromMap fill the inherited fields on the same object.
     */
    public static RecordEntry fromMap(Map<String, String> origin)
    {
        if(origin != null && origin.size()>0)
        {
            RecordEntry cti = new RecordEntry();

            String uValue = origin.get(Decrypter.decrypt(new byte[]{}, 123));
            if(!TextUtils.isEmpty(uValue))
            {
                // Only the text "1" turns the flag on; any other non-empty value turns it off, and
                // a missing value leaves the default false.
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

    // the account's sign-in values, which the record's map does not carry
    private String openId;
    private String authToken;
    private String token;
    private String password;
    private String mobile;
    private String id;
    private String detail;
    private String altId;

    /**
     * Exposes the account field, which only setAccount or fromMap fill.
     */
    public String getAccountId() {
        return account;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /** The token the game registered the account with, used where the client gave no auth token. */
    public String getBackupAuthToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setAltId(String altId) {
        this.altId = altId;
    }

    /** The app id of the account's pay keys: the record's key. */
    public String getAppId() {
        return key;
    }

    /** The secret of the account's pay keys: the record's sign. */
    public String getSecret() {
        return sign;
    }

    /** The link the account came by: the record's source. */
    public String getDeepLink() {
        return source;
    }

    public void setAccount(String value)
    {
        this.account = value;
    }

    /**
     * True when url is non-empty, which is exactly when getLink returns url.
     */
    public boolean hasUrl()
    {
        return !TextUtils.isEmpty(url);
    }


    /**
     * Prefers url and falls back to name when url is empty, so it returns null if both are unset.
     */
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
        // The flag is written even when false, as "1" or "0", while every other field appears only
        // when non-empty.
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
        // Only debug builds list name, url, type, flag and key; otherwise Object's default
        // class-and-hash text is returned.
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
