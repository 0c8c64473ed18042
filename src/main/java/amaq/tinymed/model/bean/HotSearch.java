/*
 * Response model holding a Message list of search words. With no setters, values come only from
 * JSON by field name.
 */
package amaq.tinymed.model.bean;

import java.util.List;

//热门搜索 (BaseSet type 5)
public class HotSearch {
    private List<MessageBean> Message;

    public List<MessageBean> getMessage() {
        return Message;
    }

    public static class MessageBean {
        private String searchword;

        public String getSearchword() {
            return searchword;
        }
    }
}
