/*
 * Two-level response model: a Message list of named groups whose sublist entries carry a name and
 * an item_id string. Fields have getters only and are filled from JSON keys of the same names, so
 * an absent key leaves null.
 */
package amaq.tinymed.model.bean;

import java.util.List;

//科室树 (BaseSet type 0)
public class MoreKeShiBean {
    private List<MessageBean> Message;

    public List<MessageBean> getMessage() {
        return Message;
    }

    public static class MessageBean {
        private String name;
        private List<SublistBean> sublist;

        public String getName() {
            return name;
        }

        public List<SublistBean> getSublist() {
            return sublist;
        }

        public static class SublistBean {
            private String name;
            private String item_id;

            public String getName() {
                return name;
            }

            public String getItem_id() {
                return item_id;
            }
        }
    }
}
