/*
 * Sends one WeChat payment request. The constructor creates the API client, registers it with the
 * app id and makes an empty PayReq. wxPay then copies the order fields from the bean into that
 * request and sends it.
 */
package com.elratro.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayUtils {
    private PayReq req;
    private final IWXAPI msgApi;
    private PayResp resp;
    private WXPayInfoBean info;
    private boolean sendReq;
    public WXPayUtils(WXPayInfoBean info, Context context){
        this.info=info;
        msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(Constants.APP_ID);
        req = new PayReq();
    }

    public IWXAPI getMsgApi() {
        return msgApi;
    }

    /**
     * The app id comes from Constants, and every other field is copied from the bean unchanged.
     */
    private void sendPayReq(WXPayInfoBean info) {
        req.appId = Constants.APP_ID;
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.packageValue = info.getPackageValue();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.sign = info.getSign();
        // sendReq records only whether the SDK call returned true, not whether the payment went
        // through.
        sendReq = msgApi.sendReq(req);
    }
    public void wxPay(){
        sendPayReq(info);
    }
}
