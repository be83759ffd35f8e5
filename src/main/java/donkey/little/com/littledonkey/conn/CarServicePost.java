/*
 * Loads a service detail view from single/details and gathers three parts of the reply into one
 * CarServiceBean. The header picture and name come from single_find, a page of reviews from
 * evaluate_list, and shops from shop_list. The request sends latitude, longitude, page and member
 * id, and each shop in the reply carries a distance. Any code but 200 yields null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.CarServiceBean;
import donkey.little.com.littledonkey.beans.EvaluateBean;
import donkey.little.com.littledonkey.beans.ShopBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("single/details")
public class CarServicePost extends BaseAsyPost<CarServiceBean> {
    public CarServicePost(AsyCallBack<CarServiceBean> back) {
        super(back);
    }

    public int id;
    public int page;
    public int member_id;
    public String latitude;
    public String longitude;
    @Override
    protected CarServiceBean parser(JSONObject data) throws Exception {
        TOAST = data.optString("message");
        if (data.optInt("code") == 200) {
            // single_find must be present on code 200, since its fields are read directly.
            JSONObject data2 = data.optJSONObject("single_find");
            CarServiceBean bean = new CarServiceBean();
            bean.setPic_url(data2.optString("pic_url"));
            bean.setCat_name(data2.optString("cat_name"));
            List<EvaluateBean> beans = new ArrayList<>();//列表
            // evaluate_list must likewise be present; only its inner data array is null-checked.
            JSONObject data3 = data.optJSONObject("evaluate_list");
            JSONArray data3s = data3.optJSONArray("data");
            if (data3s != null) {
                for (int i = 0; i < data3s.length(); i++) {
                    EvaluateBean Bean = new EvaluateBean();
                    JSONObject data3objectItem1 = data3s.optJSONObject(i);
                    // total, current_page and last_page are copied onto each review: with total
                    // 23, current_page 1 and last_page 3, every bean on this page reports those
                    // three numbers.
                    Bean.setTotal(data3.optInt("total"));
                    Bean.setCurrent_page(data3.optInt("current_page"));
                    Bean.setLast_page(data3.optInt("last_page"));
                    Bean.setId(data3objectItem1.optInt("id"));
                    Bean.setMember_id(data3objectItem1.optInt("member_id"));
                    Bean.setSingle_id(data3objectItem1.optInt("single_id"));
                    Bean.setOrder_number(data3objectItem1.optString("order_number"));
                    Bean.setTitle(data3objectItem1.optString("title"));
                    Bean.setContent(data3objectItem1.optString("content"));
                    Bean.setCreate_time(data3objectItem1.optString("create_time"));
                    Bean.setPic_url(data3objectItem1.optString("pic_url"));
                    Bean.setHead_pic(data3objectItem1.optString("head_pic"));
                    Bean.setUsername(data3objectItem1.optString("username"));
                    beans.add(Bean);
                }
            }
            // A missing review array leaves the list empty rather than null.
            bean.setList(beans);

            List<ShopBean> shopBeens = new ArrayList<>();//列表
            JSONArray shop_list = data.optJSONArray("shop_list");
            if (shop_list != null) {
                for (int i = 0; i < shop_list.length(); i++) {
                    ShopBean Bean = new ShopBean();
                    JSONObject shopObjectItem = shop_list.optJSONObject(i);
                    // The shop's id key fills shop_id, and its thumbnail fills the picture url.
                    Bean.setShop_id(shopObjectItem.optInt("id"));
                    Bean.setShop_name(shopObjectItem.optString("shop_name"));
                    Bean.setPicUrl(shopObjectItem.optString("thumbnail"));
                    Bean.setShop_address(shopObjectItem.optString("shop_address"));
                    Bean.setShop_phone(shopObjectItem.optString("shop_phone"));
                    Bean.setSale_number(shopObjectItem.optInt("sale_number"));
                    // optDouble gives NaN when distance is absent, so such a shop carries NaN, not
                    // 0.
                    Bean.setDistance(shopObjectItem.optDouble("distance"));
                    Bean.setLatitude(shopObjectItem.optString("latitude"));
                    Bean.setLongitude(shopObjectItem.optString("longitude"));
                    shopBeens.add(Bean);
                }
            }
            // Shops are attached even when the array is missing, as an empty list.
            bean.setList_shop(shopBeens);
            return bean;
        }
        return null;
    }

}
