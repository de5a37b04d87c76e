/*
 * Runnable that AgentManager.updateUserInfo(int, int) posts to the main thread. When run, it finds
 * the agent for agentType. A code of 0 calls updateUserInfo without a code and with
 * UpdateUserInfoWithCodeCallback. Any other code, including a negative one, is passed along with
 * UpdateUserInfoCallback. If no agent is registered, nothing happens.
 */
package com.torletor.agent;

import com.sdk.platform.SocialPlatform;

public class UpdateUserInfoWithCodeTask implements Runnable {
    private final int agentType;
    private final int code;

    public UpdateUserInfoWithCodeTask(AgentManager agentManager, int agentType, int code) {
        this.agentType = agentType;
        this.code = code;
    }

    @Override
    public void run() {
        AgentManager mgr = AgentManager.getInstance();
        SocialPlatform targetAgent = mgr.getAgent(agentType);
        if (targetAgent != null) {
            if (code == 0) {
                targetAgent.updateUserInfo(new UpdateUserInfoWithCodeCallback(this));
            } else {
                targetAgent.updateUserInfo(new UpdateUserInfoCallback(this), code);
            }
        }
    }
}
