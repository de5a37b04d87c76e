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

    public static void launchMiniProgram2(int i, String str, String str2) {
        AgentManager.getInstance().launchMiniProgram(i, str, str2);
    }

    public static void invite2(HashMap<String, String> hashMap) {
        AgentManager.getInstance().invite(hashMap);
    }

    public static HashMap<String, String> getLoginResult2(int i) {
        return AgentManager.getInstance().getLoginResult(i);
    }

    public static boolean isInviteEnabled(HashMap<String, String> hashMap) {
        return AgentManager.getInstance().inviteEnable(hashMap);
    }

    public static void noop() {
    }

    public static void updateUserInfo2(int i, int i2) {
        AgentManager.getInstance().updateUserInfo(i, i2);
    }

    public static void launchPage2(int i, String str, String str2) {
        AgentManager.getInstance().launchPage(i, str, str2);
    }

    public static boolean isLogined2(int i) {
        return AgentManager.getInstance().isLogined(i);
    }

    public static void setUserInfo2(int i, HashMap<String, String> hashMap) {
        AgentManager.getInstance().setUserInfo(i, hashMap);
    }

    public static HashMap<String, String> getUserInfo2(int i) {
        return AgentManager.getInstance().getUserInfo(i);
    }

    public static void logout2(int i) {
        AgentManager.getInstance().logout(i);
    }

    public static void login2(int i) {
        AgentManager.getInstance().login(i);
    }

    public static boolean isInited2(int i) {
        return AgentManager.getInstance().isInited(i);
    }

    public static boolean isSocialAgentSupported(int i) {
        return AgentManager.getInstance().isSupportSocialAgent(i);
    }

    public static void loginWithType(int i, int i2) {
        AgentManager.getInstance().login(i, i2);
    }

    public static void share2(HashMap<String, String> hashMap) {
        AgentManager.getInstance().share(hashMap);
    }

    public static void askPeople(int i, String[] strArr, String str, String str2, int i2) {
        AgentManager.getInstance().askPeopleForSomething(i, strArr, str, str2, i2);
    }

    public static void openApplication(int i) {
        AgentManager.getInstance().openApplication(i);
    }
}
