/*
 * Gathers every section of the home page into one object, so one object fills the whole screen.
 * Each section is its own list, and the nested News, OthersBussiness and PrizeMessage types are
 * plain holders reached only through those lists. The banners and both ad rows share the
 * BannerEntity type. Any list is null when unset, so each section has to be checked on its own
 * before it is shown.
 */
package donkey.little.com.littledonkey.beans;

import java.util.List;

/**
 * Everything the home page shows: banners, ads, the nav entries, car news, other businesses and
 * prize messages. draw "Y" shows the lottery banner; apply_bool is the member's lottery state.
 */
public class HomeBean {
    private List<BannerEntity> listBanner;
    /**
     * listAd1 and listAd2 are two separate ad rows of the same item type, and nothing here merges
     * them.
     */
    private List<BannerEntity> listAd1;
    private List<BannerEntity> listAd2;
    /**
     * Navigation entries use the separate HomeNavBean type.
     */
    private List<HomeNavBean> nav;
    private List<News> listNews;
    /**
     * The field and the nested OthersBussiness type keep this spelling, which has to match
     * wherever the keys are named.
     */
    private List<OthersBussiness> others_bussiness_list;
    private List<PrizeMessage> message_list;
    /**
     * Text, so the check compares with "Y" using equals, and null or any other value hides the
     * lottery banner.
     */
    private String draw;
    /**
     * Also text despite its name, and nothing here turns it into a boolean.
     */
    private String apply_bool;
    /**
     * An int that reads 0 when unset. A field of the same name in MessageBean is the unread total.
     */
    private int is_click_1_count;

    public List<BannerEntity> getListBanner() {
        return listBanner;
    }

    public void setListBanner(List<BannerEntity> listBanner) {
        this.listBanner = listBanner;
    }

    public List<BannerEntity> getListAd1() {
        return listAd1;
    }

    public void setListAd1(List<BannerEntity> listAd1) {
        this.listAd1 = listAd1;
    }

    public List<BannerEntity> getListAd2() {
        return listAd2;
    }

    public void setListAd2(List<BannerEntity> listAd2) {
        this.listAd2 = listAd2;
    }

    public List<HomeNavBean> getNav() {
        return nav;
    }

    public void setNav(List<HomeNavBean> nav) {
        this.nav = nav;
    }

    public List<News> getListNews() {
        return listNews;
    }

    public void setListNews(List<News> listNews) {
        this.listNews = listNews;
    }

    public List<OthersBussiness> getOthers_bussiness_list() {
        return others_bussiness_list;
    }

    public void setOthers_bussiness_list(List<OthersBussiness> others_bussiness_list) {
        this.others_bussiness_list = others_bussiness_list;
    }

    public List<PrizeMessage> getMessage_list() {
        return message_list;
    }

    public void setMessage_list(List<PrizeMessage> message_list) {
        this.message_list = message_list;
    }

    public String getDraw() {
        return draw;
    }

    public void setDraw(String draw) {
        this.draw = draw;
    }

    public String getApply_bool() {
        return apply_bool;
    }

    public void setApply_bool(String apply_bool) {
        this.apply_bool = apply_bool;
    }

    public int getIs_click_1_count() {
        return is_click_1_count;
    }

    public void setIs_click_1_count(int is_click_1_count) {
        this.is_click_1_count = is_click_1_count;
    }

    /**
     * One car news item of the scrolling list.
     */
    public static class News {
        private int id;
        /**
         * type_id and type_name come as a number and a label, and nothing here ties one to the
         * other.
         */
        private int type_id;
        private String title;
        private String type_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType_id() {
            return type_id;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }

    /**
     * One other-business entry; it opens jump_link.
     */
    public static class OthersBussiness {
        private int id;
        private String cat_name;
        private String describe;
        /**
         * Opened as given, and nothing here checks its form or that it is present.
         */
        private String jump_link;
        /**
         * Text, kept as given.
         */
        private String pic_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getJump_link() {
            return jump_link;
        }

        public void setJump_link(String jump_link) {
            this.jump_link = jump_link;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }

    /**
     * One prize-winner message.
     */
    public static class PrizeMessage {
        private int id;
        /**
         * PrizeMessage has only an id and this title, so the title is all there is to show.
         */
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
