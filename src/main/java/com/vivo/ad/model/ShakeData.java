/*
 * Built from an interaction button to capture its configured shake speed and angle, then filled
 * with the measured sensor values through the setters. With no button or no threshold, the type
 * stays false and the configured values stay 0.
 */
package com.vivo.ad.model;

/** A shake interaction's data for the click report: its type, the configured and the measured speed and angle. */
public class ShakeData {

    private boolean shakeType;
    private float cfgSpeed;
    private float cfgAngle;
    private float sensorSpeed;
    private float sensorAngle;

    public boolean isShakeType() {
        return shakeType;
    }

    public float getCfgSpeed() {
        return cfgSpeed;
    }

    public float getCfgAngle() {
        return cfgAngle;
    }

    public float getSensorSpeed() {
        return sensorSpeed;
    }

    public float getSensorAngle() {
        return sensorAngle;
    }

    /** 广告的互动按钮给出摇一摇的类型与配置的速度、角度；没有按钮时都为空 */
    public ShakeData(ActiveButton activeButton) {
        if (activeButton != null) {
            shakeType = activeButton.isShakeType();
            TriggerThreshold threshold = activeButton.getTriggerThreshold();
            if (threshold != null) {
                // Takes the threshold's converted speed at this moment, so the threshold's modulus
                // must already be set or the unscaled speed is recorded.
                cfgSpeed = (float) threshold.getConvertedSpeed();
                cfgAngle = (float) threshold.getAngle();
            }
        }
    }

    /**
     * Narrowed from double to float, like the configured values.
     */
    public void setSensorSpeed(double sensorSpeed) {
        this.sensorSpeed = (float) sensorSpeed;
    }

    public void setSensorAngle(double sensorAngle) {
        this.sensorAngle = (float) sensorAngle;
    }
}
