/*
 * Holds one picture address, one jump link string and a list of CarRightBean items as plain
 * mutable state, read and written only through their getters and setters, with toString printing
 * all three.
 */
package donkey.little.com.littledonkey.beans;

import java.util.List;

public class CarBean {
    private String pic_url;
    private String jump_link;
    private List<CarRightBean> list;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getJump_link() {
        return jump_link;
    }

    public void setJump_link(String jump_link) {
        this.jump_link = jump_link;
    }

    public List<CarRightBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getList.
     */
    public void setList(List<CarRightBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "CarBean{" +
                "pic_url='" + pic_url + '\'' +
                ", jump_link='" + jump_link + '\'' +
                ", list=" + list +
                '}';
    }
}
