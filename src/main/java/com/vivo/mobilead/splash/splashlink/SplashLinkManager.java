/*
 * Keeps one SplashLink per splash task in a concurrent map keyed by task key, shared through a
 * single instance so any thread can stamp a stage time on a task or drop it. putLink records only
 * against tasks already in the map.
 */
package com.vivo.mobilead.splash.splashlink;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 开屏广告的链路记录：每个开屏任务（按任务键）的 {@link SplashLink}，请求各阶段到达时记下时间
 */
public class SplashLinkManager {
    private static final SplashLinkManager INSTANCE = new SplashLinkManager();

    /**
     * ConcurrentHashMap rejects null keys, which is why both methods return early on a null
     * taskKey.
     */
    private final ConcurrentHashMap<String, SplashLink> tasks = new ConcurrentHashMap<>();

    public static SplashLinkManager getInstance() {
        return INSTANCE;
    }

    /** 任务到了 link 这一阶段：记下此刻的时间；没有这个任务时略过 */
    public void putLink(String taskKey, String link) {
        if (taskKey == null) {
            return;
        }
        SplashLink task = tasks.get(taskKey);
        if (task != null) {
            task.putLink(link, System.currentTimeMillis());
        }
    }

    public void removeTask(String taskKey) {
        if (taskKey != null) {
            tasks.remove(taskKey);
        }
    }
}
