// Stand-in for the MSA OAID SDK (not served by any registry): answers at once with an OAID derived from the device
// id, the same way as the Umeng stand-in's.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.hz.sdk.core.api.HZParameter;

import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = UUID.nameUUIDFromBytes(("oaid" + HZParameter.deviceId(context)).getBytes()).toString();
        listener.OnSupport(true, () -> oaid);
        return 0;
    }
}
