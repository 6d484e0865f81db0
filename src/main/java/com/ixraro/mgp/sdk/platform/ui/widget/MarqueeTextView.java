/*
 * A TextView that always reports itself focused, so the marquee, which TextView runs only when the
 * view is focused or selected, keeps scrolling while other views hold focus.
 */
package com.ixraro.mgp.sdk.platform.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }


    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The real focus change still reaches TextView; only the answer from isFocused is changed.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

    }

    @Override
    public boolean isFocused() {
        return true;// 始终视为已获得焦点
    }


}
