/*
 * Paints a semi-transparent dark rounded rectangle with a downward triangular arrow behind its
 * child views. The constructor adds the arrow's height to the bottom padding, so children sit
 * inside the rectangle and above the arrow. onDraw rebuilds a single path from the current size on
 * every draw.
 */
package com.ixneria.core.widget.bubbleView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带箭头的圆角气泡背景，内容放在气泡内
 */
public class BubbleLayout extends FrameLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mArrowSize;
    private final float mRadius;
    private ArrowDirection mArrowDirection = ArrowDirection.BOTTOM_CENTER;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and multiplied by screen density; at density 2 the arrow is 16 px
        // and the corner radius 12 px.
        mArrowSize = 8 * density;
        mRadius = 6 * density;
        mPaint.setColor(0xCC000000);
        // FrameLayout skips onDraw by default, so without this the bubble shape would never be
        // painted.
        setWillNotDraw(false);
        int padding = (int) (8 * density);
        // Extra bottom padding equal to the arrow size keeps children out of the strip where the
        // arrow is drawn.
        setPadding(padding, padding, padding, padding + (int) mArrowSize);
    }

    public void setArrowDirection(ArrowDirection arrowDirection) {
        mArrowDirection = arrowDirection;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        // The rectangle ends one arrow size above the view's bottom, and the arrow fills the strip
        // below it.
        float bottom = getHeight() - mArrowSize;
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, w, bottom), mRadius, mRadius, Path.Direction.CW);
        if (mArrowDirection == ArrowDirection.BOTTOM_CENTER) {
            // The triangle's base is twice the arrow size and is centred; at width 100 px and
            // arrow 16 px it spans x 34 to 66, with its tip at (50, full height).
            mPath.moveTo(w / 2 - mArrowSize, bottom);
            mPath.lineTo(w / 2, getHeight());
            mPath.lineTo(w / 2 + mArrowSize, bottom);
            mPath.close();
        }
        canvas.drawPath(mPath, mPaint);
    }
}
