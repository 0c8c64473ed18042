/*
 * Shared request body for listing and searching, with filters for ids, keyword, status, region,
 * location, sort and paging. Every value is a string, and fields left unset stay null, so Gson's
 * default settings leave them out.
 */
package amaq.tinymed.model.bean.homeRequest;

/**
 * 请求体 (Gson 按字段名写出)
 */
public class DoctorlistBean {
    private String type, docid, insid, departid, curid, keyword, status, region, lat, lon, page, pagesize, sort, communityid, communitytype, ctype, userid, startid;

    public void setType(String type) {
        this.type = type;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setInsid(String insid) {
        this.insid = insid;
    }

    public void setDepartid(String departid) {
        this.departid = departid;
    }

    public void setCurid(String curid) {
        this.curid = curid;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Latitude and longitude go out as text, so the caller controls their precision; nothing here
     * checks their range.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    /**
     * Page and pagesize are strings too: setPage("1") sends "1" quoted rather than as a number.
     */
    public void setPage(String page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public void setCommunitytype(String communitytype) {
        this.communitytype = communitytype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setStartid(String startid) {
        this.startid = startid;
    }
}
