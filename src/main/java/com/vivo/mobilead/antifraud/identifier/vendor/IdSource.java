/*
 * Lets a maker-specific source implement getId while callers still read it through
 * IdProvider.getIdWithTimeout, since fetchId just forwards to getId.
 */
package com.vivo.mobilead.antifraud.identifier.vendor;

import com.vivo.mobilead.antifraud.identifier.IdProvider;

/** A vendor's source of the device identifier: getId reads it. */
public abstract class IdSource extends IdProvider {

    public abstract String getId();

    @Override
    public String fetchId() {
        // Whatever getId returns or throws reaches getIdWithTimeout, which turns null and failures
        // into "".
        return getId();
    }
}
