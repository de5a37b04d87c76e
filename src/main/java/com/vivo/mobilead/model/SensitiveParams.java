/*
 * Plain bean of device values gathered for requests. Nothing here reads the device, so each field
 * holds only what a caller set. All strings start as null, and getters return them unchanged.
 */
package com.vivo.mobilead.model;

/** The device's sensitive request parameters as last read: ids, network, carrier, location, user agent. */
public class SensitiveParams {

    private String imei;
    private String androidId;
    private String mac;
    private String ip;
    private String carrier;
    private String mncmcc;
    /**
     * A single string whose format is decided by whoever fills it.
     */
    private String location;
    private String ua;
    private String oaid;
    private String vaid;
    /**
     * Starts at -1 so that a status never set can be told apart from a status of 0, which an int
     * would otherwise default to.
     */
    private int oaidStatus = -1;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getMncmcc() {
        return mncmcc;
    }

    public void setMncmcc(String mncmcc) {
        this.mncmcc = mncmcc;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public int getOaidStatus() {
        return oaidStatus;
    }

    public void setOaidStatus(int oaidStatus) {
        this.oaidStatus = oaidStatus;
    }
}
