/*
 * Callback for switching between indexed fragments and refreshing one index's UI.
 */
package com.ixneria.game.sdk.listener;

public interface OnFragmentChangeListener {
    void onChange(int from, int to);
    void onChangeUi(int index);
}
