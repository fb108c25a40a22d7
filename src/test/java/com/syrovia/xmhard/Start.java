/*
 * Builds an Intent for the activity class named by a system property, adds string extras parsed
 * from another property, and runs the activity through setup. It then drives the main looper for a
 * fixed three seconds and draws the decor view into an ARGB bitmap saved as PNG. Finally it walks
 * the view tree and prints the visible text.
 */
package com.syrovia.xmhard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start (not a test; the normal test run skips it): starts the stand-in server,
 * lets Robolectric create App, launches one screen as a launcher would, lets its requests finish,
 * writes target/screen-&lt;name&gt;.png and prints the texts on screen.
 * mvn test -Dtest=Start [-Dscreen=com.ixneria.game.sdk.WzMainActivity] [-Dextras=pageTag=sign,...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + TestServer.start());
        Class<?> screen = Class.forName(System.getProperty("screen",
                "com.ixneria.task.sdk.ui.activities.HzztMainActivity"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Each comma-separated piece splits at its first '=': pageTag=sign gives key pageTag and
        // value sign, and a=b=c gives key a and value b=c; pieces with no '=' or an empty key are
        // skipped, including the single empty piece of an unset property.
        for (String extra : System.getProperty("extras", "").split(",")) {
            int i = extra.indexOf('=');
            if (i > 0) {
                intent.putExtra(extra.substring(0, i), extra.substring(i + 1));
            }
        }
        // The named class must be an Activity subclass; the cast itself checks nothing here.
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
        // A fixed wall-clock window, not a condition: answers posted within three seconds appear
        // on screen, later ones do not.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height, so setup must already
        // have laid it out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + screen.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Walks depth-first; a view that is not VISIBLE hides its whole subtree, and any TextView
     * subclass with non-empty text is printed with a two-space indent.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
