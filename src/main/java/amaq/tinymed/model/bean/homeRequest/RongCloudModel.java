/*
 * Request body naming a message's srcid and desid, its msgtype, msg text and msgid, plus a type,
 * all as strings. Unset fields stay null.
 */
package amaq.tinymed.model.bean.homeRequest;

/**
 * 请求体 (Gson 按字段名写出)
 */
public class RongCloudModel {
    private String type, srcid, desid, msgtype, msg, msgid;

    public void setType(String type) {
        this.type = type;
    }

    public void setSrcid(String srcid) {
        this.srcid = srcid;
    }

    public void setDesid(String desid) {
        this.desid = desid;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
}
