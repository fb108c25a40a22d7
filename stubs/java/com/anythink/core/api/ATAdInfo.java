// Stand-in for the TopOn ad info passed to callbacks (com.anythink, not served by any registry).
package com.anythink.core.api;

public class ATAdInfo {
}
