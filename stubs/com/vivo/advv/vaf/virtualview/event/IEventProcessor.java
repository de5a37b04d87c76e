// Stands for a part of the virtual-view framework (com.vivo.advv: views built from templates) that the SDK ships and no registry serves: a small working replacement, members the SDK calls only.
package com.vivo.advv.vaf.virtualview.event;

/** Handles the events of a type; true when it took the event. */
public interface IEventProcessor {
    boolean process(EventData data);
}
