/*
 * Two-way callback for a request's outcome; the success payload is typed only as Object, so
 * receivers must cast it.
 */
package com.vivo.mobilead.net;

/** Hears how a request ended: the parsed response, or the error. */
public interface DataLoadListener {

    void onDataLoadSucceeded(Object response);

    void onDataLoadFailed(DataLoadError error);
}
