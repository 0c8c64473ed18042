/*
 * Request body for order operations: creation details, identifiers, coupon, refund remark, status
 * filter and paging, all as strings. Fields left unset stay null and Gson's default settings omit
 * them, so the same class can describe different calls.
 */
package amaq.tinymed.model.bean.homeRequest;

/**
 * 请求体 (Gson 按字段名写出)
 */
public class Order {
    private String type, ordertype, regid, userid, ordermoney, ordernum, res_describe, res_date, res_time, contactid, orderno, orderid, couponid, optype, refundremark, status, page, pagesize;

    public void setType(String type) {
        this.type = type;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * The amount is text, so no rounding or currency handling happens here; the caller formats it.
     */
    public void setOrdermoney(String ordermoney) {
        this.ordermoney = ordermoney;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public void setRes_describe(String res_describe) {
        this.res_describe = res_describe;
    }

    /**
     * The reservation date and time are separate free-text fields with no format check.
     */
    public void setRes_date(String res_date) {
        this.res_date = res_date;
    }

    public void setRes_time(String res_time) {
        this.res_time = res_time;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    public void setRefundremark(String refundremark) {
        this.refundremark = refundremark;
    }

    /**
     * Status and paging are strings, so a filter sends values such as status "2" and page "1" as
     * quoted text.
     */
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
