/*
 * Request body whose fields are all strings and can only be written, so numbers such as page sizes
 * are sent as quoted text. One class carries fields for many kinds of request, and callers set
 * just the fields they need.
 */
package amaq.tinymed.model.bean.homeRequest;

/**
 * 请求体 (Gson 按字段名写出)
 */
public class Article {
    /**
     * Unset fields stay null, and Gson's default settings omit null fields, so each request
     * carries only what was set. Setting a field to an empty string does send it.
     */
    private String type, optype, categary, page, pagesize, insid, artid, userid, startid, message, comid, communityid, opcode, target, repid;

    public void setType(String type) {
        this.type = type;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    public void setCategary(String categary) {
        this.categary = categary;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setInsid(String insid) {
        this.insid = insid;
    }

    public void setArtid(String artid) {
        this.artid = artid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setStartid(String startid) {
        this.startid = startid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setRepid(String repid) {
        this.repid = repid;
    }
}
