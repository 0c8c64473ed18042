/*
 * Request body with type, phone, pass and code strings. The pass value is sent exactly as set,
 * with no hashing here.
 */
package amaq.tinymed.model.bean.homeRequest;

/**
 * 请求体 (Gson 按字段名写出)
 */
public class PwdBean {
    private String type, phone, pass, code;

    public void setType(String type) {
        this.type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
