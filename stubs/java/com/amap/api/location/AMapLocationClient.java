// Stand-in for the AMap location client (not served by any registry): startLocation delivers one result on the main
// thread, built from the device's newest last known fix (error code 0); without a fix or permission it reports an
// error code instead.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context mContext;
    private AMapLocationListener mListener;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        AMapLocation result;
        try {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            result = best == null ? new AMapLocation(4, "no location fix", 0, 0)
                    : new AMapLocation(0, "success", best.getLatitude(), best.getLongitude());
        } catch (SecurityException e) {
            result = new AMapLocation(12, "no location permission", 0, 0);
        }
        final AMapLocation location = result;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        });
    }
}
