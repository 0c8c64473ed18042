/*
 * Request body shared by many queries: type selectors, ids, location, keyword, status and paging,
 * all as strings. Unset fields stay null and are left out under Gson's default settings.
 */
package amaq.tinymed.model.bean.homeRequest;

/**
 * 请求体 (Gson 按字段名写出)
 */
public class HomeBaseRequset {
    /**
     * url and art_id have getters but no setters, so they can only be filled by reading JSON into
     * this class.
     */
    private String type, optype, instruct_id, isparent, comtype, regid, page, pagesize, insid, ordertype, region, lat, lon, status, keyword, departid, url, art_id;

    public void setType(String type) {
        this.type = type;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    public void setInstruct_id(String instruct_id) {
        this.instruct_id = instruct_id;
    }

    public void setIsparent(String isparent) {
        this.isparent = isparent;
    }

    public void setComtype(String comtype) {
        this.comtype = comtype;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    /**
     * Paging values are strings: page "2" with pagesize "10" goes out as quoted text.
     */
    public void setPage(String page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setInsid(String insid) {
        this.insid = insid;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Coordinates are plain text, so the caller sets their format and precision.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setDepartid(String departid) {
        this.departid = departid;
    }

    public String getUrl() {
        return url;
    }

    public String getArt_id() {
        return art_id;
    }
}
