/*
 * Request body with only a type and an artid, both strings.
 */
package amaq.tinymed.model.bean.homeRequest;

/**
 * 请求体 (Gson 按字段名写出)
 */
public class Details_article {
    private String type, artid;

    public void setType(String type) {
        this.type = type;
    }

    public void setArtid(String artid) {
        this.artid = artid;
    }
}
