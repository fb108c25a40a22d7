/*
 * Lists the arrow positions a BubbleLayout understands; only bottom centre exists.
 */
package com.ixneria.core.widget.bubbleView;

/**
 * 气泡箭头的位置
 */
public enum ArrowDirection {
    BOTTOM_CENTER
}
