/*
 * Receives the ids DeviceIdManager2 reads, with one setter per store plus setAnyId for the first
 * id found in any of them.
 */
package com.vivo.mobilead.antifraud.deviceid;

/** Takes the device ids that {@link DeviceIdManager2} finds in each of its stores. */
public interface DeviceInfoSink {
    void setHashedId(String id);

    void setFileId(String id);

    void setDefaultPrefsId(String id);

    void setFixedPathId(String id);

    void setPackageNameId(String id);

    void setSearchPathId(String id);

    void setAnyId(String id);
}
