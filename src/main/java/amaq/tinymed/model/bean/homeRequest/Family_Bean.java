/*
 * Request body carrying one contact's profile and health history as strings, along with type,
 * optype, contactid and userid. The same object can describe different operations because unset
 * fields stay null and Gson's default settings leave nulls out.
 */
package amaq.tinymed.model.bean.homeRequest;

/**
 * 请求体 (Gson 按字段名写出)
 */
public class Family_Bean {
    /**
     * Each is- flag and quit field is free text. No set of values is enforced here, so the caller
     * must send what the server expects.
     */
    private String type, optype, contactid, userid, headpic, nickname, sex, birthday, age, nation, profession, marriage, domicile, idcard, phone, remark, healthystatus, isinfectious, isaccination, isallergy, istraumatic, isoperation, istransfusion, isfamilialdisease, issmoking, quitsmoking, isdrinkwine, quitdrinking;

    public void setType(String type) {
        this.type = type;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Birthday and age are separate fields, and nothing here keeps them consistent.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public void setDomicile(String domicile) {
        this.domicile = domicile;
    }

    /**
     * The idcard and phone values are sent as plain strings with no format check here.
     */
    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The health history fields from here down are independent; setting one does not clear or
     * imply another.
     */
    public void setHealthystatus(String healthystatus) {
        this.healthystatus = healthystatus;
    }

    public void setIsinfectious(String isinfectious) {
        this.isinfectious = isinfectious;
    }

    public void setIsaccination(String isaccination) {
        this.isaccination = isaccination;
    }

    public void setIsallergy(String isallergy) {
        this.isallergy = isallergy;
    }

    public void setIstraumatic(String istraumatic) {
        this.istraumatic = istraumatic;
    }

    public void setIsoperation(String isoperation) {
        this.isoperation = isoperation;
    }

    public void setIstransfusion(String istransfusion) {
        this.istransfusion = istransfusion;
    }

    public void setIsfamilialdisease(String isfamilialdisease) {
        this.isfamilialdisease = isfamilialdisease;
    }

    /**
     * Smoking and drinking each have a flag field and a quit field, and both are passed through
     * unchanged.
     */
    public void setIssmoking(String issmoking) {
        this.issmoking = issmoking;
    }

    public void setQuitsmoking(String quitsmoking) {
        this.quitsmoking = quitsmoking;
    }

    public void setIsdrinkwine(String isdrinkwine) {
        this.isdrinkwine = isdrinkwine;
    }

    public void setQuitdrinking(String quitdrinking) {
        this.quitdrinking = quitdrinking;
    }
}
