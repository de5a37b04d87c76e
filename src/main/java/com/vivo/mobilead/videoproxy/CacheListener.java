/*
 * Receives a video's cache progress in percent and its source facts once the connection opens.
 */
package com.vivo.mobilead.videoproxy;

import java.io.File;

/** Hears how much of a video is in the cache, and the video's source facts once known. */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);

    void onSourceInfo(SourceInfo sourceInfo);
}
