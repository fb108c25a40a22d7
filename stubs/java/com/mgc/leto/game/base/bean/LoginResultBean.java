// Stand-in for the Leto account sync result (not served by any registry).
package com.mgc.leto.game.base.bean;

public class LoginResultBean {
}
