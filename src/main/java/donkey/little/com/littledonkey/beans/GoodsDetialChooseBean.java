/*
 * Nests options inside a specification group: the outer object names the group, and list holds
 * ChooseDetail options, each with its own flag.
 */
package donkey.little.com.littledonkey.beans;

import java.util.List;

/**
 * One specification group of a goods item (the class name is spelled this way); list holds its
 * options.
 */
public class GoodsDetialChooseBean {
    private String title;
    /**
     * Null when unset, so callers check before looping over the options.
     */
    private List<ChooseDetail> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ChooseDetail> getList() {
        return list;
    }

    public void setList(List<ChooseDetail> list) {
        this.list = list;
    }

    /**
     * One option of a specification group; at most one is selected per group.
     */
    public static class ChooseDetail {
        private String name;
        /**
         * Nothing here enforces one selection per group, so setting one option true needs the
         * caller to clear the other options of the group.
         */
        private boolean select;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
