/*
 * Holds the application context in a lazily created singleton and fronts the SDK's shared
 * preferences, so callers read and write app id, cid, invite code, user id, OAID and config
 * through one object. setContext must run first, from the Application. Most methods pass mContext
 * straight to SpUtil or use it directly; only getApplicationContext checks it, and so do the two
 * resource readers that go through that method. init then records the app id, cid and invite code.
 * getYzAesKey builds a key from the stored app id and the device uid.
 */
package com.ixneria.core;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;

import com.hz.sdk.core.api.HZParameter;
import com.ixneria.core.Constants.SpConstants;
import com.ixneria.core.entity.HzztSdkConfigInfo;
import com.ixneria.core.utils.DeviceIdGenerator;
import com.ixneria.core.utils.DeviceUtils;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.SpUtil;
import com.liulishuo.filedownloader.FileDownloader;

public class HzztSdkHelper {

    private Context mContext;
    //是否微信登录授权
    public static int mIsWechatAuth;

    private HzztSdkHelper() {
        super();
    }

    public static HzztSdkHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE the first time getInstance touches
     * this class, so class loading gives a single, thread-safe creation without locks.
     */
    private static class SingletonHolder {
        private final static HzztSdkHelper INSTANCE = new HzztSdkHelper();
    }


    /**
     * Keeps the application context rather than the Application itself, and sets up
     * FileDownloader, which expects to be called from Application.onCreate.
     */
    public void setContext(Application application) {
        mContext = application.getApplicationContext();
        FileDownloader.setupOnApplicationOnCreate(application);
    }

    /**
     * Each call overwrites all three entries, and the app id written is always Constants.APP_ID,
     * whatever was stored before.
     */
    public void init(String cid, String inviteCode) {
        SpUtil.saveToShared(mContext, SpConstants.SP_NAME, SpConstants.TASK_APPID, Constants.APP_ID);
        SpUtil.saveToShared(mContext, SpConstants.SP_NAME, SpConstants.TASK_CID, cid);
        SpUtil.saveToShared(mContext, SpConstants.SP_NAME, SpConstants.TASK_INVITE_CODE, inviteCode);

    }

    public int getIsWechatAuth() {
        return mIsWechatAuth;
    }

    /**
     * The flag is static and only in memory, so all callers share it and it goes back to 0 when
     * the process restarts; this getter and setter are instance methods over that one field.
     */
    public void setIsWechatAuth(int isWechatAuth) {
        HzztSdkHelper.mIsWechatAuth = isWechatAuth;
    }

    /**
     * Throws with a setup hint instead of returning null when setContext has not run.
     */
    public Context getApplicationContext() {
        if (null == mContext) {
            throw new NullPointerException("Please init sdk in Application");
        }
        return mContext;
    }

    /**
     * Writes a static switch in L, so it changes logging everywhere at once.
     */
    public void setDebug(boolean isDebug) {
        L.isDebug = isDebug;
    }

    public void setHzztConfigInfo(HzztSdkConfigInfo hzztConfigInfo) {
        SpUtil.saveToShared(mContext, SpConstants.SP_NAME, SpConstants.TASK_APPID_CONFIG, hzztConfigInfo);
    }

    public HzztSdkConfigInfo getHzztConfigInfo() {
        return (HzztSdkConfigInfo) SpUtil.getShareObject(mContext, SpConstants.SP_NAME, SpConstants.TASK_APPID_CONFIG);
    }

    /**
     * 获取应用id
     */
    public String getAppid() {
        return SpUtil.getShareStr(mContext, SpConstants.SP_NAME, SpConstants.TASK_APPID);
    }

    /**
     * Built from the HZParameter device id followed by the package name, so the same device gives
     * a different id in each app; it does not read the TASK_USER_ID entry that setAppUserId
     * stores.
     */
    public String getAppUserId() {
        return HZParameter.getDeviceId() + mContext.getPackageName();
    }

    public String getUId() {
        return DeviceUtils.getUid(mContext);
    }

    public String getOldUId() {
        return DeviceIdGenerator.createDeviceID();
    }

    public void setAppUserId(String uid) {
        SpUtil.saveToShared(mContext, SpConstants.SP_NAME,
                SpConstants.TASK_USER_ID, uid);
    }

    public String getOaid() {
        return SpUtil.getShareStr(mContext, SpConstants.SP_NAME, SpConstants.TASK_OAID);
    }

    public void saveOaid(String oaid) {
        SpUtil.saveToShared(mContext, SpConstants.SP_NAME,
                SpConstants.TASK_OAID, oaid);
    }

    public String getCid() {
        return SpUtil.getShareStr(mContext, SpConstants.SP_NAME, SpConstants.TASK_CID);
    }


    public String getInviteCode() {
        return SpUtil.getShareStr(mContext, SpConstants.SP_NAME, SpConstants.TASK_INVITE_CODE);
    }

    public String getParentInviteCode() {
        return HZParameter.getParentInviteCode(mContext);
    }

    /**
     * Concatenates the two parts without a separator: with the stored app id "10010" and a uid of
     * "abc", the key is "10010abc". Because init always stores APP_ID, the key varies only with
     * the uid.
     */
    public String getYzAesKey() {
        return getAppid() + getUId();
    }

    public String[] getStringArrayFromResource(int resId) {
        TypedArray typedArray = getApplicationContext().getResources().obtainTypedArray(resId);
        String[] strings = new String[typedArray.length()];
        // Reads each entry as text; the TypedArray is recycled only after the loop, because it
        // must not be used once recycled.
        for (int i = 0; i < typedArray.length(); i++) {
            strings[i] = typedArray.getString(i);
        }
        typedArray.recycle();
        return strings;
    }

    public int[] getIntArrayFromResource(int resId) {
        TypedArray ta = getApplicationContext().getResources().obtainTypedArray(resId);
        int[] ids = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            // Entries that are not resource references fall back to the default 0, so callers
            // should read 0 as no resource.
            ids[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        return ids;
    }

    /**
     * Logging out only blanks the stored user id; cid, invite code, OAID and config stay in place.
     */
    public void loginOut() {
        SpUtil.saveToShared(mContext, SpConstants.SP_NAME,
                SpConstants.TASK_USER_ID, "");
    }
    /**
     * 获取AESkey
     */
    public String getAesKey() {
        return "YOUR_AES_KEY";

    }

}
