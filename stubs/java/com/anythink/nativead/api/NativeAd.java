// Stand-in for a loaded TopOn native ad (com.anythink, not served by any registry); it fires no events.
package com.anythink.nativead.api;

public class NativeAd {
    public void setNativeEventListener(ATNativeEventListener listener) {
    }
}
