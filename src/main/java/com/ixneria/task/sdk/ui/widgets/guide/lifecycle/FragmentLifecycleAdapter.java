/*
 * Gives every FragmentLifecycle callback an empty body, so subclasses override only the events
 * they care about.
 */
package com.ixneria.task.sdk.ui.widgets.guide.lifecycle;

public abstract class FragmentLifecycleAdapter implements FragmentLifecycle {

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestroy() {

    }
}
