package com.vivo.mobilead.lottie.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.PathMeasure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiscUtilsTest {

    private static Path line() {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(100, 0);
        return path;
    }

    /** The length of all the path's contours. */
    private static float length(Path path) {
        PathMeasure measure = new PathMeasure(path, false);
        float length = 0;
        do {
            length += measure.getLength();
        } while (measure.nextContour());
        return length;
    }

    @Test
    public void aTrimKeepsItsShareOfThePathAndWrapsItsOffset() {
        Path half = line();
        // A trim from 0 to 0.5 with no offset keeps the first half, so 50 units remain.
        MiscUtils.applyTrimPath(half, 0f, 0.5f, 0f);
        assertEquals(50f, length(half), 0.5f);

        // offset past the end wraps to the start: 0.75..1.25 keeps a quarter at each end
        Path wrapped = line();
        MiscUtils.applyTrimPath(wrapped, 0f, 0.5f, 0.75f);
        assertEquals(50f, length(wrapped), 0.5f);

        // a trim from 1 to 0, or one that keeps the whole path, leaves it as it is
        Path untouched = line();
        MiscUtils.applyTrimPath(untouched, 1f, 0f, 0f);
        assertEquals(100f, length(untouched), 0.5f);

        Path empty = line();
        // When start and end are equal nothing is kept, so the path is emptied instead of being
        // left whole.
        MiscUtils.applyTrimPath(empty, 0.3f, 0.3f, 0f);
        assertTrue(empty.isEmpty());
    }
}
