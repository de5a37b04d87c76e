/*
 * Holds the most recently saved server strategy for process-wide reads, plus one VivoAdConfig
 * created with the manager.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.StrategyModel;
import com.vivo.mobilead.model.VivoAdConfig;

import org.json.JSONObject;

/**
 * 广告策略：保存服务端最近一次下发的策略，供各处读取
 */
public class StrategyManager {

    private static final StrategyManager INSTANCE = new StrategyManager();

    /**
     * Volatile and replaced as a whole, so readers see either the old model or the new one.
     * Getters copy it to a local before the null check.
     */
    private volatile StrategyModel mStrategyModel;

    private final VivoAdConfig mVivoAdConfig = new VivoAdConfig();

    private StrategyManager() {

    }

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    /**
     * 保存下发的策略；无策略时保留之前的
     */
    public StrategyModel save(JSONObject strategy) {
        if (strategy != null) {
            mStrategyModel = new StrategyModel(strategy);
        }
        // Null until a non-null strategy has been saved at least once.
        return mStrategyModel;
    }

    public String getGDTAppId() {
        StrategyModel model = mStrategyModel;
        return model == null ? "" : model.getGdtAppId();
    }

    public StrategyModel getStrategyModel() {
        return mStrategyModel;
    }

    /** 广告的界面配置（开屏按钮样式等），未下发时各项为空 */
    public VivoAdConfig getVivoAdConfig() {
        return mVivoAdConfig;
    }
}
