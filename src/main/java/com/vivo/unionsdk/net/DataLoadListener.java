/*
 * Passed to DataLoader, which hands it to the request task together with the parser.
 */
package com.vivo.unionsdk.net;

/** Told how a request ended: the parsed answer, or the error. */
public interface DataLoadListener {
    void onDataLoadFailed(LoadError error);

    void onDataLoadSucceeded(LoadResult result);
}
