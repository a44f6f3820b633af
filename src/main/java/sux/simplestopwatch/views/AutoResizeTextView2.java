package sux.simplestopwatch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoResizeTextView2 extends TextView {

    public AutoResizeTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
