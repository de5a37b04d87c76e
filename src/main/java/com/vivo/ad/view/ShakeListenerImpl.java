/*
 * Turns shake events into interaction callbacks. Unless interception is on or there is no
 * listener, each onShake builds an Analysis from the shake angle and speed, attaches the chosen
 * source view, and hands it to the interaction listener as a shake interaction. The shake type
 * argument is not used.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;

/**
 * 摇一摇的监听：摇动达到阈值时（未被拦截）把角度、速度交给互动监听，当作一次点击
 */
public class ShakeListenerImpl implements ShakeManager.OnShakeListener {
    private final Context mContext;
    private final ShakeManager mShakeManager;
    private final View mActionView;
    private final InteractionListener mInteractionListener;
    private final View mExtraView;
    private final View mCoverView;
    /**
     * volatile makes a setIntercept call visible to onShake even when the two run on different
     * threads.
     */
    private volatile boolean isIntercept;

    public ShakeListenerImpl(Context context, ShakeManager shakeManager, View actionView,
                             InteractionListener interactionListener, View extraView, View coverView,
                             boolean isIntercept) {
        mContext = context;
        mShakeManager = shakeManager;
        mActionView = actionView;
        mInteractionListener = interactionListener;
        mExtraView = extraView;
        mCoverView = coverView;
        this.isIntercept = isIntercept;
    }

    public void setIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    @Override
    public void onShake(int type, double currentAngle, double currentSpeed) {
        // While interception is on, shakes are dropped entirely, not queued.
        if (isIntercept || mInteractionListener == null) {
            return;
        }
        // The cover view wins, then the extra view, then the action view; e.g. with no cover and
        // an extra view set, the extra view is used.
        View source = mCoverView != null ? mCoverView : (mExtraView != null ? mExtraView : mActionView);
        Analysis analysis = new Analysis()
                .setAngle(currentAngle)
                .setSpeed(currentSpeed);
        // If all three views are null, the analysis is sent without a source view.
        if (source != null) {
            analysis.setNative(source);
        }
        mInteractionListener.onShake(analysis);
    }

    @Override
    public void onCancel() {
    }
}
