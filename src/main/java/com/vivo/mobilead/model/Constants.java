/*
 * Two enums used in click and event reporting.
 */
package com.vivo.mobilead.model;

/**
 * 广告SDK的常量：上报的广告事件、点击的触发动作
 */
public class Constants {

    /** 第三方监测上报的广告事件 */
    public enum AdEventType {
        LOADED, SHOW, CLICK, STARTPLAY, PLAYEND
    }

    /** 点击由什么动作触发；type 是广告配置 trigActionMap 的键 */
    public enum TriggerAction {
        /**
         * getType gives the fixed number, not the ordinal: SLIDE is 2 while its ordinal is 1.
         */
        CLICK(1), SLIDE(2), SHAKE(3), WIPE(4);

        private final int type;

        TriggerAction(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
