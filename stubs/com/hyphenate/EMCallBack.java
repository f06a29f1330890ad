// Stand-in for the Easemob chat SDK's com.hyphenate.EMCallBack: result of an asynchronous client call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);
}
