/*
 * Two-level response model: a Message list of named groups, each with a sublist of named items.
 * There are no setters, so the fields are filled only from JSON by field name, and a missing key
 * leaves its getter returning null.
 */
package amaq.tinymed.model.bean;

import java.util.List;

//常见疾病 (BaseSet type 1)
public class CommonIlnessBean {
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

            public String getName() {
                return name;
            }
        }
    }
}
