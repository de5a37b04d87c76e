/*
 * Parses interaction thresholds from JSON at construction. Only the speed getter computes
 * anything: it scales the raw speed by a modulus that other code sets afterwards through
 * setModulus.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 互动的触发阈值：擦除的距离（dp），摇一摇的速度（按屏幕系数换算）、角度、回摆角度与速度、采样间隔（毫秒）
 */
public class TriggerThreshold implements Serializable {
    private double speed;
    private double angle;
    private double angleBack;
    private double speedBack;
    private long speedSamplingInterval;
    private long angleSamplingInterval;
    /**
     * Not read from JSON; it stays 0 until setModulus is called.
     */
    private float modulus;
    private float distance;

    public TriggerThreshold(JSONObject object) {
        // The float that is read is widened to double; a missing key gives 0.
        this.speed = JsonParserUtil.getFloat("speed", object, 0f);
        this.angle = JsonParserUtil.getFloat("angle", object, 0f);
        this.angleBack = JsonParserUtil.getFloat("angleBack", object, 0f);
        this.speedBack = JsonParserUtil.getFloat("speedBack", object, 0f);
        this.speedSamplingInterval = JsonParserUtil.getLong("speedSamplingInterval", object);
        this.angleSamplingInterval = JsonParserUtil.getLong("angleSamplingInterval", object);
        this.distance = JsonParserUtil.getFloat("distance", object, 0f);
    }

    public void setModulus(float modulus) {
        this.modulus = modulus;
    }

    public double getConvertedSpeed() {
        // A modulus at or below 0.01, including one never set, returns the raw speed. For example,
        // speed 20 with modulus 1.5 gives 30, and with modulus 0 it stays 20.
        if (this.modulus <= 0.01d) {
            return this.speed;
        }
        return this.speed * this.modulus;
    }

    public double getAngle() {
        return this.angle;
    }

    public double getAngleBack() {
        return this.angleBack;
    }

    public double getSpeedBack() {
        return this.speedBack;
    }

    public long getSpeedSamplingInterval() {
        return this.speedSamplingInterval;
    }

    public long getAngleSamplingInterval() {
        return this.angleSamplingInterval;
    }

    /** 擦除多远（dp）算一次触发 */
    public float getDistance() {
        return this.distance;
    }
}
