/*
 * Gets one position fix from AMap. init must run first to create the shared static client.
 * getLocation then attaches a listener that stops the client on the first update and passes that
 * update on only when it is not null.
 */
package amaq.tinymed.common.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位：init(Context) 后 getLocation(listener) 得到一次定位结果
 */
public class GDLocationUtil {
    private static AMapLocationClient mLocationClient;

    public interface MyLocationListener {
        void result(AMapLocation location);
    }

    public static void init(Context context) {
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
    }

    public static void getLocation(final MyLocationListener listener) {
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                mLocationClient.stopLocation();//只定位一次
                // A null update still stops the client, so in that case the caller gets no
                // callback at all.
                if (location != null) {
                    listener.result(location);
                }
            }
        });
        mLocationClient.startLocation();
    }
}
