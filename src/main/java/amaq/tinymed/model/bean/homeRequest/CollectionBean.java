/*
 * Request body of string fields for type, ctype, userid, targetid and paging. Unset fields stay
 * null and are left out under Gson's default settings.
 */
package amaq.tinymed.model.bean.homeRequest;

/**
 * 请求体 (Gson 按字段名写出)
 */
public class CollectionBean {
    private String type, ctype, userid, targetid, page, pagesize;

    public void setType(String type) {
        this.type = type;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }
}
