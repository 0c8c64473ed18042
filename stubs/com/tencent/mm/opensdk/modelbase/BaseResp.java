// Stand-in for the WeChat Open SDK's BaseResp (billing): WeChat's answer, errCode 0 = done, -1 = failed, -2 = cancelled.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public abstract int getType();
}
