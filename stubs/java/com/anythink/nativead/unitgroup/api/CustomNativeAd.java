// Stand-in for a network's TopOn native ad (com.anythink, not served by any registry): an express ad whose
// template view is a plain coloured view of the parent's context.
package com.anythink.nativead.unitgroup.api;

import android.view.View;

public class CustomNativeAd {
    public boolean isNativeExpress() {
        return true;
    }

    /** objects: the parent view, then the width in pixels. */
    public View getAdMediaView(Object... objects) {
        View template = new View(((View) objects[0]).getContext());
        template.setBackgroundColor(0xFF90CAF9);
        return template;
    }
}
