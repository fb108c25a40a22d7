/*
 * Image view that fits a picture inside a maximum box and loads it with Glide. When bindData is
 * given positive sizes, it sizes the view at once and then loads the picture. Otherwise it loads
 * the picture first and sizes the view from the drawable's intrinsic size once that arrives.
 * setSize scales clearly tall pictures by height and all others by width, and writes the result
 * into FrameLayout params.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixneria.core.utils.DensityUtil;

public class HzztPhotoView extends AppCompatImageView {

    public HzztPhotoView(Context context) {
        this(context, null);
    }

    public HzztPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HzztPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the url straight into the view, which keeps whatever size its layout params already
     * have.
     */
    public static void setImageView(HzztPhotoView iv, String urlKey) {
        RequestBuilder<Drawable> rb = Glide.with(iv).load(urlKey);
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        if ((lp != null) && (lp.width > 0) && lp.height > 0) {
        }
        rb.into(iv);
    }

    /**
     * Uses the screen width and height as the maximum box.
     */
    public void bindData(int width, int height, String url) {
        bindData(width, height, DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight(), url);

    }

    /**
     * 绑定数据
     */
    public void bindData(int width, int height, int maxWidth, int maxHeight, String url) {
        // With both sizes positive, the view is sized from them at once; otherwise the sizes come
        // from the loaded image.
        if (width > 0 && height > 0) {
            setSize(width, height, maxWidth, maxHeight);
            // 直接加载
            setImageView(this, url);
            return;
        }
        Glide.with(this)
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                          @Override
                          public void onResourceReady(@NonNull Drawable resource,
                                                      @Nullable Transition<? super Drawable> transition) {
                              //取得的就是真实的宽高，单位为px
                              int picWidth = resource.getIntrinsicWidth();
                              // Intrinsic sizes are in pixels, and a drawable with no intrinsic
                              // size reports -1.
                              int picHeight = resource.getIntrinsicHeight();
                              setSize(picWidth, picHeight, maxWidth, maxHeight);
                              setImageDrawable(resource);

                          }
                      }
                );

    }


    /**
     * A tall picture (width below height by more than 20 px) is fitted to maxHeight and anything
     * else to maxWidth, keeping the aspect ratio: 400x800 with maxHeight 1920 becomes 960x1920,
     * 800x400 with maxWidth 1080 becomes 1080x540, and 500x510 is not tall, so it becomes
     * 1080x1101.
     */
    private void setSize(int picWidth, int picHeight, int maxWidth, int maxHeight) {
        // 竖图按最大高度等比缩放，其余按最大宽度等比缩放
        if (picWidth < picHeight && Math.abs(picWidth - picHeight) > 20) {
            picWidth = (int) (picWidth / (picHeight * 1f / maxHeight));
            picHeight = maxHeight;
        } else {
            picHeight = (int) (picHeight / (picWidth * 1f / maxWidth));
            picWidth = maxWidth;
        }

        // The view must already sit in a FrameLayout with layout params, or the cast or the field
        // writes throw; the result is centred in that parent.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.width = picWidth;
        lp.height = picHeight;
        lp.gravity = Gravity.CENTER;
        setLayoutParams(lp);
    }
}
