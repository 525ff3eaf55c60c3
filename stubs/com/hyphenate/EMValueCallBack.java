// Stand-in for the Easemob SDK's EMValueCallBack: the callback through which a service answers with a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
