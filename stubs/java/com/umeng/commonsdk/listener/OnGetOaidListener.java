// Stand-in for Umeng's OAID callback (not served by any registry).
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
