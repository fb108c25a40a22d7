/*
 * Asks the update service whether a newer app version exists and, if so, shows
 * CheckVersionDialogFragment on the given activity. The installed version code is sent as a
 * string. The request runs on the IO scheduler and its result is handled on the main thread. Only
 * an error-free response whose VersionBean has isUpdate equal to 1 flags a new version on the HTTP
 * client and adds the dialog; failures are only logged.
 */
package com.ixneria.task.sdk.update;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.DeviceUtils;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.update.entity.VersionBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UpdateManagerUtil {

    public void checkVersion(FragmentActivity activity) {
        Map<String, Object> paramsMap = new HashMap<>();
        // Sends the version code as text, e.g. code 12 becomes "12".
        paramsMap.put("versionCode", String.valueOf(DeviceUtils.getAppVersionCode(HzztSdkHelper.getInstance().getApplicationContext())));
        HzztHttpClient.getInstance().getService(UpdateService.class)
                .checkAppVersion(HttpPareUtil.getHttpParams(paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        L.e("123==", "onSuccess: " + resultBean.toString());
                        if (!resultBean.getError()){
                            VersionBean versionBean = resultBean.getJavaBean(VersionBean.class);
                            // A missing bean, or any isUpdate other than 1, leaves everything
                            // unchanged and shows nothing.
                            if (versionBean!=null&&1==versionBean.getIsUpdate()){
                                HzztHttpClient.getInstance().setHaveNewVersion(true);
                                try {
                                    Bundle bundle=new Bundle();
                                    // This key must match the one CheckVersionDialogFragment reads
                                    // in onActivityCreated.
                                    bundle.putSerializable("dialog_fragment_intent_key",versionBean);
                                    CheckVersionDialogFragment checkVersionDialogFragment = CheckVersionDialogFragment.newInstance(bundle);
                                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                                    fragmentTransaction.add(checkVersionDialogFragment,"dialog");
                                    // commitAllowingStateLoss lets the dialog be added even after
                                    // the activity has saved its state, at the cost of losing the
                                    // transaction if the activity is later restored.
                                    fragmentTransaction.commitAllowingStateLoss();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        L.e("123==", "onFail: " + errorMsg);
                    }
                });
    }
}
