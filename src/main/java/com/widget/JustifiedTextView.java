/*
 * Draws the view's text itself, line by line, and stretches each wrapped line to the full measured
 * width by adding an equal gap after every character. onDraw resets the shared fields, reads line
 * breaks from the TextView's Layout, and sends each line to drawJustified, drawSpacedText or
 * drawIndentedLine. Those helpers read and write the same fields, such as baselineY, charSpacing,
 * lastLineWidth, lineIndex and lineCount, so they only make sense inside an onDraw pass. Lines
 * ending in a newline, and the final line, are not stretched; they reuse the gap left by earlier
 * justified lines.
 */
package com.widget;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;
import app.assets.LogUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class JustifiedTextView extends TextView {

    /**
     * Natural measured width of the line being justified; drawJustified uses it to work out how
     * much space is left to spread.
     */
    private float lastLineWidth;
    private String lineText;
    private String lastLineText;
    private int lineStart;
    private int lineEnd;
    private int nextLineStart;
    private int nextLineEnd;
    /**
     * onDraw's loop counter is kept as a field so drawIndentedLine can check whether it is drawing
     * the final line.
     */
    private int lineIndex = 0;
    private int lineCount;
    private int lineHeight;
    private int nextIndex = 0;
    private int baselineY;
    /**
     * Extra gap added after each character. onDraw stores the value drawJustified returns, and
     * drawSpacedText reuses it, so unstretched lines keep spacing close to the lines above them.
     */
    private float charSpacing = 0;

    /**
     * Measured width captured at the start of each onDraw; every justified line is stretched
     * toward this width.
     */
    private int viewWidth;

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Draws text one character at a time and returns the gap it used: (viewWidth - lineWidth) /
     * (characters - 1). Example: viewWidth 300, lineWidth 280 and 11 characters give a gap of 20 /
     * 10 = 2.0. An optional two-space indent is drawn first. A leading pair of U+3000 ideographic
     * spaces is drawn as one block with no extra gap.
     */
    private float drawJustified(Canvas canvas, String text, float lineWidth, int y, float startX) {

        boolean firstTwoSpaces = startsWithIndent(text);
        // Defaults to 2 so the loop skips the ideographic pair drawn as a block; it is set to 0
        // below when there is no such pair.
        int startIndex = 2;

        // Handle a leading double-space indent, if present
        if (firstTwoSpaces) {
            canvas.drawText(Decrypter.decode(new byte[]{}, 110), startX, y, getPaint());
            startX += StaticLayout.getDesiredWidth(StringDecoder.decode(new byte[]{}, 230), getPaint());

            // Removing the two spaces keeps them from being drawn again and from counting toward
            // the gap divisor.
            text = text.substring(2);
        }

        // One less than the character count, so no gap is budgeted after the last character.
        int textLength = text.length()-1;
        float paddingLeft = startX;

        // Draw two leading ideographic spaces together, if present
        if (text.length() > 2 && text.charAt(0) == '\u3000' && text.charAt(1) == '\u3000') {
            String firstTwo = text.substring(0, 2);
            float firstTwoWidth = StaticLayout.getDesiredWidth(firstTwo, getPaint());

            canvas.drawText(firstTwo, paddingLeft, y, getPaint());
            paddingLeft += firstTwoWidth;
        } else {
            startIndex = 0;
        }

        // This local charSpacing hides the field; the caller stores the returned value.
        float totalWspacing = this.viewWidth - lineWidth;
        float charSpacing = totalWspacing/textLength;

        // Draw remaining text with justification
        for (int i = startIndex; i < text.length(); ++i) {
            String s = String.valueOf(text.charAt(i));
            float charSection = StaticLayout.getDesiredWidth(s, getPaint());
            canvas.drawText(s, paddingLeft, y, getPaint());
            paddingLeft += charSection + charSpacing;
        }

        return charSpacing;
    }

    /**
     * Simulates drawing lineText from x = lineWidth with the given gap. If the end position plus
     * the last character's width reaches viewWidth, the gap is cut by a third, and only once.
     * Example: start 0, ten characters 10 wide each, gap 3 gives 130; adding the last width gives
     * 140, and against a viewWidth of 120 the gap becomes 2. Null or empty text returns the gap
     * unchanged.
     */
    private float computeSpacing(String lineText, float lineWidth, float charSpacing) {
        if (lineText == null) return  charSpacing;
        if (lineText.isEmpty() || TextUtils.isEmpty(lineText)) return  charSpacing;

        String lastChar = lineText.substring(lineText.length()-1);
        float lastWidth = StaticLayout.getDesiredWidth(lastChar, getPaint());

        for (int i = 0; i < lineText.length(); ++i) {
            String s = String.valueOf(lineText.charAt(i));
            float charSection = StaticLayout.getDesiredWidth(s, getPaint());

            lineWidth += charSection + charSpacing;
        }

        if (lineWidth+lastWidth >= this.viewWidth) {
            charSpacing -= charSpacing/3;
        }

        return charSpacing;
    }

    /**
     * Clears every per-pass field so each onDraw starts at the top with zero spacing; otherwise
     * values such as baselineY would build up from the previous frame.
     */
    private void resetState() {
        baselineY = 0;
        charSpacing = 0f;
        lineStart = 0;
        lineEnd = 0;
        nextLineStart = 0;
        nextLineEnd = 0;
        lastLineWidth = 0f;
        lineText = "";
        lastLineText = "";
        lineHeight = 0;
        lineIndex = 0;
        nextIndex = 0;
    }

    /**
     * Draws a numbered line's first two characters, such as "1.", at x 0 with no extra gap, then
     * draws the rest right after them. The rest is justified from that offset unless it ends in a
     * newline, is empty, or this is the final line; then it gets the current gap. Text shorter
     * than two characters draws nothing.
     */
    private void drawIndentedLine(Canvas canvas, String text, float y) {
        if (text == null || text.isEmpty() || text.length() < 2) return;
        String firstChars = text.substring(0, 2); // Get the first two characters
        String remainingText = text.substring(2);

        canvas.drawText(firstChars, 0, y, getPaint()); // Draw the first two characters
        // Width is summed per character to match the per-character drawing used elsewhere.
        float indentWidth = StaticLayout.getDesiredWidth(firstChars.substring(0,1), getPaint())+
                StaticLayout.getDesiredWidth(firstChars.substring(1,2), getPaint());

        // Draw the remaining text of the line
        if (!doesNotEndWithNewline(remainingText) || lineIndex == lineCount - 1) {
            drawSpacedText(canvas, remainingText, indentWidth); // Last line or line ending with '\n': no justification
        } else {
            charSpacing = drawJustified(canvas, remainingText, lastLineWidth, baselineY, indentWidth);
        }
    }

    /**
     * Only strings longer than three characters that begin with two ASCII spaces count as
     * indented.
     */
    private boolean startsWithIndent(String text) {
        return text.length()>3 && text.charAt(0) == ' ' && text.charAt(1) == ' ';
    }

    /**
     * Draws a line that should not be stretched, character by character at baselineY. The gap is
     * first clamped to zero or more, then shrunk by computeSpacing if the line would run past
     * viewWidth. The adjusted gap stays in the field for later lines.
     */
    private void drawSpacedText(Canvas canvas, String text, float startX) {

        charSpacing = charSpacing >=0 ? charSpacing : 0f;

        charSpacing = computeSpacing(text, startX, charSpacing);

        for (int i = 0; i < text.length(); ++i) {
            String s = String.valueOf(text.charAt(i));
            float charSection = StaticLayout.getDesiredWidth(s, getPaint());
            canvas.drawText(s, startX, baselineY, getPaint());
            startX += charSection + charSpacing;
        }
    }

    /**
     * Matches one leading digit followed by a period, such as "3. Item". "12." does not match,
     * because the second character must be '.'.
     */
    private boolean isNumbered(String text) {
        if (text == null) return false;
        if (text.isEmpty()) return false;
        if (text.length() <= 2) return false;

        return Character.isDigit(text.charAt(0)) && text.charAt(1) == '.';
    }

    /**
     * Returns false for null or empty text, so callers treat those lines like lines ending in a
     * newline.
     */
    private boolean doesNotEndWithNewline(String text) {
        if (text == null) return false;
        if (text.length() == 0) return false;

        return text.charAt(text.length()-1) != '\n';
    }

    @Override
    public void onDraw(Canvas canvas) {
        //CLEANING
        resetState();

        TextPaint textPaint = this.getPaint();
        // The paint is recoloured on every pass so state-dependent text colours take effect.
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        this.viewWidth = getMeasuredWidth();

        String text = getText().toString();
        // The first baseline sits one text size below the view's top edge.
        baselineY += (int) getTextSize();

        LogUtil.logDebugMessage(Decrypter.decode(new byte[]{}, 226),
                StringDecoder.decode(new byte[]{}, 130) + (text != null ? "" + text.length() : Decrypter.decode(new byte[]{}, 60)));

        Layout textLayout = getLayout();
        // Before the first layout pass there are no line breaks to read, so nothing is drawn.
        if (textLayout== null) return;

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) (Math.ceil(fm.descent - fm.ascent));
        // Line height follows the TextView spacing settings. Example: ascent -40 and descent 10
        // give 50; with multiplier 1.2 and add 4 the height is 64.
        textHeight = (int) (textHeight * textLayout.getSpacingMultiplier() + textLayout.getSpacingAdd());
        lineHeight = textHeight;

        lineCount = textLayout.getLineCount();
        LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 172), Decrypter.decode(new byte[]{}, 79) + lineCount);

        // A single line is drawn whole, without justification.
        if (lineCount == 1) {
            canvas.drawText(text, 0, baselineY, getPaint());
        }
        else if (lineCount > 1) {
            // Only two-line text can take the numbered-indent path in the final-pair branch below.
            boolean wrappedTo2Lines = lineCount == 2;

            for (; lineIndex < lineCount; lineIndex++) {
                nextIndex = lineIndex + 1;

                // When the next line is the final one, this line and the final line are both drawn
                // here and the method returns, so the loop never reaches the final index by
                // itself.
                boolean isLast = nextIndex == lineCount - 1;

                if (isLast) {          //next line is the last line
                    LogUtil.logDebugMessage(Decrypter.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 71));
                    lineStart = textLayout.getLineStart(lineIndex);
                    lineEnd = textLayout.getLineEnd(lineIndex);

                    nextLineStart = textLayout.getLineStart(nextIndex);
                    nextLineEnd = textLayout.getLineEnd(nextIndex);

                    String lineVars = StringDecoder.decode(new byte[]{}, 105)+lineStart+Decrypter.decode(new byte[]{}, 47)+lineEnd;
                    LogUtil.logDebugMessage(Decrypter.decode(new byte[]{}, 188), lineVars);

                    String nextVars = Decrypter.decode(new byte[]{}, 10)+nextLineStart+StringDecoder.decode(new byte[]{}, 176)+nextLineEnd
                            +Decrypter.decode(new byte[]{}, 103)+(nextLineEnd-nextLineStart);
                    LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 15), nextVars);

                    //check if the last line holds only a few characters
                    if (nextLineEnd-nextLineStart < 3) {
                        LogUtil.logDebugMessage(Decrypter.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 114));

                        lastLineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd-1, getPaint()); //measure width

                        lineText = text.substring(lineStart, lineEnd-1);        //copy substring
                        lastLineText = text.substring(nextLineStart-1, nextLineEnd);

                        String prevNLRef = Decrypter.decode(new byte[]{}, 31) + lastLineText + Decrypter.decode(new byte[]{}, 187)
                                + StringDecoder.decode(new byte[]{}, 104) + lineText + Decrypter.decode(new byte[]{}, 168) + lastLineWidth;

                        LogUtil.logDebugMessage(Decrypter.decode(new byte[]{}, 21), prevNLRef);


                    }
                    else {
                        LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 120));

                        lastLineWidth = StaticLayout.getDesiredWidth(text, lineStart,  lineEnd, getPaint());

                        lineText = text.substring(lineStart, lineEnd);          //copy substring
                        lastLineText = text.substring(nextLineStart, nextLineEnd);

                        String prevNLRef = Decrypter.decode(new byte[]{}, 200) + lastLineText + StringDecoder.decode(new byte[]{}, 141)
                                + Decrypter.decode(new byte[]{}, 122) + lineText + StringDecoder.decode(new byte[]{}, 197) + lastLineWidth;

                        LogUtil.logDebugMessage(Decrypter.decode(new byte[]{}, 61), prevNLRef);

                    }

                    //DRAWING SECTION

                    //check if the text wraps to 2 lines and the line is numbered

                    if (wrappedTo2Lines && isNumbered(lineText)) {        //if the text is wrapped to 2 lines
                        LogUtil.logDebugMessage(Decrypter.decode(new byte[]{}, 28), Decrypter.decode(new byte[]{}, 90));

                        String lineRef = Decrypter.decode(new byte[]{}, 212)+lineText+StringDecoder.decode(new byte[]{}, 46)+lastLineWidth
                                +StringDecoder.decode(new byte[]{}, 14)+baselineY;
                        LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 143),lineRef);

                        drawIndentedLine(canvas, lineText,baselineY);
                    } else {                                            //otherwise justify the line
                        // The current line is justified from x 0; the final line below is never
                        // stretched.
                        charSpacing = drawJustified(canvas, lineText, lastLineWidth, baselineY, 0);
                    }

                    // The baseline moves down before the final line is drawn so the two lines do
                    // not overlap.
                    baselineY += lineHeight;
                    drawSpacedText(canvas, lastLineText, 0);

                    return;
                }

                lineStart = textLayout.getLineStart(lineIndex);
                lineEnd = textLayout.getLineEnd(lineIndex);
                // Natural width of an ordinary line, used as the base for its gap.
                lastLineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

                String moreInfo = Decrypter.decode(new byte[]{}, 45)+(lineEnd-lineStart)+Decrypter.decode(new byte[]{}, 36)+lineStart
                        +StringDecoder.decode(new byte[]{}, 153)+lineEnd;
                LogUtil.logDebugMessage(Decrypter.decode(new byte[]{}, 23), moreInfo);

                lineText = text.substring(lineStart, lineEnd);

                //DRAWING SECTION
                if (lineIndex == 0 && isNumbered(lineText)) { //First line is numbered
                    LogUtil.logDebugMessage(Decrypter.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 246));

                    String lineRef = Decrypter.decode(new byte[]{}, 178)+lineText+Decrypter.decode(new byte[]{}, 44)+lastLineWidth
                            +StringDecoder.decode(new byte[]{}, 88)+baselineY;
                    LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 114),lineRef);

                    drawIndentedLine(canvas, lineText,baselineY);

                } else {// Other lines need to be justified
                    // A line ending in a newline marks the end of a paragraph, so it is not
                    // stretched.
                    if (doesNotEndWithNewline(lineText) && lineIndex != lineCount - 1) {      //if the line does not end with '\n' and is not the last line
                        charSpacing = drawJustified(canvas, lineText, lastLineWidth, baselineY, 0);
                    } else
                        drawSpacedText(canvas, lineText, 0); // Draw the line with spacing

                }

                // Every line moves down by the same height computed from the font metrics.
                baselineY += lineHeight;

            }
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Line breaking is left to TextView; onDraw reads the resulting breaks through
        // getLayout().
        super.onLayout(changed, left, top, right, bottom);

    }
}
