/*
 * Single-line text view that scrolls text too long to fit and repeats the scroll without limit.
 */
package com.ixneria.task.sdk.ui.widgets.marquee;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 单行文字，超长时一直横向滚动（始终视为获得焦点）
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // Always reporting focus lets the marquee run even when the view has no real focus.
        return true;
    }
}
