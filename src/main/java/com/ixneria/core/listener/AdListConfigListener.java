/*
 * Callback that reports success or failure for a whole ad slot list.
 */
package com.ixneria.core.listener;

import com.ixneria.core.entity.AdConfigInfo;

public interface AdListConfigListener {
    void configSuccess(AdConfigInfo adConfigInfo);

    void configFail(AdConfigInfo adConfigInfo);
}
