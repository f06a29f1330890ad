// Stand-in for the Easemob chat SDK's com.hyphenate.EMCallBack (here in com.hyphenate.chat): result of an asynchronous client call.
package com.hyphenate.chat;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
