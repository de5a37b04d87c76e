/*
 * A manifest meta-data requirement: the name inherited from ComponentBase plus the value the app's
 * manifest must hold.
 */
package com.vivo.unionsdk.component;

/** A meta-data entry that the SDK's manifest asks the app's manifest to hold (a value of "" means any value). */
public class BundleEntry extends ComponentBase {
    private final String value;

    public BundleEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
