/*
 * Runs the main looper until the SDK helper singleton holds its config. It then checks the stored
 * app id, channel, invite code and two app ids from the config, and finally waits for a matching
 * line under the YLUI log tag.
 */
package com.syrovia.xmhard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hz.sdk.core.api.HZParameter;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.HzztSdkConfigInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void startStoresTheIdsAndTheConfigAsset() {
        HzztSdkHelper helper = HzztSdkHelper.getInstance();
        // await gives up after a minute and returns false, so a config that never arrives fails
        // here instead of hanging.
        assertTrue(TestServer.await(() -> helper.getHzztConfigInfo() != null));

        assertEquals("10010", helper.getAppid());
        assertEquals("xmhard", helper.getCid());
        assertFalse(helper.getInviteCode().isEmpty());
        // The stored invite code must equal what HZParameter derives for the same application.
        assertEquals(HZParameter.getInviteCode(RuntimeEnvironment.getApplication()), helper.getInviteCode());
        HzztSdkConfigInfo config = helper.getHzztConfigInfo();
        assertEquals("wx0000000000000000", config.getWeixinAppId());
        assertEquals("500000001", config.getKsAppId());
        // the YiLan SDK gets the access key and token of the config
        assertTrue(TestServer.await(() -> ShadowLog.getLogsForTag("YLUI").stream().anyMatch(log -> log.msg.endsWith(
                "accessKey yilan-access-key, accessToken yilan-access-token"))));
    }
}
