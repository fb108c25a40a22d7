package com.ixneria.task.sdk;

import com.ixneria.core.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.android.controller.ActivityController;

/**
 * Sets up screens and closes them after the test, so that their EventBus subscriptions, tickers and the shared
 * loading dialog end with the test that opened them.
 */
public final class Screens {
    private static final List<ActivityController<?>> sOpen = new ArrayList<>();

    private Screens() {
    }

    public static <C extends ActivityController<?>> C open(C controller) {
        controller.setup();
        sOpen.add(controller);
        return controller;
    }

    public static void closeAll() {
        CustomProgressDialog.disMissDialog();
        for (ActivityController<?> controller : sOpen) {
            controller.pause().stop().destroy();
        }
        sOpen.clear();
    }
}
