/*
 * Runnable that AgentManager.login(int, int) posts to the main thread. When run, it looks up the
 * agent for agentType on the shared manager and, if one is registered, calls its login with
 * loginType and a LoginWithTypeCallback. Otherwise nothing happens.
 */
package com.torletor.agent;

import com.sdk.platform.SocialPlatform;

public class LoginWithTypeTask implements Runnable {
    private final int agentType;
    private final int loginType;

    public LoginWithTypeTask(AgentManager agentManager, int agentType, int loginType) {
        this.agentType = agentType;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        AgentManager mgr = AgentManager.getInstance();
        SocialPlatform targetAgent = mgr.getAgent(agentType);
        if (targetAgent != null) {
            targetAgent.login(loginType, new LoginWithTypeCallback(this));
        }
    }
}
