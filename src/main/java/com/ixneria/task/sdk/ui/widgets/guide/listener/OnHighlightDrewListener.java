/*
 * Callback receiving the canvas and the rectangle bounding a highlight that has just been drawn.
 */
package com.ixneria.task.sdk.ui.widgets.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
