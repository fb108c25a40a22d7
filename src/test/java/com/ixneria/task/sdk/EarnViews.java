package com.ixneria.task.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.xmhard.TestServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/** Finds shown views in a screen and lets the app's answers and delayed posts run. */
public final class EarnViews {
    private EarnViews() {
    }

    /** The first view with this id under root that is shown (not gone, not in a hidden parent). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(View root, int id) {
        if (root.getId() == id && root.isShown()) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), id);
                if (v != null) return (T) v;
            }
        }
        return null;
    }

    /** The text of the first shown view with this id under root, or null. */
    public static String textOf(View root, int id) {
        TextView v = shown(root, id);
        return v == null ? null : v.getText().toString();
    }

    /** How many shown views with this id are under root. */
    public static int count(View root, int id) {
        int n = root.getId() == id && root.isShown() ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += count(((ViewGroup) root).getChildAt(i), id);
        }
        return n;
    }

    /** The first shown TextView under root showing exactly this text. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView v = text(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Waits for the text to show, then clicks it or its nearest ancestor that takes clicks. */
    public static void click(View root, String text) {
        await(() -> text(root, text) != null);
        View v = text(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Runs the main looper (with a little clock for layout and the lists' 500 ms delays) until the condition holds. */
    public static boolean await(BooleanSupplier condition) {
        return TestServer.await(() -> {
            idle();
            return condition.getAsBoolean();
        });
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    public static boolean toasted(String text) {
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
