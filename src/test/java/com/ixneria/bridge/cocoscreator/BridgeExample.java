package com.ixneria.bridge.cocoscreator;

import com.syrovia.xmhard.TestServer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example, not a test (the normal test run skips it): the Cocos Creator game's part of the bridge,
 * with the engine stand-in. A game activity starts, the game registers its callbacks with
 * setListener, calls getGoldExchangeInfo, and the JavaScript that came back to the engine is
 * printed. Run: mvn test -Dtest=BridgeExample
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {

    @Test
    public void run() {
        System.out.println("stand-in server: " + TestServer.start());
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        String callbacks = "{\"GoldCallbackExchangeInfoKey\":\"window.onExchangeInfo\",\"GoldCallbackFailKey\":\"window.onGoldFail\"}";
        System.out.println("JS -> HzztGoldJSBridge.setListener(" + callbacks + ")");
        HzztGoldJSBridge.setListener(callbacks);
        System.out.println("JS -> HzztGoldJSBridge.getGoldExchangeInfo()");
        HzztGoldJSBridge.getGoldExchangeInfo();
        TestServer.await(() -> !Cocos2dxJavascriptJavaBridge.EVALUATED.isEmpty());
        System.out.println("Java -> JS: " + Cocos2dxJavascriptJavaBridge.EVALUATED);
    }
}
