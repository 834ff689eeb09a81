// Stand-in for the uni-app runtime's plugin API (no registry serves it): only what the plugins call and the host needs.
package com.taobao.weex.bridge;

/** A JS function handed to a native method; the page implements it. */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
