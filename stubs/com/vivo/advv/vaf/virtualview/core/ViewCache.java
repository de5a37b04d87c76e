// Stands for a part of the virtual-view framework (com.vivo.advv: views built from templates) that the SDK ships and no registry serves: a small working replacement, members the SDK calls only.
package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

/** Keeps the attributes whose values are expressions, to be bound to the data later. */
public class ViewCache {
    private final List<Object[]> items = new ArrayList<>();

    /**
     * Stored only; the framework later binds these to data.
     */
    public void put(ViewBase view, int key, String value, int valueType) {
        items.add(new Object[]{view, key, value, valueType});
    }
}
