/*
 * Assembles a HomeBean from several independent top-level arrays of the reply (banner_list, nav,
 * news_list, others_bussiness_list, message_list, ad1 and ad2) plus the scalar values draw,
 * apply_bool and is_click_1_count. Each array is read with optJSONArray, so any missing one yields
 * an empty list on the bean rather than null. Banners and both ad lists reuse BannerEntity, and
 * only the ad entries also get a type. A non-200 code returns null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.BannerEntity;
import donkey.little.com.littledonkey.beans.HomeBean;
import donkey.little.com.littledonkey.beans.HomeNavBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index/index")
public class HomePost extends BaseAsyPost<HomeBean> {
    public int member_id;

    public HomePost(AsyCallBack<HomeBean> back) {
        super(back);
    }

    @Override
    protected HomeBean parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if(t.optInt("code")==200){
            // Each list is created before its array is read, so every setter receives a non-null
            // list even when the array is absent.
            HomeBean bean = new HomeBean();
            List<BannerEntity> list = new ArrayList<>();
            List<HomeBean.News> news_list = new ArrayList<>();
            List<HomeBean.OthersBussiness> other_list = new ArrayList<>();
            List<HomeBean.PrizeMessage> prize_list = new ArrayList<>();
            List<BannerEntity> ad1_list = new ArrayList<>();
            List<BannerEntity> list1 = new ArrayList<>();
            JSONArray array = t.optJSONArray("banner_list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    BannerEntity entity = new BannerEntity();
                    JSONObject object = array.optJSONObject(i);
                    // pic_url and jump_link map to the entity's image and link URLs. Banner
                    // entries never get setType, so their type stays at BannerEntity's default.
                    entity.setImgurl(object.optString("pic_url"));
                    entity.setLinkurl(object.optString("jump_link"));
                    list.add(entity);
                }
            }
            bean.setListBanner(list);
            List<HomeNavBean> list2 = new ArrayList<>();
            JSONArray arr2 = t.optJSONArray("nav");
            if (arr2 != null) {
                for (int i = 0; i < arr2.length(); i++) {
                    JSONObject object = arr2.optJSONObject(i);
                    HomeNavBean bannerEntity = new HomeNavBean();
                    // Each nav element keeps only id and cat_name.
                    bannerEntity.setId(object.optInt("id"));
                    bannerEntity.setCat_name(object.optString("cat_name"));
                    list2.add(bannerEntity);
                }
            }
            bean.setNav(list2);
            JSONArray arr3 = t.optJSONArray("news_list");
            if (arr3 != null) {
                for (int i = 0; i < arr3.length(); i++) {
                    HomeBean.News news = new HomeBean.News();
                    JSONObject object = arr3.optJSONObject(i);
                    news.setId(object.optInt("id"));
                    news.setType_id(object.optInt("type_id"));
                    news.setTitle(object.optString("title"));
                    news.setType_name(object.optString("type_name"));
                    news_list.add(news);
                }
            }
            bean.setListNews(news_list);
            JSONArray arr4 = t.optJSONArray("others_bussiness_list");
            if (arr4 != null) {
                for (int i = 0; i < arr4.length(); i++) {
                    HomeBean.OthersBussiness others_bussiness = new HomeBean.OthersBussiness();
                    JSONObject object = arr4.optJSONObject(i);
                    // Every business entry copies five fields: id, cat_name, describe, jump_link
                    // and pic_url; any that are missing become 0 or an empty string.
                    others_bussiness.setId(object.optInt("id"));
                    others_bussiness.setCat_name(object.optString("cat_name"));
                    others_bussiness.setDescribe(object.optString("describe"));
                    others_bussiness.setJump_link(object.optString("jump_link"));
                    others_bussiness.setPic_url(object.optString("pic_url"));
                    other_list.add(others_bussiness);
                }
            }
            bean.setOthers_bussiness_list(other_list);
            JSONArray arr5 = t.optJSONArray("message_list");
            if (arr5 != null) {
                for (int i = 0; i < arr5.length(); i++) {
                    HomeBean.PrizeMessage message = new HomeBean.PrizeMessage();
                    JSONObject object = arr5.optJSONObject(i);
                    // message_list entries are stored as HomeBean.PrizeMessage with only title and
                    // id.
                    message.setTitle(object.optString("title"));
                    message.setId(object.optInt("id"));
                    prize_list.add(message);
                }
            }
            bean.setMessage_list(prize_list);
            // ad1 is optional; when it is missing or not an array the list stays
            // empty.
            JSONArray arr6 = t.optJSONArray("ad1");
            if (arr6 != null) {
                for (int i = 0; i < arr6.length(); i++) {
                    JSONObject object = arr6.optJSONObject(i);
                    BannerEntity entity = new BannerEntity();
                    entity.setImgurl(object.optString("pic_url"));
                    entity.setLinkurl(object.optString("jump_link"));
                    // type is read only for ad entries; a missing value becomes 0 through optInt.
                    entity.setType(object.optInt("type"));
                    ad1_list.add(entity);
                }
            }
            bean.setListAd1(ad1_list);
            // Same rule as ad1: ad2 is optional.
            JSONArray arr7 = t.optJSONArray("ad2");
            if (arr7 != null) {
                for (int i = 0; i < arr7.length(); i++) {
                    JSONObject object = arr7.optJSONObject(i);
                    BannerEntity entity = new BannerEntity();
                    entity.setImgurl(object.optString("pic_url"));
                    entity.setLinkurl(object.optString("jump_link"));
                    entity.setType(object.optInt("type"));
                    list1.add(entity);
                }
            }
            bean.setListAd2(list1);
            // draw and apply_bool are kept as strings, so a numeric value arrives in its text
            // form. is_click_1_count becomes 0 when absent.
            bean.setDraw(t.optString("draw"));
            bean.setApply_bool(t.optString("apply_bool"));
            bean.setIs_click_1_count(t.optInt("is_click_1_count"));
            return bean;
        }
        return null;
    }
}
