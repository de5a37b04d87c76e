/*
 * Checks how a Keyframe maps its start and end frames onto the composition's progress range of 0
 * to 1, and how it answers containsProgress and isHold, including a keyframe built from a single
 * value.
 */
package com.vivo.mobilead.lottie.keyframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.animation.LinearInterpolator;

import com.vivo.mobilead.lottie.LottieComposition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyframeTest {

    @Test
    public void aKeyframeCoversItsShareOfTheCompositionsTimeline() {
        LottieComposition composition = new LottieComposition(10f, 110f);
        // The composition runs from frame 10 to frame 110, which is 100 frames. This keyframe
        // starts at frame 35, so its start progress is (35 - 10) / 100 = 0.25. It ends at frame
        // 60, so its end progress is (60 - 10) / 100 = 0.5.
        Keyframe<Float> keyframe = new Keyframe<>(composition, 0f, 1f, new LinearInterpolator(), 35f, 60f);

        assertEquals(0.25f, keyframe.getStartProgress(), 1e-6f);
        assertEquals(0.5f, keyframe.getEndProgress(), 1e-6f);
        assertTrue(keyframe.containsProgress(0.3f));
        // 0.5 is exactly the end progress and is not contained, so the range includes its start
        // but excludes its end.
        assertFalse(keyframe.containsProgress(0.5f));
        assertFalse(keyframe.isHold());
    }

    @Test
    public void aKeyframeWithoutAnEndRunsToTheEndAndAStaticOneHolds() {
        // Both the end frame and the interpolator are null here. Such a keyframe runs on to
        // progress 1 and counts as a hold.
        Keyframe<Float> open = new Keyframe<>(new LottieComposition(0f, 100f), 0f, 1f, null, 50f, null);
        assertEquals(1f, open.getEndProgress(), 0f);
        assertTrue(open.isHold());

        // Built from the value alone, with no composition. It still contains progress 0, and its
        // start value is the given value.
        Keyframe<Float> still = new Keyframe<>(2f);
        assertTrue(still.containsProgress(0f));
        assertEquals(2f, still.getStartValueFloat(), 0f);
    }
}
