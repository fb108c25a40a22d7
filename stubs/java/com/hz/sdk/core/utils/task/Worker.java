// Stand-in for the HZ SDK's task unit (not served by any registry).
package com.hz.sdk.core.utils.task;

public interface Worker {
    void work(Object... objects);
}
