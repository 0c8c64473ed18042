/*
 * Mutable holder for one saved address: a numeric id, address text, city and coordinates.
 */
package amaq.tinymed.model.bean;

/**
 * 历史地址 (表 pengyouinfo 的一行)
 */
public class HistoricalRecordsmodel {
    private int id;
    /**
     * Latitude and longitude are kept as strings, so callers parse them before any numeric use. An
     * unset field stays null.
     */
    private String dizhi, city, lat, lon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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
