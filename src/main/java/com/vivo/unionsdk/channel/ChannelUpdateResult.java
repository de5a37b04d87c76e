/*
 * Extends LoadResult with whether the channel was updated. isSuccess reads only the code, so a
 * successful result can still report updated as false.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.net.LoadResult;

/** The server's answer to a channel check: code 0 is success; whether the channel was updated. */
public class ChannelUpdateResult extends LoadResult {
    private boolean updated;

    public boolean isSuccess() {
        return getCode() == 0;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
