/*
 * A TextView that reports itself focused at all times, so its marquee text keeps scrolling even
 * while another view holds the real input focus.
 */
package com.iflytek.smartzone.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {

    /**
     * Each constructor only forwards to TextView, so layout attributes apply unchanged.
     */
    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Always report focus so the marquee keeps scrolling.
    @Override
    public boolean isFocused() {
        return true;
    }

}
