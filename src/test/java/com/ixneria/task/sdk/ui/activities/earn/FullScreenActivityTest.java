/*
 * Checks that the full-screen image screen loads a picture from a file path and closes when
 * tapped. The test writes a solid-colour PNG into the app cache and passes its path as the
 * "imagePath" extra. It opens the activity through Screens, then waits for the photo view to get a
 * drawable. It then reads the view's layout size and clicks the container. Screens.closeAll in
 * tearDown shuts whatever the test left open.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import static com.syrovia.xmhard.TestServer.await;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.Screens;
import com.ixneria.task.sdk.ui.widgets.HzztPhotoView;
import com.syrovia.xmhard.TestServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The full-screen image: shows the picture at imagePath and closes on a tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenActivityTest {

    @Before
    public void setUp() {
        // Starts the test server without resetting its data, since this test needs no server
        // answers.
        TestServer.start();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void showsTheImageAndClosesOnTap() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "step.png");
        // 40 wide by 80 high makes height twice width, so a fitted view must come out taller than
        // it is wide.
        Bitmap bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the bytes written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenActivity.class)
                .putExtra("imagePath", file.getPath());
        FullScreenActivity activity = Screens.open(Robolectric.buildActivity(FullScreenActivity.class, intent)).get();
        HzztPhotoView photo = activity.findViewById(R.id.photo_view);
        // The drawable may not be set when the activity returns from opening, so the check polls
        // through await instead of reading it once.
        assertTrue(await(() -> photo.getDrawable() != null));
        // a tall picture is fitted to the screen's height
        assertTrue(photo.getLayoutParams().height > photo.getLayoutParams().width);

        // The click goes to the outer fl_full_screen container rather than the photo view, and
        // that alone must finish the activity.
        activity.findViewById(R.id.fl_full_screen).performClick();
        assertTrue(activity.isFinishing());
    }
}
