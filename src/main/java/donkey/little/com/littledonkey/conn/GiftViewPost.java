/*
 * Loads a gift view for one shop_assignor_records_id and fills a GiftViewBean with order details
 * from data, plus one nested GiftProject per entry of its order_gift_count array. A non-200 code
 * returns null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.GiftViewBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("order/gift_view")
public class GiftViewPost extends BaseAsyPost<GiftViewBean> {

    public String shop_assignor_records_id;

    public GiftViewPost(AsyCallBack<GiftViewBean> back) {
        super(back);
    }

    @Override
    protected GiftViewBean parser(JSONObject jb) throws Exception {
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            JSONObject obj = jb.optJSONObject("data");
            GiftViewBean gvb = new GiftViewBean();
            gvb.setCreate_time(obj.optString("create_time"));
            gvb.setShop_title(obj.optString("shop_title"));
            gvb.setOrder_number(obj.optString("order_number"));
            gvb.setAssignor_content(obj.optString("assignor_content"));
            // is_agree is the only int read here; a missing value gives 0.
            gvb.setIs_agree(obj.optInt("is_agree"));
            gvb.setCar_number(obj.optString("car_number"));
            JSONArray array = obj.optJSONArray("order_gift_count");
            List<GiftViewBean.GiftProject> list = new ArrayList<>();
            // A missing order_gift_count array leaves the list empty rather than null.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    GiftViewBean.GiftProject gp = new GiftViewBean.GiftProject();
                    JSONObject o = array.optJSONObject(i);
                    // The project id and both counts are kept as strings, so a gift_count of 3
                    // becomes "3".
                    gp.setId(o.optString("id"));
                    gp.setSingle_content(o.optString("single_content"));
                    gp.setGift_count(o.optString("gift_count"));
                    gp.setGift_origin_count(o.optString("gift_origin_count"));
                    list.add(gp);
                }
            }
            // Set after the loop so the bean always carries a list, even when empty.
            gvb.setList(list);
            return gvb;
        }
        return null;
    }
}
