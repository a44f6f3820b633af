/*
 * Reruns the fit whenever the view's size or its text changes. The fit is a binary search over
 * pixel sizes: width is checked with measureText and height with the font's top-to-bottom extent,
 * and the result is applied in pixels.
 */
package sux.simplestopwatch.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text size follows the view: the largest size at which the current text fits
 * inside the view less its padding.
 */
public class AutoResizeTextView2 extends TextView {

    public AutoResizeTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    /**
     * Searches between 1 px and the view's height, measuring with a copy of the view's own paint
     * and typeface.
     */
    private void fitText() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the size is zero, so nothing is fitted until onSizeChanged brings real
        // dimensions.
        if (width <= 0 || height <= 0) {
            return;
        }
        String text = getText().toString();
        // Trial sizes go to this copy, so the view's own paint keeps its size until the final
        // setTextSize.
        TextPaint paint = new TextPaint(getPaint());
        float low = 1, high = height;
        // low always fits or is the 1 px floor. The loop stops once the gap is at most half a
        // pixel: a 100 px height takes eight halvings.
        while (high - low > 0.5f) {
            float size = (low + high) / 2;
            paint.setTextSize(size);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            if (paint.measureText(text) <= width && metrics.bottom - metrics.top <= height) {
                low = size;
            } else {
                high = size;
            }
        }
        // Applies low, the largest tried size that fitted, never high.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
    }
}
