// Stands for a part of the virtual-view framework (com.vivo.advv: views built from templates) that the SDK ships and no registry serves: a small working replacement, members the SDK calls only.
package com.vivo.advv.vaf.virtualview.event;

import java.util.ArrayList;
import java.util.List;

/** The processors registered for each event type (0: click); an event goes to them in turn until one takes it. */
public class EventManager {
    private final List<Object[]> processors = new ArrayList<>();

    public void register(int type, IEventProcessor processor) {
        if (processor != null) {
            processors.add(new Object[]{type, processor});
        }
    }

    public boolean emitEvent(int type, EventData data) {
        for (Object[] entry : new ArrayList<>(processors)) {
            if ((Integer) entry[0] == type && ((IEventProcessor) entry[1]).process(data)) {
                return true;
            }
        }
        return false;
    }
}
