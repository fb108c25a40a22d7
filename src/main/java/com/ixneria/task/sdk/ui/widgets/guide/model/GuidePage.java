/*
 * Collects highlights and an optional full-screen layout for one guide page. Each add call wraps
 * its input in an anonymous HighLight whose rectangle is only computed when the Controller builds
 * the page. A view added before layout is therefore measured at show time. Setters return this for
 * chaining.
 */
package com.ixneria.task.sdk.ui.widgets.guide.model;

import android.graphics.RectF;
import android.support.annotation.LayoutRes;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导的一页：若干高亮区域（View 或 RectF）加一个铺满的说明布局
 */
public class GuidePage {
    private final List<HighLight> mHighLights = new ArrayList<>();
    private int mLayoutResId;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(final View view, final HighLight.Shape shape, final HighlightOptions options) {
        mHighLights.add(new HighLight() {
            @Override
            public RectF getRectF(View parent) {
                // The window coordinates of both views are subtracted so the rectangle is relative
                // to the parent. A 200 by 80 view at (100, 300), in a parent at (0, 0), gives
                // (100, 300, 300, 380).
                int[] location = new int[2];
                int[] parentLocation = new int[2];
                view.getLocationInWindow(location);
                parent.getLocationInWindow(parentLocation);
                float left = location[0] - parentLocation[0];
                float top = location[1] - parentLocation[1];
                return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
            }

            @Override
            public HighlightOptions getOptions() {
                return options;
            }

            @Override
            public Shape getShape() {
                return shape;
            }

            @Override
            public int getRound() {
                return 0;
            }

            @Override
            public float getRadius() {
                // Half the larger side: a 200 by 80 view gets radius 100, so the circle spans the
                // full view width.
                return Math.max(view.getWidth(), view.getHeight()) / 2f;
            }
        });
        return this;
    }

    public GuidePage addHighLightWithOptions(final RectF rectF, final HighlightOptions options) {
        mHighLights.add(new HighLight() {
            @Override
            public RectF getRectF(View parent) {
                // Returned as given, so the rectangle must already be in the parent's coordinates;
                // the parent argument is not used.
                return rectF;
            }

            @Override
            public HighlightOptions getOptions() {
                return options;
            }

            @Override
            public Shape getShape() {
                return Shape.RECTANGLE;
            }

            @Override
            public int getRound() {
                return 0;
            }

            @Override
            public float getRadius() {
                return Math.max(rectF.width(), rectF.height()) / 2f;
            }
        });
        return this;
    }

    public GuidePage setLayoutRes(@LayoutRes int layoutResId) {
        mLayoutResId = layoutResId;
        return this;
    }

    public List<HighLight> getHighLights() {
        return mHighLights;
    }

    /**
     * 0 means no layout; the Controller inflates only non-zero ids.
     */
    public int getLayoutResId() {
        return mLayoutResId;
    }
}
