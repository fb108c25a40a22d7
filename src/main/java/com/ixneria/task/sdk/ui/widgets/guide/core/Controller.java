/*
 * Shows a sequence of guide pages as full-screen overlays added to the activity's decor view.
 * show() checks a per-label counter in SharedPreferences. After the next layout pass it bumps the
 * counter and shows page 0. Each tap on the overlay replaces it with the next page, and stepping
 * past the last page just removes the overlay. Each page is a GuideLayout that dims the screen,
 * clears holes over highlight rectangles measured when the page is built, and places any side
 * layouts beside them.
 */
package com.ixneria.task.sdk.ui.widgets.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixneria.task.sdk.ui.widgets.guide.model.GuidePage;
import com.ixneria.task.sdk.ui.widgets.guide.model.HighLight;
import com.ixneria.task.sdk.ui.widgets.guide.model.HighlightOptions;

import java.util.List;

/**
 * 引导层控制：按页盖在页面的 DecorView 上，点击进入下一页，最后一页后移除。
 * 每个标识已显示的次数记在 SharedPreferences "NewbieGuide" 中。
 */
public class Controller {
    private static final String SP_NAME = "NewbieGuide";
    private final Activity mActivity;
    private final String mLabel;
    private final int mShowCounts;
    private final List<GuidePage> mGuidePages;
    private ViewGroup mDecorView;
    private View mCurrentLayout;
    /**
     * Index of the page currently shown; -1 before the first page.
     */
    private int mIndex = -1;

    public Controller(Activity activity, String label, int showCounts, List<GuidePage> guidePages) {
        mActivity = activity;
        mLabel = label;
        mShowCounts = showCounts;
        mGuidePages = guidePages;
    }

    public void show() {
        final SharedPreferences sp = mActivity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A label never stored reads as 0. With the default limit 1, the guide shows once and the
        // stored value becomes 1, which blocks it next time.
        final int showed = sp.getInt(mLabel, 0);
        if (showed >= mShowCounts || mGuidePages.isEmpty()) {
            return;
        }
        mDecorView = (ViewGroup) mActivity.getWindow().getDecorView();
        // 等页面布局完成后再取高亮位置
        mDecorView.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity.isFinishing()) {
                    return;
                }
                // The counter is raised only when the overlay is actually about to appear, so an
                // activity that is finishing does not use up a showing.
                sp.edit().putInt(mLabel, showed + 1).apply();
                showPage(0);
            }
        });
    }

    /**
     * 显示第 position 页；超出页数时移除引导层
     */
    public void showPage(int position) {
        // Removing first means every call replaces the current overlay, and a position past the
        // last page leaves none.
        remove();
        if (position >= mGuidePages.size()) {
            return;
        }
        mIndex = position;
        mCurrentLayout = new GuideLayout(mActivity, mGuidePages.get(position));
        mCurrentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIndex is read at click time, so each tap advances from the page currently on
                // screen.
                showPage(mIndex + 1);
            }
        });
        mDecorView.addView(mCurrentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (mCurrentLayout != null) {
            mDecorView.removeView(mCurrentLayout);
            mCurrentLayout = null;
        }
    }

    /**
     * 半透明遮罩，高亮区域挖空；页面布局铺满，RelativeGuide 的布局放在高亮区域旁
     */
    private class GuideLayout extends FrameLayout {
        private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<HighLight> mHighLights;
        private final RectF[] mRects;

        GuideLayout(Context context, GuidePage page) {
            super(context);
            setWillNotDraw(false);
            // Clickable so taps on the dimmed area are consumed by the overlay and do not reach
            // the views underneath.
            setClickable(true);
            // The software layer gives this view its own bitmap, so the CLEAR-mode drawing in
            // onDraw erases pixels of that layer and the content below shows through the holes.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mHighLights = page.getHighLights();
            mRects = new RectF[mHighLights.size()];
            if (page.getLayoutResId() != 0) {
                LayoutInflater.from(context).inflate(page.getLayoutResId(), this, true);
            }
            for (int i = 0; i < mHighLights.size(); i++) {
                HighLight highLight = mHighLights.get(i);
                // Rectangles are computed once, when the page is built, in decor-view coordinates.
                // Later moves of the highlighted view do not update them.
                mRects[i] = highLight.getRectF(mDecorView);
                HighlightOptions options = highLight.getOptions();
                if (options != null && options.getRelativeGuide() != null) {
                    addView(options.getRelativeGuide().getGuideLayout(mDecorView, mRects[i], Controller.this));
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Black at alpha 0xb2 (178 of 255, about 70%) covers the whole view before the holes
            // are cleared.
            canvas.drawColor(0xb2000000);
            for (int i = 0; i < mHighLights.size(); i++) {
                HighLight highLight = mHighLights.get(i);
                RectF rect = mRects[i];
                // RECTANGLE and any other shape fall through to the plain rectangle. CIRCLE is
                // centred on the rectangle with the highlight's radius, so it can reach beyond the
                // rectangle.
                switch (highLight.getShape()) {
                    case CIRCLE:
                        canvas.drawCircle(rect.centerX(), rect.centerY(), highLight.getRadius(), mClearPaint);
                        break;
                    case OVAL:
                        canvas.drawOval(rect, mClearPaint);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), mClearPaint);
                        break;
                    default:
                        canvas.drawRect(rect, mClearPaint);
                        break;
                }
            }
        }
    }
}
