// Stand-in for the Easemob SDK's EMCallBack: the callback through which the sign-in service answers.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
