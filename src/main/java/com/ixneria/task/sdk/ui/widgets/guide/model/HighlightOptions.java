/*
 * Optional per-highlight settings, holding just the side layout, built through the nested Builder.
 */
package com.ixneria.task.sdk.ui.widgets.guide.model;

/**
 * 高亮的附加设置：高亮区域旁的说明布局
 */
public class HighlightOptions {
    private RelativeGuide mRelativeGuide;

    public RelativeGuide getRelativeGuide() {
        return mRelativeGuide;
    }

    public static class Builder {
        /**
         * build() returns this same instance, so later setter calls still change it.
         */
        private final HighlightOptions mOptions = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            mOptions.mRelativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return mOptions;
        }
    }
}
