/*
 * Gives empty bodies to both DataLoadListener methods, so a subclass writes only onDataLoaded and
 * ignores failures and parsed results unless it overrides them.
 */
package com.vivo.unionsdk.net;

import java.io.InputStream;

/** A listener that takes the answer as a stream (a download) instead of parsed data. */
public abstract class DataLoadCallback<T> implements DataLoadListener {
    public abstract void onDataLoaded(InputStream inputStream);

    @Override
    public void onDataLoadFailed(LoadError error) {
    }

    @Override
    public void onDataLoadSucceeded(LoadResult result) {
    }
}
