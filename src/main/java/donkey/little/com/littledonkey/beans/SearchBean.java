/*
 * Holds one search group and its entries. The entry list is created with the object, while each
 * SearchTwo carries its parent's id and name as separate strings that nothing here keeps in step
 * with the group.
 */
package donkey.little.com.littledonkey.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the staff search; two_list holds its entries. The title property is spelled tite.
 */
public class SearchBean {
    private String id;
    private String tite;
    /**
     * Final and created at once, so getTwo_list never returns null; since there is no setter,
     * entries are added through the list it returns, which is the live one.
     */
    private final List<SearchTwo> two_list = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTite() {
        return tite;
    }

    public void setTite(String tite) {
        this.tite = tite;
    }

    public List<SearchTwo> getTwo_list() {
        return two_list;
    }

    /**
     * One entry of a search group, with its group's id and title.
     */
    public static class SearchTwo {
        private String id;
        private String title;
        /**
         * parent_id and parent_name are plain strings set one by one; they are not derived from
         * the SearchBean that holds the entry.
         */
        private String parent_id;
        private String parent_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getParent_name() {
            return parent_name;
        }

        public void setParent_name(String parent_name) {
            this.parent_name = parent_name;
        }
    }
}
