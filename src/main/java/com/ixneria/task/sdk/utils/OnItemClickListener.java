/*
 * Callback for a tapped list item, giving the view, its data object and its position.
 */
package com.ixneria.task.sdk.utils;

import android.view.View;

public interface OnItemClickListener {
    void onItemClickListener(View view, Object data, int position);
}
