/*
 * Forwards media playback events to an optional delegate MediaListener supplied through
 * setMediaListener. Each of the six video callbacks checks the delegate for null, calls the
 * matching method on it, and catches any Exception the delegate throws. It logs only that
 * exception's message, so the failure does not reach the code that raised the event. Progress
 * reports through onProgress are not passed on.
 */
package com.vivo.mobilead.unified.base.callback;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

public class MediaListenerImpl implements MediaListener {
    /**
     * Public, and each callback reads it at call time, so it can be swapped or cleared between
     * events; while it is null, events are dropped silently.
     */
    public MediaListener mediaListener;
    private static final String TAG = null;

    /**
     * Replaces any earlier delegate; passing null turns forwarding off for all later events.
     */
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void onVideoCached() {
        try {

            if (null != this.mediaListener) {
                this.mediaListener.onVideoCached();

            }
        } catch (Exception e) {
            // Concatenating with an empty string turns a null exception message into the text
            // "null" instead of passing null to the logger.
            VOpenLog.d( Decrypter.decrypt2(new byte[]{},93),""+ e.getMessage());
        }
    }

    @Override
    public void onVideoStart() {
        try {
            if (null != this.mediaListener) {
                this.mediaListener.onVideoStart();

            }
        } catch (Exception e) {
            VOpenLog.d( StringDecoder.decode(new byte[]{},138), ""+e.getMessage());
        }
    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        try {
            if (null != this.mediaListener) {
                // The error object is handed on exactly as received, including when it is null.
                this.mediaListener.onVideoError(vivoAdError);
            }
        } catch (Exception e) {
            VOpenLog.d( StringDecoder.decode(new byte[]{},83), ""+e.getMessage());
        }
    }

    @Override
    public void onVideoCompletion() {
        try {
            if (null != this.mediaListener) {
                this.mediaListener.onVideoCompletion();
            }
        } catch (Exception e) {
            VOpenLog.d( StringDecoder.decode(new byte[]{},26), ""+e.getMessage());
        }
    }

    @Override
    public void onVideoPlay() {
        try {
            if (null != this.mediaListener) {
                this.mediaListener.onVideoPlay();
            }
        } catch (Exception e) {
            VOpenLog.d( StringDecoder.decode(new byte[]{},59), ""+e.getMessage());
        }
    }

    @Override
    public void onVideoPause() {
        try {
            if (null != this.mediaListener) {
                this.mediaListener.onVideoPause();

            }
        } catch (Exception e) {
            VOpenLog.d( Decrypter.decrypt2(new byte[]{},39), ""+e.getMessage());
        }
    }

    public void onProgress(long proc, long duration) {

    }

}
