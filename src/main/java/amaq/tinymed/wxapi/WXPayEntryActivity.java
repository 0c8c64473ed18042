/*
 * Receives the WeChat SDK's callback intent, lets IWXAPI dispatch it to onResp, and reports a pay
 * response's error code through WxCallBackhelp.paytype before closing. An intent the API cannot
 * handle closes the activity at once. A new intent sent to a running instance is stored and
 * handled the same way.
 */
package amaq.tinymed.wxapi;

import amaq.tinymed.uitl.WxCallBackhelp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：把结果交给 WxCallBackhelp（0 = 成功，1 = 取消，2 = 失败）后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes getIntent return the latest one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("zhifu", "微信支付结果===" + resp.errCode);
        // Responses of any other type are not reported, but the activity still finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                WxCallBackhelp.paytype(0);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                WxCallBackhelp.paytype(1);
            } else {
                WxCallBackhelp.paytype(2);
            }
        }
        finish();
    }
}
