/*
 * Holds a two-level response: a Result flag, then a list of MessageBean groups, each with an
 * integer fadepid, a fadepname and a chdeplist of ChdeplistBean children. Each child carries
 * deparname, departd, departfather, departtype and an image. Only accessors exist, so the
 * structure is filled and read purely through setters and getters.
 */
package amaq.tinymed.model.bean;

import java.util.List;

public class KeShiBean {

    private boolean Result;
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

        private int fadepid;
        private String fadepname;
        /**
         * Null until set, so iterating the children of a group needs a null check first.
         */
        private List<ChdeplistBean> chdeplist;

        public int getFadepid() {
            return fadepid;
        }

        public void setFadepid(int fadepid) {
            this.fadepid = fadepid;
        }

        public String getFadepname() {
            return fadepname;
        }

        public void setFadepname(String fadepname) {
            this.fadepname = fadepname;
        }

        public List<ChdeplistBean> getChdeplist() {
            return chdeplist;
        }

        public void setChdeplist(List<ChdeplistBean> chdeplist) {
            this.chdeplist = chdeplist;
        }

        public static class ChdeplistBean {

            private String deparname;
            /**
             * Int field, so an entry that never sets it reads as 0.
             */
            private int departd;
            /**
             * Held as a String while the parent's fadepid is an int, so matching a child to its
             * group needs a conversion.
             */
            private String departfather;
            private int departtype;
            /**
             * Typed Object, so any value fits, including null; readers must check and cast before
             * use.
             */
            private Object image;

            public String getDeparname() {
                return deparname;
            }

            public void setDeparname(String deparname) {
                this.deparname = deparname;
            }

            public int getDepartd() {
                return departd;
            }

            public void setDepartd(int departd) {
                this.departd = departd;
            }

            public String getDepartfather() {
                return departfather;
            }

            public void setDepartfather(String departfather) {
                this.departfather = departfather;
            }

            public int getDeparttype() {
                return departtype;
            }

            public void setDeparttype(int departtype) {
                this.departtype = departtype;
            }

            public Object getImage() {
                return image;
            }

            public void setImage(Object image) {
                this.image = image;
            }
        }
    }
}
