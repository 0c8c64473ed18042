/*
 * Request body shared by several user calls: ids, verification, profile and linked account fields,
 * an orderid with amount, status and paging, all as strings. Unset fields stay null, which Gson's
 * default settings omit, so one object sends only what was set.
 */
package amaq.tinymed.model.bean.homeRequest;

/**
 * 请求体 (Gson 按字段名写出)
 */
public class UserBean {
    private String type, optype, userid, verifystr, code, photo, nickname, wxapp, weibo, qqnum, uid, actype, orderid, ordermoney, status, page, pagesize;

    public void setType(String type) {
        this.type = type;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVerifystr(String verifystr) {
        this.verifystr = verifystr;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * wxapp, weibo and qqnum are independent text fields; setting one leaves the others null.
     */
    public void setWxapp(String wxapp) {
        this.wxapp = wxapp;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public void setQqnum(String qqnum) {
        this.qqnum = qqnum;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setActype(String actype) {
        this.actype = actype;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    /**
     * The amount is text, so the caller decides its format and no rounding happens here.
     */
    public void setOrdermoney(String ordermoney) {
        this.ordermoney = ordermoney;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }
}
