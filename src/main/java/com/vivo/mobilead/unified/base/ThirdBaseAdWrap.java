/*
 * Abstract BaseAdWrap for one network in an aggregation; subclasses must implement setPosId to
 * take that network's own position id.
 */
package com.vivo.mobilead.unified.base;

import android.content.Context;

import com.vivo.mobilead.unified.BaseAdWrap;

/** A network's wrap in an aggregation: the aggregation gives it the position, the request and the filter, then loads it. */
public abstract class ThirdBaseAdWrap extends BaseAdWrap {

    public ThirdBaseAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    public abstract void setPosId(String posId);
}
