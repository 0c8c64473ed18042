// Stand-in for AMap's AMapLocationClient (location device): the device stands at Tianfu Square in Chengdu;
// each startLocation() reports that fix once, on the main thread; stopLocation() has nothing left to stop.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Posts one fix; AMap's client by default keeps reporting.
     */
    public void startLocation() {
        final AMapLocationListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onLocationChanged(new AMapLocation(30.6574, 104.0658, "成都市", "天府广场", "四川省成都市青羊区人民南路一段86号"));
                }
            }
        });
    }

    public void stopLocation() {
    }
}
