/*
 * Turns one touch gesture into a slide trigger. Screen points accumulate from press to release,
 * the farthest distance from the first point is converted to dp, and that distance is compared
 * with the button's threshold. addSlideLayerIfNeed builds a full-size transparent view whose touch
 * listener drives an instance through clear, add and measure, and reports a reached slide to the
 * InteractionListener. The same instance is handed to the VivoActionViewManager.
 */
package com.vivo.mobilead.unified.base.view.splash;

import android.content.Context;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.mobilead.model.Analysis;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动互动：记录一次触摸的轨迹（屏幕坐标），最大滑动距离（dp）达到阈值时触发；
 * 滑动类的互动按钮另在广告上铺一层透明的滑动层，在整个广告上滑动也算
 */
public class SlideManager implements ISlideManager {
    /**
     * Fallback threshold in dp, used when the button carries no positive distance.
     */
    private static final float DEFAULT_DISTANCE = 10;

    /**
     * Raw screen points of the current gesture; index 0 is the press point that every distance is
     * measured from.
     */
    private final List<Pair<Float, Float>> mCoordinates = new ArrayList<>();
    /**
     * Pixels per dp, used to turn the pixel distance into dp.
     */
    private final float mDensity;
    private final double mDistanceThreshold;

    public SlideManager(Context context, ActiveButton activeButton) {
        mDensity = context.getResources().getDisplayMetrics().density;
        TriggerThreshold triggerThreshold = activeButton == null ? null : activeButton.getTriggerThreshold();
        // A zero, negative or missing distance falls back to 10, so a tap with no movement never
        // triggers.
        mDistanceThreshold = triggerThreshold != null && triggerThreshold.getDistance() > 0
                ? triggerThreshold.getDistance() : DEFAULT_DISTANCE;
    }

    /**
     * 广告的互动按钮是滑动类时，在 parent 上（换掉 slideViewId 的旧层）加一层滑动层，返回它的 id；不需要时返回原 id
     */
    public static int addSlideLayerIfNeed(final InteractionListener listener, int slideViewId, ADItemData adItemData,
                                          Context context, ViewGroup parent, VivoActionViewManager actionViewManager) {
        // Missing inputs leave any existing layer in place and return the caller's id unchanged.
        if (adItemData == null || context == null || parent == null || actionViewManager == null) {
            return slideViewId;
        }
        final ActiveButton activeButton = adItemData.getActiveButton();
        // Non-slide buttons, or an action view manager using its default view, need no layer, so
        // the caller keeps its old id.
        if (activeButton == null || !activeButton.isSlideType() || actionViewManager.isDefaultActionView()) {
            return slideViewId;
        }
        // -1 means there is no layer yet. Otherwise the previous layer is removed so repeated
        // calls don't stack layers.
        if (slideViewId != -1) {
            View old = parent.findViewById(slideViewId);
            if (old != null) {
                parent.removeView(old);
            }
        }
        // A fresh manager on each call, so the threshold follows the current ad's button.
        final SlideManager slideManager = new SlideManager(context, activeButton);
        actionViewManager.setSlideManager(slideManager);
        View layer = new View(context);
        // The generated id is returned so that the next call can find and replace this layer.
        int id = View.generateViewId();
        layer.setId(id);
        layer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates, so distances don't depend on where the layer sits.
                Pair<Float, Float> point = new Pair<>(event.getRawX(), event.getRawY());
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A press starts a new gesture. Earlier points are dropped so that the first
                    // point is this press.
                    slideManager.clearCoordinateArray();
                    slideManager.addCoordinateArray(point);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    slideManager.addCoordinateArray(point);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The release point is added before measuring, so a quick swipe with no move
                    // events still counts. Example: a press at (100,100) and a release at
                    // (100,160) on density 2 give 60 px / 2 = 30 dp, which reaches the default 10.
                    slideManager.addCoordinateArray(point);
                    double distance = slideManager.getCurrentMaxSlideDistance(activeButton);
                    if (slideManager.isSlideDistanceReached(distance) && listener != null) {
                        // Button types 1 and 2 report direction 1; every other type reports -1.
                        int direction = activeButton.getType() == 1 || activeButton.getType() == 2 ? 1 : -1;
                        listener.onSlide(v, new Analysis()
                                .setDirection(direction)
                                .setDistance(distance)
                                .setRawX((int) event.getRawX())
                                .setRawY((int) event.getRawY())
                                .setX((int) event.getX())
                                .setY((int) event.getY())
                                .setNative(v));
                    }
                }
                // Always consumes the event, so views beneath the layer don't receive this
                // gesture.
                return true;
            }
        });
        // Added last and at full size, so it sits above the parent's other children.
        parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return id;
    }

    @Override
    public void clearCoordinateArray() {
        mCoordinates.clear();
    }

    @Override
    public void addCoordinateArray(Pair<Float, Float> coordinate) {
        // Null points are ignored.
        if (coordinate != null) {
            mCoordinates.add(coordinate);
        }
    }

    /** 轨迹上离起点最远的一点到起点的距离（dp） */
    @Override
    public double getCurrentMaxSlideDistance(ActiveButton activeButton) {
        // With no points the distance is 0, which never reaches a threshold because the threshold
        // is always positive.
        if (mCoordinates.isEmpty()) {
            return 0;
        }
        Pair<Float, Float> start = mCoordinates.get(0);
        double max = 0;
        // Scans every point, not only the last, so sliding out and back still counts the farthest
        // reach. Example: points (0,0), (30,40), (0,10) give a maximum of 50 px.
        for (Pair<Float, Float> point : mCoordinates) {
            double dx = point.first - start.first;
            double dy = point.second - start.second;
            max = Math.max(max, Math.sqrt(dx * dx + dy * dy));
        }
        // A non-positive density leaves the value in pixels.
        return mDensity > 0 ? max / mDensity : max;
    }

    @Override
    public boolean isSlideDistanceReached(double distance) {
        // The comparison is inclusive: a distance exactly equal to the threshold triggers.
        return distance >= mDistanceThreshold;
    }
}
