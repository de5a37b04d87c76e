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

    public void setSensorSpeed(float sensorSpeed) {
        this.sensorSpeed = sensorSpeed;
    }

    public float getSensorAngle() {
        return sensorAngle;
    }

    public void setSensorAngle(float sensorAngle) {
        this.sensorAngle = sensorAngle;
    }
}
