/*
 * Robolectric test that lays out a JustifiedTextView and records every string its onDraw passes to
 * drawText. Native graphics mode gives real text measurement, so a width taken from the view's
 * paint produces the expected line break.
 */
package com.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JustifiedTextViewTest {

    @Test
    public void aLineIndentedByTwoSpacesDrawsItsFirstLetter() {
        JustifiedTextView view = new JustifiedTextView(RuntimeEnvironment.getApplication());
        view.setText("  abcdefg hijklmn opqrstu vwxyz");
        // At 1.2 times the width of the indented first two words, those words fit on one line and
        // the rest wraps, giving two lines.
        int width = (int) (view.getPaint().measureText("  abcdefg hijklmn") * 1.2f);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };

        view.onDraw(canvas);

        assertEquals(2, view.getLayout().getLineCount());
        // Some drawText call must have drawn "a" on its own, so the first letter after the two
        // leading spaces is drawn.
        assertTrue(drawn.contains("a"));
    }
}
