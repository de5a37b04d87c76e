package com.vivo.unionsdk.open;

/** The game's callback for the SDK's init, which the SDK keeps with its config and hands to its client. */
public interface InitCallback {
}
