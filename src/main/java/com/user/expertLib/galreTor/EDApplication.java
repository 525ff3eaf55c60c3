/*
 * Keeps the running application object in two static fields assigned in onCreate, so code without
 * its own reference can reach a Context or this instance.
 */
package com.user.expertLib.galreTor;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

public class EDApplication extends MultiDexApplication {
    public static Context applicationContext; // 应用程序上下文

    @Override
    public void onCreate() {
        super.onCreate();
        // Both fields stay null until the platform calls onCreate.
        applicationContext = this;
        instance = this;
    }

    private static EDApplication instance;

    public static EDApplication getInstance() {
        return instance;
    }
}
