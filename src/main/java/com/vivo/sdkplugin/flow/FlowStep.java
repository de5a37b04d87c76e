/*
 * A step gets the session to call proceed on; a step that never calls it halts the flow.
 */
package com.vivo.sdkplugin.flow;

/** One step of a flow: it runs with the flow's session and lets the session go on (proceed) when it passed. */
public interface FlowStep {

    /** The flow that runs the steps one after the other. */
    interface Session {
        void proceed();
    }

    void execute(Session session);
}
