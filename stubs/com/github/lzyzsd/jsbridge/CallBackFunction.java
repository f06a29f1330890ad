// Stand-in for com.github.lzyzsd.jsbridge.CallBackFunction: carries a handler's answer back to the
// page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
