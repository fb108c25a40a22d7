/*
 * Draws a circular progress ring: a faint full circle with a yellow arc over it whose sweep is
 * progress / max of 360 degrees, starting at the top. Only subclasses can change progress, so the
 * ring is driven from outside only through setMax.
 */
package com.ixneria.sdk.yilan.video.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：浅色底环上按 progress / max 从顶部顺时针画出金色弧
 */
public class BaseCountDownCircleProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mStrokeWidth;
    /**
     * Defaults to 100, so progress is a percentage until setMax changes it.
     */
    private int mMax = 100;
    private float mProgress;

    public BaseCountDownCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokeWidth = 3 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    protected void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mStrokeWidth / 2;
        // The drawing rectangle is inset by half the stroke width so the stroke is not clipped at
        // the view edges.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(0x66ffffff);
        // The background ring is always a full 360-degree circle.
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(0xffffc107);
        // Example: max 100 and progress 25 sweep 90 degrees clockwise from -90, which is twelve
        // o'clock, to three o'clock.
        canvas.drawArc(mRect, -90, 360f * mProgress / mMax, false, mPaint);
    }

    public interface OnCountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
