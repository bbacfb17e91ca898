/*
 * Translates results from the WeChat SDK into calls on CacheData's callbackContext and then closes
 * the activity. onCreate builds the API with the app id stored under WX_APP_ID, registers it and
 * passes the launching intent to the SDK, which calls onReq or onResp. onResp branches first on
 * errCode, and for ERR_OK on the response type: mini program launch, login auth or card choice.
 * Cancel and denial are reported only for auth responses, as error(-2) and error(-3). Each path
 * through onResp ends in finish, and every callback use is guarded by a null check on
 * callbackContext.
 */
package cn.fenritor.vip.ui.sykjfkynew.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.fenritor.vip.ui.sykjfkynew.cache.CacheData;
import cn.fenritor.vip.ui.sykjfkynew.pay.PayResultInfo;
import cn.fenritor.vip.ui.sykjfkynew.utils.SharedPreferencesUtils;
import cn.fenritor.vip.ui.sykjfkynew.utils.SimpleJsonUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.commons.lang.StringUtils;

/**
 * Handles WeChat SDK responses for mini program launch, login auth and card choice. Results go to
 * the callbackContext held in CacheData.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same stored WX_APP_ID value is used both to create and to register the API.
        api = WXAPIFactory.createWXAPI(this, SharedPreferencesUtils.get("WX_APP_ID"));
        api.registerApp(SharedPreferencesUtils.get("WX_APP_ID"));
        api.handleIntent(getIntent(), this);
    }
    
    @Override
    public void onReq(BaseReq req) {
        // Requests are only logged; unlike onResp, this path does not finish the activity.
        Log.e("TAG","WX_RES type" + req.getType());
    }
    
    @Override
    public void onResp(BaseResp resp) {
        Log.e("TAG","WX_RES errCode 响应错误代码 ERR_AUTH_DENIED 认证被否决 ERR_COMM 一般错误 ERR_OK 正确返回=====" + resp.errCode);
        Log.e("TAG","WX_RES type" + resp.getType());
        Log.e("TAG","WX_RES errStr" + resp.errStr);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
            	Log.e("TAG","WX_RES 进入BaseResp.ErrCode.ERR_OK");
            	// 拉起小程序的返回
            	if(resp.getType()==ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            		Log.e("TAG","WX_RES 进入ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM");
            		Log.e("TAG","WX_RES 没有解析过的"+ SimpleJsonUtils.toJson(resp));
                	   // The type check above is what permits this cast to the mini program
                	   // response.
                	   WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
                  	Log.e("TAG","WX_RES 解析过的"+ SimpleJsonUtils.toJson(launchMiniProgramResp));
                    String extraData =launchMiniProgramResp.extMsg;
                	Log.e("TAG","WX_RES 小程序支付回调==========="+ extraData);
                	// A non-blank extMsg from the mini program is forwarded unchanged. Otherwise a
                	// PayResultInfo with code "111" and the cached payType is sent as JSON, when a
                	// callback is stored.
                	if(extraData!=null&&StringUtils.isNotBlank(extraData)&&CacheData.getInstance().callbackContext!=null) {
                    	Log.e("TAG","WX_RES 小程序支付通知H5==========="+ extraData);
                    	CacheData.getInstance().callbackContext.success(extraData);
                	}else if (CacheData.getInstance().callbackContext != null) {
                    	PayResultInfo pri = new PayResultInfo();
                    	pri.setPayType(CacheData.getInstance().payType);
                    	pri.setPayResult("");
                    	pri.setPayResultCode("111");
                    	String json = SimpleJsonUtils.toJson(pri);
                    	CacheData.getInstance().callbackContext.success(json); //通知给H5
                	}
                	finish();
            	// 微信授权登录的返回
            	}else if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    // The type check above permits this cast to the auth response.
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    // The auth code is passed on as success when present. Otherwise error receives
                    // the null code. With no stored callback the screen only closes.
                    String code = authResp.code;
                	Log.e("获取微信code回调===========", String.valueOf(code != null));
                	// A null code reaches error as null. With no stored callback, nothing is sent
                	// and the screen only closes.
                	if(code!=null&&CacheData.getInstance().callbackContext!=null) {
                    	CacheData.getInstance().callbackContext.success(code);
                	}else if (CacheData.getInstance().callbackContext != null) {
                    	CacheData.getInstance().callbackContext.error(code);
                	}
            		finish();
            	// 选择卡券的返回
            	}else if(resp.getType() == ConstantsAPI.COMMAND_CHOOSE_CARD_FROM_EX_CARD_PACKAGE) {
            		//选择卡券
            		Log.e("TAG","WX_RES 进入else非小程序");
                		ChooseCardFromWXCardPackage.Resp cardResp = (ChooseCardFromWXCardPackage.Resp) resp;
                		// The card list is sent to success unchanged. A null list sends nothing,
                		// but the activity still finishes.
                		if (cardResp != null && cardResp.cardItemList != null && CacheData.getInstance().callbackContext != null) {
                				CacheData.getInstance().callbackContext.success(cardResp.cardItemList);
                		}
               			finish();
                }else {
                	finish();
                }
               break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            	// Only a denied auth request reports -3; a denial for any other type just closes.
            	if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && CacheData.getInstance().callbackContext != null) {
            		CacheData.getInstance().callbackContext.error(-3);
            	}
        		finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            	// Only a cancelled auth request reports -2; other cancellations close silently.
            	if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && CacheData.getInstance().callbackContext != null) {
               		CacheData.getInstance().callbackContext.error(-2);
            	}
        		finish();
                break;
            // Any other code, such as a general error, closes without calling the callback.
            default:
        		finish();
                break;
        }
      
    }
}
