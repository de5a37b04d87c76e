/*
 * Names a manifest component by its class name.
 */
package com.vivo.unionsdk.component;

/** A component of the manifest (activity, service, receiver, entry), known by its class name. */
public class ComponentBase {
    private final String name;

    public ComponentBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // A null name prints as "null" instead of throwing.
        return String.valueOf(name);
    }
}
