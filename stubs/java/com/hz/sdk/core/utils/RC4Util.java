// Stand-in for the HZ SDK's RC4 utility (not served by any registry): plain RC4, the cipher as lowercase hex.
package com.hz.sdk.core.utils;

public class RC4Util {
    public static String encryRC4String(String data, String key, String charset) throws Exception {
        byte[] k = key.getBytes(charset);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0, j = 0;
        for (byte b : data.getBytes(charset)) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            sb.append(String.format("%02x", (b ^ s[(s[i] + s[j]) & 0xff]) & 0xff));
        }
        return sb.toString();
    }
}
