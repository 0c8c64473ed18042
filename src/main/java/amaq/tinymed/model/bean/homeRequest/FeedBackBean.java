/*
 * Request body with a type, userid, feedback text and contact remark, all strings. Unset fields
 * stay null.
 */
package amaq.tinymed.model.bean.homeRequest;

/**
 * 请求体 (Gson 按字段名写出)
 */
public class FeedBackBean {
    private String type, userid, feedbackinfo, contactremark;

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setFeedbackinfo(String feedbackinfo) {
        this.feedbackinfo = feedbackinfo;
    }

    public void setContactremark(String contactremark) {
        this.contactremark = contactremark;
    }
}
