// Stands for a part of the virtual-view framework (com.vivo.advv: views built from templates) that the SDK ships and no registry serves: a small working replacement, members the SDK calls only.
package com.vivo.advv.vaf.virtualview.core;

/** The Android view that holds a virtual view tree. */
public interface IContainer {
    /** The root of the tree. */
    ViewBase getVirtualView();

    void destroy();
}
