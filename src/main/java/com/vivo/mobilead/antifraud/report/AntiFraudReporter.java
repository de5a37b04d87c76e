/*
 * Builds an error report string for the anti-fraud module. reportError fills a ReportInfo with OS
 * release, device model, channel and app id from the stored option, the three identifiers from
 * DeviceIdManager2, and a trimmed stack trace. It then serializes the report, encodes it through
 * ClassListProvider, and wraps the result in an outer JSON object. One shared instance is created
 * through a holder class on first access.
 */
package com.vivo.mobilead.antifraud.report;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager2;
import com.vivo.mobilead.antifraud.codec.ClassListProvider;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public final class AntiFraudReporter {
    /**
     * Read once, in the constructor; if VivoAntiFraud.option was null then, reports from this
     * instance never carry channel or app id.
     */
    private VivoAntiFraud.VivoOption vivoOption;
    public static final class SingletonHolder{
        private static final AntiFraudReporter INSTANCE = new AntiFraudReporter();

        private SingletonHolder(){}

        public static AntiFraudReporter getInstance(){
            return INSTANCE;
        }
    }

    /**
     * Runs when SingletonHolder is first initialized, so VivoAntiFraud.option must be set before
     * the first getInstance call to be captured.
     */
    private AntiFraudReporter(){
        this.vivoOption = VivoAntiFraud.option;
    }

    public static AntiFraudReporter getInstance(){
        return SingletonHolder.getInstance();
    }

    /**
     * Sets the same device and app fields as reportError, but leaves the stack trace unset.
     */
    private ReportInfo buildBaseReport(){
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setEventType(StringDecoder.decode(new byte[]{}, 105));
        reportInfo.setSource(Decrypter.decrypt2(new byte[]{}, 159));
        reportInfo.setSdkVersion(Decrypter.decrypt2(new byte[]{}, 73));
        reportInfo.setOsVersion(Build.VERSION.RELEASE);
        reportInfo.setModel(Build.MODEL);
        if(this.vivoOption != null){
            reportInfo.setChannel(this.vivoOption.getChannel());
            reportInfo.setAppId(this.vivoOption.getAppId());
        }
        reportInfo.setHashedId(DeviceIdManager2.getInstance().getHashedId());
        reportInfo.setAnyId(DeviceIdManager2.getInstance().getAnyId());
        reportInfo.setFileId(DeviceIdManager2.getInstance().getFileId());
        return reportInfo;
    }

    /**
     * Writes the stack traces of the exception and all its causes, cut to 4096 characters.
     */
    private static String stackTraceToString(Throwable exception) {
        if(exception == null){
            return "";
        }

        try{
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            // Walks the cause chain until getCause returns null, printing each throwable into the
            // same writer.
            do{
                exception.printStackTrace(printWriter);
                exception = exception.getCause();
            }while(exception != null);
            printWriter.close();
            String stackTrace = stringWriter.toString();
            // Caps the text at 4096 characters; for example, a 5000-character trace keeps its
            // first 4096, dropping the tail where the deepest causes are written.
            return stackTrace.length() > 4*1024 ? stackTrace.substring(0, 4*1024) : stackTrace;
        }catch (Exception e){
            // Any failure while formatting gives the same empty result as null input.
            return "";
        }
    }


    /**
     * Returns the outer JSON text, or, if anything throws, that throwable's toString, so callers
     * get a string in both cases.
     */
    public final String reportError(Throwable throwable){
        try{
            ReportInfo reportInfo = new ReportInfo();
            reportInfo.setEventType(StringDecoder.decode(new byte[]{}, 45));
            reportInfo.setSource(StringDecoder.decode(new byte[]{}, 198));
            reportInfo.setSdkVersion(Decrypter.decrypt2(new byte[]{}, 233));
            reportInfo.setOsVersion(Build.VERSION.RELEASE);
            reportInfo.setModel(Build.MODEL);
            if(this.vivoOption != null){
                reportInfo.setChannel(this.vivoOption.getChannel());
                reportInfo.setAppId(this.vivoOption.getAppId());
            }
            reportInfo.setHashedId(DeviceIdManager2.getInstance().getHashedId());
            reportInfo.setAnyId(DeviceIdManager2.getInstance().getAnyId());
            reportInfo.setFileId(DeviceIdManager2.getInstance().getFileId());
            reportInfo.setStackTrace(stackTraceToString(throwable));

            // ReportInfo goes to JSON, then to bytes in the platform default charset via
            // getBytes(), then through ClassListProvider.encode; the encoded text is stored under
            // a key in the outer object further down.
            String reportContent = ClassListProvider.encode(ClassListProvider.toJson(reportInfo).toString().getBytes());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Decrypter.decrypt2(new byte[]{}, 177), reportInfo.getReportId());
            jsonObject.put(StringDecoder.decode(new byte[]{}, 145), Decrypter.decrypt2(new byte[]{}, 87));
            // Without an option, this key is left out of the outer object entirely.
            if(this.vivoOption != null){
                jsonObject.put(Decrypter.decrypt2(new byte[]{}, 22), this.vivoOption.getAppId());
            }
            jsonObject.put(Decrypter.decrypt2(new byte[]{}, 131), 1);
            jsonObject.put(Decrypter.decrypt2(new byte[]{}, 174), reportContent);
            // These two keys are always present but hold empty strings.
            jsonObject.put(StringDecoder.decode(new byte[]{}, 53), "");
            jsonObject.put(Decrypter.decrypt2(new byte[]{}, 204), "");
            return jsonObject.toString();
        }catch (Throwable e){
            return e.toString();
        }
    }
}
