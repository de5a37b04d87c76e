package app.core.game.model;

/** The target that app.cdkey.SdkBridge.bindHandler binds; the interface reads no member of it. */
public class TargetInfo {
}
