/*
 * Receives WeChat pay results and forwards each one as PayResultInfo JSON, with pay type "2", to
 * the callback stored in CacheData. The API is built from the stored WX_APP_ID, and onNewIntent
 * passes a fresh intent to the SDK when the activity is reused. Pay responses carry the SDK
 * errCode as a string; for example 0 becomes "0". Every other response type reports "-1".
 */
package cn.fenritor.vip.ui.sykjfkynew.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.pay.PayResultInfo;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.SimpleJsonUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    
    private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SharedPreferencesUtils.get("WX_APP_ID"));
        api.handleIntent(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the latest one and not the launching
        // one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    	// Any incoming request closes the activity without reporting.
    	finish();
    }
    
    @Override
    public void onResp(BaseResp resp) {
 
        Log.e("TAG","WX_RES errCode 响应错误代码 ERR_AUTH_DENIED 认证被否决 ERR_COMM 一般错误 ERR_OK 正确返回=====" + resp.errCode);
        Log.e("TAG","WX_RES type" + resp.getType());
        Log.e("TAG","WX_RES errStr" + resp.errStr);

        // 微信支付的返回
        if(ConstantsAPI.COMMAND_PAY_BY_WX==resp.getType()){
            payWxPayResult(resp.errCode);
        }else{
            // Responses that are not payments are reported with result code "-1".
            paySuccess(-1);
        }
        finish();
    }

    private void payWxPayResult(int errCode) {
        Log.e("TAG","WX_RES errCode 响应错误代码 ERR_AUTH_DENIED 认证被否决 ERR_COMM 一般错误 ERR_OK 正确返回=====");
        paySuccess(errCode);
        finish();
    }

    /**
     * Called for every outcome, not only success; the result code is the value passed in. With no
     * stored callback, the JSON is built but not sent.
     */
    public void paySuccess(int payResultCode) {
        PayResultInfo pri = new PayResultInfo();
        pri.setPayType("2");
        pri.setPayResultCode(String.valueOf(payResultCode));
        pri.setPayResult("");
        String json = SimpleJsonUtils.toJson(pri);
        Log.e("toJson",json);
        if (CacheData.getInstance().callbackContext != null) {
            CacheData.getInstance().callbackContext.success(json);
        }
    }
}
