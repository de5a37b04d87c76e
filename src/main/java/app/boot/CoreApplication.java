package app.boot;

import android.app.Application;
import android.content.Context;

public class CoreApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        app.boot.SdkBootstrap.attachBaseContext(this,base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkBootstrap.onCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
