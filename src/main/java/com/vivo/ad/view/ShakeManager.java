/*
 * Turns accelerometer and orientation sensor events into shake or twist gestures and reports them
 * through OnShakeListener. Both sensors feed onSensorChanged, which updates one set of shared
 * fields. Accelerometer samples give a speed from the change in x/y/z between throttled samples.
 * Orientation samples follow the azimuth from a starting angle and record an extreme on each side
 * in limitValue1 and limitValue2. After each event the swing angle and speed are checked against
 * thresholds. Callers set the thresholds and the type, call setViewEffective(true), then start();
 * stop() unregisters.
 */
package com.vivo.ad.view;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.mobilead.util.MathUtils;
import com.vivo.mobilead.util.VOpenLog;

/**
 * This one instance is registered for both sensors, so every event of either kind goes through
 * onSensorChanged and changes the same fields; reset() clears only the angle window, not the
 * speeds.
 */
public class ShakeManager implements SensorEventListener {

    /**
     * onShake gets the configured type, the swing angle that passed angleThreshold and the last
     * computed speed; onCancel is called only from the type 7 path, when the swing back meets both
     * back thresholds.
     */
    public interface OnShakeListener {
        void onShake(int type, double currentAngle, double currentSpeed);
        void onCancel();
    }


    public static final String TAG = Decrypter.decrypt2(new byte[]{}, 138);
    /**
     * When two normalized angles differ by more than 180, the short way round is 360 minus the
     * difference; for example 350 and 10 differ by 340, so the real swing is 20.
     */
    private static final double SHAKE_MAX = 180;
    /**
     * An orientation reading within 2 degrees of lastAngle is dropped, so sensor jitter neither
     * moves the extremes nor counts as a swing.
     */
    private static final double SHAKE_SLOP = 2;

    private static long MAGNETIC_FIELD_THRESHOLD = 500;

    private Context mContext;
    private OnShakeListener onShakeListener;
    private SensorManager sensorManager;
    /**
     * Compared with lastSpeed, which is the size of the accelerometer change scaled to a 100 ms
     * interval (see handleAccelerometerField).
     */
    private double speedThreshold = 10;
    private double angleThreshold = 15;
    /**
     * Both back thresholds are read only in the type 7 path, where they decide whether the swing
     * after a trigger is large and fast enough to call onCancel.
     */
    private double backAngleThreshold = 5;
    private double backSpeedThreshold = 5;
    /**
     * lastMagneticFieldUpdateTime changes only on reset, so the angle window restarts each time
     * this much time has passed since the last reset; after a reset at t=0, events up to t=500
     * build on it and an event at t=501 starts a new window.
     */
    private long angleSamplingInterval = 500;
    /**
     * Accelerometer events that arrive less than this many milliseconds after the last accepted
     * one are not sampled.
     */
    private long speedSamplingInterval = 100;
    /**
     * The first accepted sample only seeds lastX/lastY/lastZ, because there is no earlier reading
     * to take a difference from; nothing sets this back to true, so after stop() and start() the
     * next sample is compared with the old reading.
     */
    private boolean accelerometerFirst = true;
    private long lastUpdateTime;
    private double lastSpeed = 0;
    private double maxSpeed = 0;
    /**
     * Highest speed seen while mTriggerShake is set, counting only samples taken at or after
     * mLastTriggerShakeTime; compared with backSpeedThreshold before onCancel.
     */
    private double backSpeed = 0;
    private float lastX;
    private float lastY;
    private float lastZ;
    private boolean magneticFieldFirst = true;
    private long lastMagneticFieldUpdateTime;
    /**
     * Normalized azimuth at the start of the current window; Double.MAX_VALUE means it is not
     * taken yet.
     */
    private double initAngle = Double.MAX_VALUE;
    public double lastAngle = Double.MAX_VALUE;
    public double maxAngle = 0;// 发生抖动时里的中间的最大的角度
    /**
     * Extreme angles on the two sides of initAngle; Double.MAX_VALUE is the "unset" marker, tested
     * with MathUtils.doubleEquals.
     */
    public double limitValue1 = Double.MAX_VALUE;
    public double limitValue2 = Double.MAX_VALUE;
    private volatile boolean isStart;
    /**
     * 7 selects the twist-right handling in handleOrientation and onSensorChanged; any other value
     * selects the shake handling.
     */
    private int type = 4;
    /**
     * Set when type 7 fires onShake, and cleared by onCancel or setTriggerShake(false); while set,
     * further onShake calls are blocked.
     */
    private boolean mTriggerShake = false;
    private long mLastTriggerShakeTime = 0L;
    /**
     * While triggered, the orientation window resets only after this much time has passed since
     * mLastTriggerShakeTime, not after angleSamplingInterval.
     */
    private long mTwistInterval = 1000L;
    private boolean mViewEffective = false;

    public ShakeManager(Context context) {
        mContext = context;
    }

    /**
     * Adding 720 before the modulo keeps inputs down to -720 non-negative; for example -30 gives
     * 690 % 360 = 330 and 370 gives 1090 % 360 = 10.
     */
    private double normalizeDegree(double degree) {
        return (degree + 720) % 360;
    }


    // 大夹角，计算返回
    private double getPartLimitValue(double cLimitValue1, double initAngle, double cLimitValue2) {
        if (Math.abs(cLimitValue1 - initAngle) > SHAKE_MAX) {
            if (Math.abs(cLimitValue2 - initAngle) > SHAKE_MAX) {
                if ((360 - Math.abs(cLimitValue1 - initAngle)) > (360 - Math.abs(cLimitValue2 - initAngle))) {
                    return cLimitValue1;
                }
            } else {
                if ((360 - Math.abs(cLimitValue1 - initAngle)) > Math.abs(cLimitValue2 - initAngle)) {
                    return cLimitValue1;
                }
            }
        } else {
            if (Math.abs(cLimitValue2 - initAngle) > SHAKE_MAX) {
                if (Math.abs(cLimitValue1 - initAngle) > (360 - Math.abs(cLimitValue2 - initAngle))) {
                    return cLimitValue1;
                }
            } else {
                if (Math.abs(cLimitValue1 - initAngle) > Math.abs(cLimitValue2 - initAngle)) {
                    return cLimitValue1;
                }
            }
        }
        return cLimitValue2;
    }

    /**
     * Throttles samples to speedSamplingInterval, turns the x/y/z change since the last accepted
     * sample into lastSpeed, and feeds backSpeed while a twist is triggered.
     */
    private void handleAccelerometerField(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;

        // This runs before the throttle, so events that are skipped can still raise backSpeed to
        // the previous speed.
        if (mTriggerShake) {
            if (lastUpdateTime >= mLastTriggerShakeTime) {
                if (lastSpeed > backSpeed) {
                    backSpeed = lastSpeed;
                }
            }
        }
        // The timeInterval <= 0 test also rejects a clock that has gone backwards.
        if (timeInterval < speedSamplingInterval || timeInterval <= 0) {
            return;
        }
        lastUpdateTime = currentUpdateTime;

        float[] values = event.values;
        float currentX = values[0];
        float currentY = values[1];
        float currentZ = values[2];
        // 获取xyz的各个参数与上一次的值的差值
        float deltaX = currentX - lastX;
        float deltaY = currentY - lastY;
        float deltaZ = currentZ - lastZ;

        // 上一次的xyz的值
        lastX = currentX;
        lastY = currentY;
        lastZ = currentZ;

        if (accelerometerFirst) {
            accelerometerFirst = false;
            return;
        }

        // Speed is the change per millisecond times 100; for example a change of (3,4,0), with
        // magnitude 5, over 100 ms gives 5 / 100 * 100 = 5.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 100;
        // Nothing here resets maxSpeed, so it only grows for the life of the instance.
        maxSpeed = Math.max(speed, maxSpeed);

        lastSpeed = speed;
        if (mTriggerShake) {
            if (lastUpdateTime >= mLastTriggerShakeTime) {
                if (speed > backSpeed) {
                    backSpeed = speed;
                }
            }
        }
    }


    /**
     * Decides whether the angle window restarts, takes the first reading after a reset as
     * initAngle, drops small changes, then hands the new angle to the handler chosen by type.
     */
    private void handleOrientation(SensorEvent event, int type) {
        float[] values = event.values;
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastMagneticFieldUpdateTime;
        // While a twist is triggered, the window is held open until mTwistInterval has passed
        // since the trigger, so the swing back can be measured from the same initAngle.
        if (type == 7) {
            if (mTriggerShake) {
                if ((System.currentTimeMillis() - mLastTriggerShakeTime) > mTwistInterval) {
                    reset();
                    lastMagneticFieldUpdateTime = currentUpdateTime;
                }
            } else {
                if (timeInterval > angleSamplingInterval) {
                    reset();
                    lastMagneticFieldUpdateTime = currentUpdateTime;
                }
            }
        } else {
            if (timeInterval > angleSamplingInterval) {
                reset();
                lastMagneticFieldUpdateTime = currentUpdateTime;
            }
        }

        // values[0] is the azimuth; the first reading only sets the reference, because a swing
        // needs a start.
        if (magneticFieldFirst) {
            magneticFieldFirst = false;
            initAngle = normalizeDegree(values[0]);
            lastAngle = initAngle;
            return;
        }

        double currentAngle = normalizeDegree(values[0]);
        if (Math.abs(currentAngle - lastAngle) < SHAKE_SLOP) {
            return;
        }

        lastAngle = currentAngle;
        if (type == 7) {
            handleTwistRightOrientation(currentAngle);
        } else {
            handleShakeOrientation(currentAngle);
        }
    }

    /**
     * Splits the circle into the half ahead of initAngle and the half behind it. Example with
     * initAngle 100: readings 130 and 160 raise limitValue2 to 160; 120 sets the unset
     * limitValue1; then 50 is in the other half, and getPartLimitValue(50,100,120) keeps 50
     * because it is 50 away against 20.
     */
    private void handleShakeOrientation(double currentAngle) {
        if (0 <= initAngle && initAngle < 180) {
            if (currentAngle >= initAngle && currentAngle < initAngle + 180) {
                if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE) || currentAngle > limitValue2) {
                    limitValue2 = currentAngle;
                } else {
                    if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                        limitValue1 = currentAngle;
                    }
                }
            } else {
                if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                    limitValue1 = currentAngle;
                } else {
                    double temp = limitValue1;
                    limitValue1 = getPartLimitValue(currentAngle, initAngle, temp);
                    if (temp == limitValue1 && MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        limitValue2 = currentAngle;
                    }
                }

            }
        } else if (180 <= initAngle && initAngle < 360) {
            if (currentAngle >= initAngle - 180 && currentAngle < initAngle) {
                if (!MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE) && !(currentAngle < limitValue1)) {
                    if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        limitValue2 = currentAngle;
                    }
                } else {
                    limitValue1 = currentAngle;
                }
            } else {
                if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue2 = currentAngle;
                } else {
                    double temp = limitValue2;
                    limitValue2 = getPartLimitValue(currentAngle, initAngle, temp);
                    if (temp == limitValue2 && MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                        limitValue1 = currentAngle;
                    }
                }
            }
        }
    }

    /**
     * In the forward half, limitValue2 tracks the farthest reading and limitValue1 takes the
     * latest lower one; for example, with initAngle 100, 150 then 130 gives limitValue2 150 and
     * limitValue1 130. A reading in the other half resets limitValue1 to initAngle, or clears it
     * if limitValue2 is unset.
     */
    private void handleTwistRightOrientation(double currentAngle) {
        if (0 <= initAngle && initAngle < 180) {
            if (currentAngle >= initAngle && currentAngle < initAngle + 180) {
                if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE) || currentAngle > limitValue2) {
                    limitValue2 = currentAngle;
                } else {
                    if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        limitValue1 = currentAngle;
                    }
                }
            } else {
                if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue1 = initAngle;
                } else {
                    limitValue1 = Double.MAX_VALUE;
                }
            }
        } else if (180 <= initAngle && initAngle < 360) {
            if (currentAngle >= initAngle - 180 && currentAngle < initAngle) {
                if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue1 = initAngle;
                } else {
                    limitValue1 = Double.MAX_VALUE;
                }
            } else {
                if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue2 = currentAngle;
                } else {
                    if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        double temp = limitValue2;
                        limitValue2 = getPartLimitValue(currentAngle, initAngle, temp);
                        if (temp == limitValue2 && MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                            limitValue1 = currentAngle;
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears only the angle window; speeds, maxAngle and the trigger state are kept.
     */
    private void reset() {
        magneticFieldFirst = true;
        isStart = false;
        initAngle = Double.MAX_VALUE;
        limitValue1 = Double.MAX_VALUE;
        limitValue2 = Double.MAX_VALUE;
    }

    public double getAngleThreshold() {
        return angleThreshold;
    }

    /**
     * If either limit is unset, only maxAngle is updated and 0 is returned, so nothing can pass
     * angleThreshold until both sides are set. Otherwise it checks three spans the short way
     * round, in this order: limitValue1 to initAngle, limitValue2 to limitValue1, then limitValue2
     * to initAngle. The first span above angleThreshold is returned; if none is, the largest is
     * returned. Example with threshold 15: initAngle 100, limitValue1 50 → first span 50, returned
     * at once.
     */
    public double getCurrentMaxAngle() {
        double currentMaxAngle = 0;
        if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE) || MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
            if (!MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                // In this branch maxAngle is overwritten, not raised, and limitValue2's offset
                // wins when it is set.
                if (Math.abs(limitValue1 - initAngle) > SHAKE_MAX) {
                    maxAngle = 360 - Math.abs(limitValue1 - initAngle);
                } else {
                    maxAngle = Math.abs(limitValue1 - initAngle);
                }
            }
            if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                if (Math.abs(limitValue2 - initAngle) > SHAKE_MAX) {
                    maxAngle = 360 - Math.abs(limitValue2 - initAngle);
                } else {
                    maxAngle = Math.abs(limitValue2 - initAngle);
                }
            }
            return currentMaxAngle;
        }

        if (Math.abs(limitValue1 - initAngle) > SHAKE_MAX) {
            // 第一部分如果是大角度，大于阈值的话直接就是这个
            if ((360 - Math.abs(limitValue1 - initAngle)) > angleThreshold) {
                currentMaxAngle = 360 - Math.abs(limitValue1 - initAngle);
                if (currentMaxAngle > maxAngle) {
                    maxAngle = currentMaxAngle;
                }
                return currentMaxAngle;
            } else {
                currentMaxAngle = 360 - Math.abs(limitValue1 - initAngle);
                if (currentMaxAngle > maxAngle) {
                    maxAngle = currentMaxAngle;
                }
            }
        } else {
            // 第一部分如果是小的
            if (Math.abs(limitValue1 - initAngle) > angleThreshold) {
                currentMaxAngle = Math.abs(limitValue1 - initAngle);
                if (currentMaxAngle > maxAngle) {
                    maxAngle = currentMaxAngle;
                }
                return currentMaxAngle;
            } else {
                if (Math.abs(limitValue1 - initAngle) > currentMaxAngle) {
                    currentMaxAngle = Math.abs(limitValue1 - initAngle);
                }
                if (currentMaxAngle > maxAngle) {
                    maxAngle = currentMaxAngle;
                }
            }
        }
        //是否是大角度
        if (Math.abs(limitValue2 - limitValue1) > SHAKE_MAX) {
            //与第一段抖动里最大的相比
            if (360 - Math.abs(limitValue2 - limitValue1) > angleThreshold) {
                currentMaxAngle = 360 - Math.abs(limitValue2 - limitValue1);
                if (currentMaxAngle > maxAngle) {
                    maxAngle = currentMaxAngle;
                }
                return currentMaxAngle;
            } else if (360 - Math.abs(limitValue2 - limitValue1) > currentMaxAngle) {
                currentMaxAngle = 360 - Math.abs(limitValue2 - limitValue1);
                if (currentMaxAngle > maxAngle) {
                    maxAngle = currentMaxAngle;
                }
            }
        } else {
            //与第一段抖动里最大的相比
            if (Math.abs(limitValue2 - limitValue1) > angleThreshold) {
                currentMaxAngle = Math.abs(limitValue2 - limitValue1);
                if (currentMaxAngle > maxAngle) {
                    maxAngle = currentMaxAngle;
                }
                return currentMaxAngle;
            } else if (Math.abs(limitValue2 - limitValue1) > currentMaxAngle) {
                currentMaxAngle = Math.abs(limitValue2 - limitValue1);
                if (currentMaxAngle > maxAngle) {
                    maxAngle = currentMaxAngle;
                }
            }
        }

        //是否是大角度
        if (Math.abs(limitValue2 - initAngle) > SHAKE_MAX) {
            //与第一段抖动里最大的相比
            if (360 - Math.abs(limitValue2 - initAngle) > angleThreshold) {
                currentMaxAngle = 360 - Math.abs(limitValue2 - initAngle);
                if (currentMaxAngle > maxAngle) {
                    maxAngle = currentMaxAngle;
                }
                return currentMaxAngle;
            } else if (360 - Math.abs(limitValue2 - initAngle) > currentMaxAngle) {
                currentMaxAngle = 360 - Math.abs(limitValue2 - initAngle);
                if (currentMaxAngle > maxAngle) {
                    maxAngle = currentMaxAngle;
                }
            }
        } else {
            //与第一段抖动里最大的相比
            if (Math.abs(limitValue2 - initAngle) > angleThreshold) {
                currentMaxAngle = Math.abs(limitValue2 - initAngle);
                if (currentMaxAngle > maxAngle) {
                    maxAngle = currentMaxAngle;
                }
                return currentMaxAngle;
            } else if (Math.abs(limitValue2 - initAngle) > currentMaxAngle) {
                currentMaxAngle = Math.abs(limitValue2 - initAngle);
                if (currentMaxAngle > maxAngle) {
                    maxAngle = currentMaxAngle;
                }
            }

        }
        return currentMaxAngle;
    }

    /**
     * Only the offset of limitValue2 from initAngle counts, and it is 0 while unset; for example
     * initAngle 350 and limitValue2 20 differ by 330, so the result is 30.
     */
    public double getCurrentTwistRightMaxAngle() {
        double currentMaxAngle = 0;
        if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
            if (Math.abs(limitValue2 - initAngle) > SHAKE_MAX) {
                currentMaxAngle = 360 - Math.abs(limitValue2 - initAngle);
            } else {
                currentMaxAngle = Math.abs(limitValue2 - initAngle);
            }
        }
        if (currentMaxAngle > maxAngle) {
            maxAngle = currentMaxAngle;
        }
        return currentMaxAngle;
    }

    public double getMaxAngle() {
        return maxAngle;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public double getSpeedThreshold() {
        return speedThreshold;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events are dropped until setViewEffective(true) is called.
        if (!mViewEffective) {
            return;
        }

        if (event == null || event.sensor == null || event.values == null) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            handleAccelerometerField(event);
        } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            handleOrientation(event, type);
        }
        // The angle is recomputed after events of either kind, so an accelerometer event can fire
        // onShake from the last orientation state.
        double currentMaxAngle = 0;
        if (type == 7) {
            currentMaxAngle = getCurrentTwistRightMaxAngle();
        } else {
            currentMaxAngle = getCurrentMaxAngle();
        }

        boolean isAngleSatisfied = currentMaxAngle > angleThreshold;
        if (isAngleSatisfied) {
            VOpenLog.d(StringDecoder.decode(new byte[]{}, 53), String.format(Decrypter.decrypt2(new byte[]{}, 82),
                    limitValue1, initAngle, limitValue2));
        }

        // The swing back is checked before a new trigger, and a successful cancel returns early so
        // the same event cannot also trigger. backSpeed rises only while mTriggerShake is set, so
        // with a positive backSpeedThreshold this check can pass only after a trigger.
        if (type == 7) {
            //判断回旋角度是否过小
            if (!MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)
                    && !MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                if (backSpeed >= backSpeedThreshold) {
                    boolean isBackAngleSatisfied = false;
                    // A difference of exactly 180 is the same either way round, so this >= agrees
                    // with the > used elsewhere.
                    if (Math.abs(limitValue2 - limitValue1) >= SHAKE_MAX) {
                        if (360 - Math.abs(limitValue2 - limitValue1) >= backAngleThreshold) {
                            //回旋角度大于阈值
                            isBackAngleSatisfied = true;
                        }
                    } else if (Math.abs(limitValue2 - limitValue1) >= backAngleThreshold) {
                        //回旋角度大于阈值
                        isBackAngleSatisfied = true;
                    }

                    if (isBackAngleSatisfied) {
                        // Clearing the trigger, the window and backSpeed before the callback means
                        // the next gesture starts from a fresh initAngle.
                        mTriggerShake = false;
                        reset();
                        backSpeed = 0;

                        // 监听
                        if (onShakeListener != null) {
                            onShakeListener.onCancel();
                        }
                        return;
                    }
                }
            }

            boolean isSpeedSatisfied = lastSpeed >= speedThreshold;
            // Records the trigger time, which limits the samples that count toward backSpeed and
            // keeps the orientation window open for mTwistInterval.
            if (isSpeedSatisfied && isAngleSatisfied && !mTriggerShake) {
                mLastTriggerShakeTime = System.currentTimeMillis();
                mTriggerShake = true;
                backSpeed = 0;
                // 监听
                if (onShakeListener != null) {
                    onShakeListener.onShake(type, currentMaxAngle, lastSpeed);
                }
            }
        } else {
            boolean isSpeedSatisfied = lastSpeed >= speedThreshold;
            // Resets the window before notifying, then stops listening, so each start() gives at
            // most one shake callback.
            if (isSpeedSatisfied && isAngleSatisfied) {
                reset();
                // 监听
                if (onShakeListener != null) {
                    onShakeListener.onShake(type, currentMaxAngle, lastSpeed);
                }
                stop();
            }
        }

    }

    public void setAngleSamplingInterval(long angleSamplingInterval) {
        this.angleSamplingInterval = angleSamplingInterval;
    }

    public void setAngleThreshold(double angleThreshold) {
        this.angleThreshold = angleThreshold;
    }

    public void setBackAngleThreshold(double backAngleThreshold) {
        this.backAngleThreshold = backAngleThreshold;
    }

    public void setBackSpeedThreshold(double backSpeedThreshold) {
        this.backSpeedThreshold = backSpeedThreshold;
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    public void setSpeedSamplingInterval(long speedSamplingInterval) {
        this.speedSamplingInterval = speedSamplingInterval;
    }

    public void setSpeedThreshold(double speedThreshold) {
        this.speedThreshold = speedThreshold;
    }

    /**
     * When true, backSpeed gathers speeds from samples taken at or after mLastTriggerShakeTime;
     * false allows a new type 7 trigger.
     */
    public void setTriggerShake(boolean triggerShake) {
        this.mTriggerShake = triggerShake;
    }

    public void setTwistInterval(long interval) {
        mTwistInterval = interval;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Gate checked first in onSensorChanged; the sensors stay registered either way.
     */
    public void setViewEffective(boolean viewEffective) {
        this.mViewEffective = viewEffective;
    }

    /**
     * Registers this listener for the accelerometer and orientation sensors with
     * SENSOR_DELAY_NORMAL and a maximum report latency of 2 microseconds. Each registration
     * catches and logs its own exception, so if one sensor fails the other can still register.
     */
    public void start() {
        if (mContext == null && !isStart) {
            return;
        }

        isStart = true;

        sensorManager = (SensorManager) mContext
                .getSystemService(StringDecoder.decode(new byte[]{}, 77));
        if (sensorManager != null) {
            // 获取加速度传感器
            Sensor accelerometerSensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometerSensor != null) {
                try {
                    sensorManager.registerListener(this, accelerometerSensor,
                            SensorManager.SENSOR_DELAY_NORMAL, 2);
                } catch (Exception e) {
                    VOpenLog.d(Decrypter.decrypt2(new byte[]{}, 249), e.getMessage() + "");
                }
            }
            // 获取方向传感器
            Sensor gyroscopeSensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (gyroscopeSensor != null) {
                try {
                    sensorManager.registerListener(this, gyroscopeSensor,
                            SensorManager.SENSOR_DELAY_NORMAL, 2);
                } catch (Exception e) {
                    VOpenLog.d(StringDecoder.decode(new byte[]{}, 38), e.getMessage() + "");
                }
            }
        }
    }

    /**
     * unregisterListener(this) removes the listener from both sensors; the fields are kept, so a
     * later start() continues from the old speed state.
     */
    public void stop() {
        if (sensorManager != null) {
            try {
                isStart = false;
                sensorManager.unregisterListener(this);
            } catch (Exception e) {
                //ignore
            }
        }
    }
}
