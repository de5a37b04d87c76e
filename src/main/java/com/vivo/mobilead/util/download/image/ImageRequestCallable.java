/*
 * Loads one image URL as a Callable and returns an ImageRequestInfo carrying either content or an
 * error with code 40214. If MaterialHelper does not already report the URL as downloaded, call()
 * first fetches it through AdHttpExecutor. It then reads the result from MaterialHelper as a
 * Bitmap, or, for URLs ending with the decoded suffix, as a File on API 28+ or as bytes below
 * that. call() never notifies listeners; callers do that through the notify methods, which post
 * each callback to the UI thread and then empty the list.
 */
package com.vivo.mobilead.util.download.image;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.ImageRequestInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

public class ImageRequestCallable implements Callable<ImageRequestInfo> {

    private static final String TAG = null;

    public Builder builder;
    public List<ImageLoadLoadListener> listeners;

    public ImageRequestCallable(Builder builder) {
        this.builder = builder;

        // A Vector synchronizes each add and clear call. The list starts with the builder's
        // listener only when one was set.
        listeners = new Vector<ImageLoadLoadListener>();
        if (builder.imageloadListener != null) {
            listeners.add(builder.imageloadListener);
        }
    }

    @Override
    public ImageRequestInfo call() {
        String imageUrl = builder.imageUrl;

        boolean isGif = false;
        // An empty or null URL is never treated as GIF, because the isEmpty check runs before
        // endsWith.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.endsWith(Decrypter.decrypt(new byte[]{}, 154))) {
            isGif = true;
        }

        // When this is true, the network step is skipped and content is read directly from
        // MaterialHelper.
        boolean isMaterialDownload = MaterialHelper.from().isMaterialDownload(imageUrl);

        ImageRequestInfo requestInfo = new ImageRequestInfo();
        if(!isMaterialDownload) {
            ImageRequest request = new ImageRequest(imageUrl, null);
            AdHttpExecutor executor = new AdHttpExecutor(request);

            try {
                // A null result, or a result that is not ImageData, is not a failure: flow falls
                // through to reading from MaterialHelper.
                Object result = executor.doRequest(1);
                if (result != null && result instanceof ImageRequest.ImageData) {
                    ImageRequest.ImageData imageData = (ImageRequest.ImageData) result;
                    if (!imageData.mResult) {
                        // An unsuccessful ImageData and a DataLoadError both return code 40214,
                        // each with its own decoded message, and leave bitmap and GIF fields
                        // unset.
                        requestInfo.adError = new VivoAdError(Decrypter.decrypt(new byte[]{}, 128), 40214);
                        return requestInfo;
                    }
                }
            } catch (DataLoadError dataLoadError) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 157),
                        StringDecoder.decode(new byte[]{}, 239) + dataLoadError.getMessage());
                requestInfo.adError = new VivoAdError(Decrypter.decrypt(new byte[]{}, 168), 40214);
                return requestInfo;
            }
        }

        if (!isGif) {
            // The returned Bitmap is not checked, so a null bitmap yields an info with neither an
            // error nor content.
            Bitmap bitmap = MaterialHelper.from().getBitmap(imageUrl);
            requestInfo.bitmap = bitmap;
        } else {
            // On API 28 (P) and above the GIF is handed over as a File; on older versions it is
            // handed over as a byte array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                File imageFile = MaterialHelper.from().getFile(imageUrl);
                requestInfo.gifFile = imageFile;
            } else {
                byte[] data = MaterialHelper.from().getBytes(imageUrl);
                requestInfo.gifData = data;
            }
        }

        return requestInfo;
    }

    public void addListener(ImageLoadLoadListener listener) {
        listeners.add(listener);
    }

    public void notifyAllListener(final Bitmap bitmap) {
        try {
            for(final ImageLoadLoadListener listener : listeners) {
                if(listener != null) {
                    runOnUiThread(new SafeRunnable(){
                        @Override
                        public void safelyRun() {
                            listener.onSuccess(builder.imageUrl, bitmap);
                        }
                    });
                }
            }
            // Clearing after posting means a later notify reaches none of these listeners again.
            // The posted runnables already hold their own listener references.
            listeners.clear();
        }catch (Exception e){
            VADLog.e(Decrypter.decrypt(new byte[]{}, 189), e.getMessage());
        }
    }

    /**
     * Posts onFail to each non-null listener, then clears the list, just as the success variants
     * do.
     */
    public void notifyErrorListener(final VivoAdError dataLoadError){
        for(final ImageLoadLoadListener listener : listeners) {
            if(listener != null) {
                runOnUiThread(new SafeRunnable(){
                    @Override
                    public void safelyRun() {
                        listener.onFail(dataLoadError);
                    }
                });
            }
        }
        listeners.clear();
    }

    public void notifyAllListener(final byte[] data, final File file){
        try {
            for(final ImageLoadLoadListener listener : listeners) {
                if(listener != null) {
                    runOnUiThread(new SafeRunnable(){
                        @Override
                        public void safelyRun() {
                            listener.onSuccess(builder.imageUrl, data, file);
                        }
                    });
                }
            }
            listeners.clear();
        }catch (Exception e){
            VADLog.e(Decrypter.decrypt(new byte[]{}, 246), e.getMessage());
        }
    }

    /**
     * Every listener callback runs through MainHandlerManager. SafeRunnable's safelyRun holds the
     * actual call.
     */
    private void runOnUiThread(SafeRunnable runnable){
        MainHandlerManager.getInstance().runOnUIThread(runnable);
    }

    /**
     * The callable keeps a reference to this Builder, not a copy of it. Calling setImageUrl after
     * build() therefore changes the URL that call() and the success callbacks use.
     */
    public static class Builder{

        @NonNull
        private String imageUrl;
        private ImageLoadLoadListener imageloadListener;

        public Builder(String imageUrl) {
            setImageUrl(imageUrl);
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setImageloadListener(ImageLoadLoadListener listener) {
            this.imageloadListener = listener;
            return this;
        }

        public ImageRequestCallable build() {
            return new ImageRequestCallable(this);
        }

    }


    private static final int MARK_LOGO_MAX_RETRY_TIMES = 1;
}
