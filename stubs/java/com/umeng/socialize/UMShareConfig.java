// Stand-in for Umeng share's settings (not served by any registry): the stand-in shows no sign-in page either way.
package com.umeng.socialize;

public class UMShareConfig {
    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
