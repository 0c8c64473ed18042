// Stand-in for the WeChat Open SDK's BaseReq (billing): a request handed to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
