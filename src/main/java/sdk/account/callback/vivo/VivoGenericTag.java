/*
 * Empty generic interface with type parameter T; it declares no members.
 */
package sdk.account.callback.vivo;

public interface VivoGenericTag<T> {
}
