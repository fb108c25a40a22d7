/*
 * Contract for receiving four fragment lifecycle events: start, stop, view destruction and
 * destruction.
 */
package com.ixneria.task.sdk.ui.widgets.guide.lifecycle;

public interface FragmentLifecycle {

    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
