/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package sdk.account.callback;

public interface CallbackTag {
}
