/*
 * Sets up a FilterTask for one aggregated request: the task gets the position map and both ids,
 * and its request count is the number of wraps given.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.BaseAdWrap;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;

import java.util.HashMap;

/**
 * The aggregation's filter (FilterTask) over the networks' wraps that load for it: it waits for one answer from each
 * wrap, or for the timeout, then picks the network to show.
 */
public class UnionWorker<T extends BaseAdWrap> extends FilterTask {

    /**
     * Adds nothing to FilterCallback; it only names the callback type for this worker.
     */
    public interface UnionWorkerCallback extends FilterCallback {
    }

    public UnionWorker(HashMap<Integer, PositionUnit> positionMap, HashMap<Integer, T> wraps, String reqId,
            String posId) {
        super(positionMap, reqId, posId);
        // Only the number of wraps is kept, not the wraps themselves; an empty map sets the count
        // to zero.
        setRequestCount(wraps.size());
    }
}
