/*
 * Request body with only type and insid, both strings.
 */
package amaq.tinymed.model.bean.homeRequest;

/**
 * 请求体 (Gson 按字段名写出)
 */
public class OrganizationInfoBean {
    private String type, insid;

    public void setType(String type) {
        this.type = type;
    }

    public void setInsid(String insid) {
        this.insid = insid;
    }
}
