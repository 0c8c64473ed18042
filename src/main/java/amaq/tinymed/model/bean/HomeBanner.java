/*
 * Holds a parsed response made of a Result flag and a list of MessageBean entries, each carrying
 * an integer optype, a url and a linkid string. There is no logic beyond accessors, and any list
 * or string left unset stays null.
 */
package amaq.tinymed.model.bean;

import java.util.List;

public class HomeBanner {

    private boolean Result;
    /**
     * Null until setMessage runs, so callers walking the list need a null check.
     */
    private List<MessageBean> Message;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public List<MessageBean> getMessage() {
        return Message;
    }

    public void setMessage(List<MessageBean> Message) {
        this.Message = Message;
    }

    public static class MessageBean {

        private int optype;
        private String url;
        private String linkid;

        public String getLinkid() {
            return linkid;
        }

        public void setLinkid(String linkid) {
            this.linkid = linkid;
        }

        public int getOptype() {
            return optype;
        }

        public void setOptype(int optype) {
            this.optype = optype;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
