// Stand-in for com.github.lzyzsd.jsbridge.BridgeHandler: native code registered under a name and
// called with the data the page sent and a function that answers the page.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
