/*
 * Groups a category name and picture address with two lists, one of EvaluateBean entries and one
 * of ShopBean entries. All four fields start null and are set and read through plain accessors
 * with no checks.
 */
package donkey.little.com.littledonkey.beans;

import java.util.List;

public class CarServiceBean {
    private String cat_name;
    private String pic_url;
    private List<EvaluateBean> list;  //评论
    private List<ShopBean> list_shop; //商家

    @Override
    public String toString() {
        // Each list is printed through its own toString, so the output is only as detailed as
        // EvaluateBean and ShopBean make it.
        return "CarServiceBean{" +
                "cat_name='" + cat_name + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", list=" + list +
                ", list_shop=" + list_shop +
                '}';
    }

    public List<ShopBean> getList_shop() {
        return list_shop;
    }

    public void setList_shop(List<ShopBean> list_shop) {
        this.list_shop = list_shop;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public List<EvaluateBean> getList() {
        return list;
    }

    public void setList(List<EvaluateBean> list) {
        this.list = list;
    }
}
