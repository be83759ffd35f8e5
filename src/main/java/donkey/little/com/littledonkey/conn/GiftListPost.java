/*
 * Fetches one page of gifts, where the reply nests a paginated object under data whose own data
 * array holds the items. Each item becomes a GiftBean, and the page's current_page and last_page
 * are copied onto every bean. A success with no items gives an empty list; any other code gives
 * null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.GiftBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("gift/index")
public class GiftListPost extends BaseAsyPost<List<GiftBean>> {

    /**
     * Page number to request; the parser does not read it.
     */
    public int page;

    public GiftListPost(AsyCallBack<List<GiftBean>> back) {
        super(back);
    }

    @Override
    protected List<GiftBean> parser(JSONObject jb) throws Exception {
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            JSONObject object = jb.optJSONObject("data");
            JSONArray array = object.optJSONArray("data");
            List<GiftBean> list = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.optJSONObject(i);
                    GiftBean cb = new GiftBean();
                    // Page numbers are repeated on each bean, so with current_page 2 and last_page
                    // 5 the caller can read both from any element; an empty page carries no such
                    // numbers.
                    cb.setCurrent_page(object.optInt("current_page"));
                    cb.setLast_page(object.optInt("last_page"));
                    cb.setId(jo.optInt("id"));
                    cb.setTitle(jo.optString("title"));
                    cb.setSale_price(jo.optString("sale_price"));
                    cb.setOrigin_price(jo.optString("origin_price"));
                    cb.setSingle_pic(jo.optString("single_pic"));
                    cb.setStart_time(jo.optString("start_time"));
                    cb.setEnd_time(jo.optString("end_time"));
                    cb.setSale_number(jo.optInt("sale_number"));
                    cb.setGift_service_count(jo.optString("gift_service_count"));
                    cb.setSycs(jo.optString("sycs"));
                    cb.setT_type(jo.optInt("t_type"));
                    list.add(cb);
                }
            }
            return list;
        }
        return null;
    }
}
