// Stand-in for the Leto log switch (not served by any registry).
package com.mgc.leto.game.base.trace;

import android.util.Log;

public class LetoTrace {
    public static void setDebugMode(boolean debug) {
        Log.d("Leto", "debug mode: " + debug);
    }
}
