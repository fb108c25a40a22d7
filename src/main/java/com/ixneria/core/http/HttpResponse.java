/*
 * Callback a caller implements to receive typed data on success or a message on failure.
 */
package com.ixneria.core.http;

public interface HttpResponse<T> {
    void onSuccess(T data);

    void onFail(String msg);
}
