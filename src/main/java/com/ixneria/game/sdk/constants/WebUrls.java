/*
 * WebUrls holds four fixed web page addresses as public string constants: the invite, discover,
 * withdraw and one-money withdraw pages.
 */
package com.ixneria.game.sdk.constants;

public class WebUrls {
    public static final String inviteUrl = "https://minapp.sample-host.example/wzpage/apprentice/apprentice.html";
    public static final String findUrl = "https://minapp.sample-host.example/wzpage/discover/discover.html";
    public static final String withdrawUrl = "https://minapp.sample-host.example/wzpage/withdraw/withdraw.html";
    public static final String oneWithdrawUrl = "https://minapp.sample-host.example/wzpage/withdraw/oneMoneyWithdraw.html";
}
