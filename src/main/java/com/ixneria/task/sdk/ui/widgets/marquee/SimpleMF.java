package com.ixneria.task.sdk.ui.widgets.marquee;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.widget.TextView;

public class SimpleMF<E extends CharSequence> extends MarqueeFactory<TextView, E> {

    public SimpleMF(Context mContext) {
        super(mContext);
    }

    @Override
    public TextView generateMarqueeItemView(E data) {
        TextView mView=new TextView(mContext);
        mView.setTextSize(10);
        mView.setTextColor(Color.parseColor("#808080"));
        mView.setText(Html.fromHtml(data.toString()));
        return mView;
    }
}
