/*
 * Runs once when the app process starts and hands its context to Utils before any screen opens.
 */
package amaq.tinymed;

import amaq.tinymed.common.utils.Utils;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
