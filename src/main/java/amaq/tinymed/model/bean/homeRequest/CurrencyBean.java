/*
 * Request body of string fields naming a user, a contactid, type, currenctype and logtype, plus
 * paging. Values are not checked here, and any field left unset stays null, which Gson's default
 * settings omit.
 */
package amaq.tinymed.model.bean.homeRequest;

/**
 * 请求体 (Gson 按字段名写出)
 */
public class CurrencyBean {
    private String type, userid, contactid, currenctype, logtype, page, pagesize;

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }

    public void setCurrenctype(String currenctype) {
        this.currenctype = currenctype;
    }

    public void setLogtype(String logtype) {
        this.logtype = logtype;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }
}
