/*
 * Bridges social-platform features between native code and the AgentManager singleton. It declares
 * native methods whose bodies come from a loaded native library. Each non-empty Java method
 * forwards its arguments unchanged to AgentManager. Most calls select a platform by an int
 * agentType, and parameters and results travel as string-to-string maps. The class keeps no state,
 * so any required call order is whatever AgentManager enforces.
 */
package com.torletor;

import com.torletor.agent.AgentManager;

import java.util.HashMap;

public final class SocialBridge {
    // Callbacks implemented in native code.
    public static native void ACwYdydYjCzgzKI(int i, HashMap<String, String> hashMap);

    public static native void AMbO(int i, HashMap<String, String> hashMap);

    public static native void FZzGGJ(int i, HashMap<String, String> hashMap);

    public static native void IQUwJpjCeCWCfgnzPweM(HashMap<String, String> hashMap);

    public static native void JvQNYjKyciKQDXe(int i, int i2);

    public static native void LNGvjW(HashMap<String, String> hashMap);

    public static native void yAdiJtM(int i, HashMap<String, String> hashMap);

    public static native void yopMom(HashMap<String, String> hashMap);

    public static void launchMiniProgram2(int agentType, String originalId, String payload) {
        AgentManager.getInstance().launchMiniProgram(agentType, originalId, payload);
    }

    public static void invite2(HashMap<String, String> params) {
        AgentManager.getInstance().invite(params);
    }

    public static HashMap<String, String> getLoginResult2(int agentType) {
        return AgentManager.getInstance().getLoginResult(agentType);
    }

    public static boolean isInviteEnabled(HashMap<String, String> info) {
        return AgentManager.getInstance().inviteEnable(info);
    }

    public static void noop() {
    }

    public static void updateUserInfo2(int agentType, int type) {
        AgentManager.getInstance().updateUserInfo(agentType, type);
    }

    /**
     * Selects the target by a platform int rather than agentType, and passes both data and url
     * through.
     */
    public static void launchPage2(int platform, String data, String url) {
        AgentManager.getInstance().launchPage(platform, data, url);
    }

    public static boolean isLogined2(int agentType) {
        return AgentManager.getInstance().isLogined(agentType);
    }

    public static void setUserInfo2(int agentType, HashMap<String, String> info) {
        AgentManager.getInstance().setUserInfo(agentType, info);
    }

    public static HashMap<String, String> getUserInfo2(int agentType) {
        return AgentManager.getInstance().getUserInfo(agentType);
    }

    public static void logout2(int agentType) {
        AgentManager.getInstance().logout(agentType);
    }

    public static void login2(int agentType) {
        AgentManager.getInstance().login(agentType);
    }

    public static boolean isInited2(int agentType) {
        return AgentManager.getInstance().isInited(agentType);
    }

    public static boolean isSocialAgentSupported(int agentType) {
        return AgentManager.getInstance().isSupportSocialAgent(agentType);
    }

    /**
     * Overload of login2 that also passes a login type; login2 calls the one-argument login.
     */
    public static void loginWithType(int agentType, int loginType) {
        AgentManager.getInstance().login(agentType, loginType);
    }

    public static void share2(HashMap<String, String> params) {
        AgentManager.getInstance().share(params);
    }

    /**
     * Passes the people array through as given, together with the id, title, text and type, to
     * AgentManager's request method.
     */
    public static void askPeople(int id, String[] people, String title, String text, int type) {
        AgentManager.getInstance().askPeopleForSomething(id, people, title, text, type);
    }

    public static void openApplication(int agentType) {
        AgentManager.getInstance().openApplication(agentType);
    }
}
