/*
 * Mutable holder for one address search hit: title, snippet text and coordinates.
 */
package amaq.tinymed.model.bean;

/**
 * 地址搜索结果 (POI)
 */
public class PoiModel {
    /**
     * Coordinates are strings, so numeric work needs parsing first. Any field left unset stays
     * null.
     */
    private String title, snippet, lat, lon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
