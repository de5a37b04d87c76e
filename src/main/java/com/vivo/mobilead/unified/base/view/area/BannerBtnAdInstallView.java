/*
 * The install and download button of a banner ad. A click first registers a download for the bound
 * ad item through addDownload. It then builds an Analysis marked as a button click and hands it to
 * the listener inherited from AdInstallView. Nothing happens unless that listener is set.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

/**
 * @desc : banner广告的安装与下载按钮
 */
public class BannerBtnAdInstallView extends AdInstallView implements S2View {

    private String primaryText = Decrypter.decrypt(new byte[]{}, 156);

    private String tertiaryText = Decrypter.decrypt(new byte[]{}, 27);

    private String quaternaryText = StringDecoder.decode(new byte[]{5}, 48);

    public BannerBtnAdInstallView(Context context) {
        // The shorter constructors pass null attributes and default style 0 down, so all paths
        // reach the same AdInstallView constructor.
        this(context, null);
    }

    public BannerBtnAdInstallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerBtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // With no listener the click does nothing at all, not even addDownload.
        if(mListener != null){
            // Runs before the Analysis is built, so the download is registered even if collecting
            // the click data fails below.
            addDownload(mAdItemData);
            // Empty record, used when the chain below throws.
            Analysis analysis = new Analysis();

            try {
                // true marks a button click, setBtnClickArea(1) records area value 1, and speed
                // ends at -1.0. Catching Throwable rather than Exception means errors fall back to
                // the empty record too.
                analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                        .setBtnClickArea(1)
                        .setSpeed(-1.0)
                        .setSpeed(-1.0)
                        .setArea(NativeManager.from().getArea(v))
                        .setStoreParam(NativeManager.from().handlerJump(v));
            } catch (Throwable e) {
                // keep the default analysis if the click data cannot be collected
            }
            // Called after addDownload, so the listener sees the click only once the download has
            // been registered.
            mListener.onClick(v, analysis);
        }
    }
}
