// Small working replacement of NineGridView (com.lzy.ninegrid): the thumbnail and big-image URLs of one picture.
package com.lzy.ninegrid;

public class ImageInfo {
    public String thumbnailUrl;
    public String bigImageUrl;

    public void setThumbnailUrl(String url) {
        thumbnailUrl = url;
    }

    public void setBigImageUrl(String url) {
        bigImageUrl = url;
    }
}
