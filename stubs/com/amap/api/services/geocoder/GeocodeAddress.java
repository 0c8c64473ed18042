// Stand-in for AMap's GeocodeAddress (map web service): a resolved address.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final LatLonPoint point;
    private final String city;

    GeocodeAddress(LatLonPoint point, String city) {
        this.point = point;
        this.city = city;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getCity() {
        return city;
    }
}
