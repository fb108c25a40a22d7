/*
 * Marquee factory that turns each item's text, parsed as HTML, into a small grey TextView.
 */
package com.ixneria.task.sdk.ui.widgets.marquee;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.widget.TextView;

public class SimpleMF<E extends CharSequence> extends MarqueeFactory<TextView, E> {

    public SimpleMF(Context context) {
        super(context);
    }

    /**
     * Builds a new TextView for each item; the size 10 is in scaled pixels, and Html.fromHtml
     * makes tags such as bold apply.
     */
    @Override
    public TextView generateMarqueeItemView(E data) {
        TextView textView=new TextView(mContext);
        textView.setTextSize(10);
        textView.setTextColor(Color.parseColor("#808080"));
        textView.setText(Html.fromHtml(data.toString()));
        return textView;
    }
}
