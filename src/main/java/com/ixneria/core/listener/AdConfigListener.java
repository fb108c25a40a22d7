/*
 * Callback that reports success or failure for one ad slot entry.
 */
package com.ixneria.core.listener;

import com.ixneria.core.entity.AdConfigInfo;

public interface AdConfigListener {
    void configSuccess(AdConfigInfo.ListBean listBean);

    void configFail(AdConfigInfo.ListBean listBean);
}
