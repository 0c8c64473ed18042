/*
 * Request body carrying a third-party account's uid, nickname and photo along with type and
 * actype, all strings. Unset fields stay null.
 */
package amaq.tinymed.model.bean.homeRequest;

/**
 * 请求体 (Gson 按字段名写出)
 */
public class ThreepartyLoginBean {
    private String type, actype, uid, nickname, photo;

    public void setType(String type) {
        this.type = type;
    }

    public void setActype(String actype) {
        this.actype = actype;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
