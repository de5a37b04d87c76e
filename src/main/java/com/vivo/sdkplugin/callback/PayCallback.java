/*
 * Turns the parameters of a callback command into a VivoPayInfo and passes it to SdkController's
 * pay listener. doExec is the entry point, and it does nothing unless passCheck is true.
 * buildPayInfo reads every field through getParam from the inherited Callback state and may return
 * null. That result is forwarded to notifyPayListener unchanged.
 */
package com.vivo.sdkplugin.callback;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.session.SdkController;
import com.vivo.unionsdk.utils.LOG;

public class PayCallback extends Callback {
    
    // 返回码不匹配时返回 null
    private  VivoPayInfo buildPayInfo() {
        
        VivoPayInfo vivoPayInfo = null;
        // The response code gates the build: only an exact match with the expected value creates a
        // builder, and any other value, including null, leaves vivoPayInfo null.
        String respCode = getParam(StringDecoder.decode(new byte[]{}, 201));
        LOG.d(Decrypter.decrypt2(new byte[]{}, 24),Decrypter.decrypt2(new byte[]{}, 171)+respCode);
        if(TextUtils.equals(respCode,Decrypter.decrypt2(new byte[]{}, 246))) {
            VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
            builder.setAppId(getParam(StringDecoder.decode(new byte[]{}, 90)));
            builder.setCpOrderNo(getParam(Decrypter.decrypt2(new byte[]{}, 211)));
            builder.setProductName(getParam(StringDecoder.decode(new byte[]{}, 199)));
            builder.setProductDesc(getParam(StringDecoder.decode(new byte[]{}, 165)));
            builder.setOrderAmount(getParam(Decrypter.decrypt2(new byte[]{}, 19)));
            builder.setVivoSignature(getParam(StringDecoder.decode(new byte[]{}, 101)));
            builder.setExtUid(getParam(StringDecoder.decode(new byte[]{}, 178)));
            builder.setNotifyUrl(getParam(Decrypter.decrypt2(new byte[]{}, 222)));
            builder.setExpireTime(getParam(StringDecoder.decode(new byte[]{}, 75)));
            // Two extra params are appended: a constant key and value, then a second key whose
            // value is read from the callback's params.
            builder.appendExtParams(Decrypter.decrypt2(new byte[]{}, 59),Decrypter.decrypt2(new byte[]{}, 190));
            String orderAmount = getParam(StringDecoder.decode(new byte[]{}, 58));
            builder.appendExtParams(StringDecoder.decode(new byte[]{}, 34),orderAmount);
            builder.setExtInfo(getParam(StringDecoder.decode(new byte[]{}, 195)));
            vivoPayInfo = builder.build();
        }
        return vivoPayInfo;
    }
    
    @Override
    public void doExec(Context context, boolean passCheck){
    
        if (passCheck) {
            VivoPayInfo vivoPayInfo = buildPayInfo();
    
            // This runs even when buildPayInfo returned null, so the listener receives null on a
            // response-code mismatch.
            SdkController.getInstance().notifyPayListener(vivoPayInfo);
        }
    
    }
    
    
    public PayCallback() {
        super(50203);
    }
}
