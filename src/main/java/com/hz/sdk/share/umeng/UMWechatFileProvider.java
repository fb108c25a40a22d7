/*
 * Declares an empty subclass of the support FileProvider, adding no behaviour.
 */
package com.hz.sdk.share.umeng;

import android.support.v4.content.FileProvider;

public class UMWechatFileProvider extends FileProvider {
}
