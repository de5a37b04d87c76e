/*
 * Holds constants only and cannot be instantiated. JumpType is the argument that ISdkClient.jumpTo
 * takes.
 */
package com.vivo.unionsdk.open;

/** The SDK's constants. */
public final class VivoConstants {
    private VivoConstants() {
    }

    /** The pages of the client app that the game can open. */
    public enum JumpType {
        FORUM,
        SECRETARY
    }
}
