package com.evnelia.color.pixel.digit;

import android.app.Application;
import android.content.pm.PackageManager;

import com.evnelia.color.pixel.digit.sdk.SDKManager;
import com.umeng.commonsdk.UMConfigure;

/**
 * The application: starts the SDKs, and the analytics once the user has agreed to the policy.
 */
public class App extends Application {
    private static App app;

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        SDKManager.initSDK(this);
        // SplashActivity starts the analytics on the first agreement; later starts do it here.
        if (getSharedPreferences("config", MODE_PRIVATE).getBoolean("agreeUserPolicy", false)) {
            initUmeng();
        }
    }

    /**
     * The channel named by the manifest's CHANNEL meta-data.
     */
    public String getChannel() {
        try {
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
