/*
 * Holds one picture entry: an image address, a link address and an int type.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One banner or ad picture. imgurl is public because screens fill it directly; type exists only on
 * ad entries (2 opens the lottery page).
 */
public class BannerEntity {
    public String imgurl;
    private String linkurl;
    /**
     * Stays 0 on entries that lack it, so a check for 2 is false for plain banners.
     */
    private int type;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
