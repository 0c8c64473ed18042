// Stand-in for AMap's PoiItem (map web service): one place with its name, address, position and city.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final LatLonPoint point;
    private final String cityName;

    /**
     * AMap's constructor is (id, point, title, snippet).
     */
    public PoiItem(String title, String snippet, LatLonPoint point, String cityName) {
        this.title = title;
        this.snippet = snippet;
        this.point = point;
        this.cityName = cityName;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getCityName() {
        return cityName;
    }
}
