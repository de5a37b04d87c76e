/*
 * Runnable that AgentManager.login(int) posts to the main thread. When run, it finds the agent for
 * agentType on the shared manager and, if there is one, starts login with a LoginCallback.
 */
package com.torletor.agent;

import com.sdk.platform.SocialPlatform;

public class LoginTask implements Runnable {
    private final int agentType;

    public LoginTask(AgentManager agentManager, int agentType) {
        this.agentType = agentType;
    }

    @Override
    public void run() {
        AgentManager mgr = AgentManager.getInstance();
        SocialPlatform targetAgent = mgr.getAgent(agentType);
        if (targetAgent != null) {
            targetAgent.login(new LoginCallback(this));
        }
    }
}
