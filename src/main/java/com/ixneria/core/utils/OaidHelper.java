/*
 * Requests the OAID anonymous device identifier through the MSA SDK and hands it to an
 * AppIdsUpdater. getDeviceIds starts the SDK with this object as the listener; the identifier
 * arrives later in OnSupport, while the int return code is only logged.
 */
package com.ixneria.core.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 调用getDeviceIds，获取OAID匿名设备标识
 */
public class OaidHelper implements IIdentifierListener {


    private AppIdsUpdater mAppIdsUpdater = null;

    public OaidHelper(AppIdsUpdater mAppIdsUpdater) {
        this.mAppIdsUpdater = mAppIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        int ret = initSdk(context);
        L.e(getClass().getSimpleName(), "return value: " + String.valueOf(ret));

    }


    /**
     * 初始化MSA SDK，结果通过OnSupport回调
     */
    private int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }


    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier ends the callback silently, so the updater is not called at all.
        if (_supplier == null) {
            return;
        }
        // isSupport is not checked here; the OAID is read whenever a supplier exists.
        String oaid = _supplier.getOAID();//获取OAID
        if (mAppIdsUpdater != null) {
            mAppIdsUpdater.OnIdsAvailable(oaid);//OAID完成回调
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvailable(@NonNull String oaid);
    }


}
