/*
 * Reads a status and a numeric code from the command's parameters and logs both. When passCheck is
 * true, it reports exactly one integer to SdkController.onCommandResult.
 */
package com.vivo.sdkplugin.callback;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.session.SdkController;
import com.vivo.unionsdk.utils.LOG;

public class ResultCallback extends Callback {
    
    @Override
    public void doExec(Context context, boolean passCheck) {
        
        if (passCheck) {
            // 默认103，解析失败时为104，最终总会回传一次
            int resultCode = 103;
            try {
                String status = getParam(Decrypter.decrypt2(new byte[]{}, 250));
                String codeText = getParam(Decrypter.decrypt2(new byte[]{}, 219));
                String tag = StringDecoder.decode(new byte[]{}, 178);
                LOG.d(tag,Decrypter.decrypt2(new byte[]{}, 8)+status+StringDecoder.decode(new byte[]{}, 55)+codeText);
                // Integer.valueOf throws NumberFormatException for null or non-numeric text such
                // as "abc", and the catch turns that into 104.
                resultCode = Integer.valueOf(codeText);
            } catch (Exception e) {
                resultCode = 104;
                LOG.e(StringDecoder.decode(new byte[]{}, 45),Decrypter.decrypt2(new byte[]{}, 93)+e);
            }finally {
                // Because this is in finally, the result is reported whether or not parsing
                // succeeded.
                SdkController.getInstance().onCommandResult(resultCode);
            }
        }
    }
    
    public ResultCallback() {
        super(50202);
    }
}
