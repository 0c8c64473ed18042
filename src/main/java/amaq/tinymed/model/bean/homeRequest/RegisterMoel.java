/*
 * Request body with string fields for type, id, pass, opcode, code, tel, mail and number. Nothing
 * is validated here; RegexUtils holds the phone and email checks. Unset fields stay null.
 */
package amaq.tinymed.model.bean.homeRequest;

/**
 * 请求体 (Gson 按字段名写出)
 */
public class RegisterMoel {
    private String type, id, pass, opcode, code, tel, mail, number;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
