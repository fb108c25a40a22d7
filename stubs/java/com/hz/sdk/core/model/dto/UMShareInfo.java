// Stand-in for the HZ SDK's share settings handed to the share plug-in (not served by any registry).
package com.hz.sdk.core.model.dto;

public class UMShareInfo {
    public String appId;
    public PlatformInfo weChatInfo;
    public PlatformInfo qqInfo;

    public static class PlatformInfo {
        public String appId;
        public String appSecret;
    }
}
