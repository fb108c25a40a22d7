// Stand-in for the Cocos Creator engine's Java-to-JavaScript bridge (not served by any registry; the engine is a
// host program): there is no script engine, so each string handed to the game's JavaScript is logged and kept, in
// order, in EVALUATED, where a run or a test reads it.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> EVALUATED = Collections.synchronizedList(new ArrayList<String>());

    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString: " + value);
        EVALUATED.add(value);
    }
}
