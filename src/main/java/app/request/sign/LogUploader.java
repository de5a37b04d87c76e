package app.request.sign;

import app.assets.LogUtil;
import app.boot.AdSdkManager;
import app.cache.Singleton;
import app.http.client.HttpHelper;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LogUploader extends Singleton {
    public CopyOnWriteArrayList<String> messages; // messages

    public OkHttpClient client= null;
    public String           url=""; // url

    public boolean initialized = false; // runInit

    public LogUploader() {
        new HttpHelper();
        messages = new CopyOnWriteArrayList();
    }

    public void enqueue(String msg) {
        messages.add(msg);
    }

    public static LogUploader shared() {
        LogUploader instance = (LogUploader) getInstance(LogUploader.class);
        instance.initIfNeeded();
        return instance;
    }

    public final String getUrl(){
        if (TextUtils.isEmpty(url)) {
            if (AdSdkManager.getSdkInstance().getDeviceConfig() != null && !TextUtils.isEmpty(AdSdkManager.getSdkInstance().getDeviceConfig().getString(Decrypter.decrypt2(new byte[] {}, 39),""))) {
                url = AdSdkManager.getSdkInstance().getDeviceConfig().getString(StringDecoder.decode(new byte[] {}, 24),"");
            }
        }
        return TextUtils.isEmpty(url) ? Decrypter.decrypt2(new byte[] {}, 26) : url;
    }

    public final void initIfNeeded() {
        if (initialized) {
            return;
        }
        initialized = true;
        client = new OkHttpClient();
        OkHttpClient.Builder builder = client.newBuilder();
        long timeout =10;
        builder.connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)

            .proxy(Proxy.NO_PROXY);

        startWorker();
    }

    public final void upload(String message) {
        try {
            MediaType mediaType = MediaType.parse(StringDecoder.decode(new byte[] {}, 125));
            RequestBody requestBody = RequestBody.create(mediaType, message.getBytes());

            int i = 3;
            while (i > 0) {
                i--;
                Request myRequest = new Request.Builder()
                    .url(getUrl())
                            .post(requestBody)
                            .build();

                Response response = client.newCall(myRequest).execute();
                int code = response.code();
                String msg = response
                        .message();
                String str = response.body().string();

                LogUtil.logDebugMessage(StringDecoder.decode(new byte[] {}, 162), StringDecoder.decode(new byte[] {}, 88) + str);


                if (code == HttpURLConnection.HTTP_OK) {

                    break;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void startWorker() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {

                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (messages.size() > 0) {
                        String message = messages.remove(0);
                        upload(message);
                    }
                }
            }
        }.start();
    }
}
