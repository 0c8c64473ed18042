// Stand-in for AMap's AMapLocation (location device): one position fix with its city and nearest place.
package com.amap.api.location;

/**
 * Unlike AMap's class, which extends android.location.Location, this is a plain object holding
 * only these five values.
 */
public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String poiName;
    private final String address;

    public AMapLocation(double latitude, double longitude, String city, String poiName, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.poiName = poiName;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAddress() {
        return address;
    }
}
