/*
 * Parses a paged list of gifts into MyGiftBean items, each carrying its own list of GiftCount rows
 * taken from "gift_order_count". parser stores "message" in TOAST and returns null for any code
 * but 200. Otherwise it walks "data.data" and copies the page numbers onto every item.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.MyGiftBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("member/my_gift")
public class MyGiftListPost extends BaseAsyPost<List<MyGiftBean>> {
    public MyGiftListPost(AsyCallBack<List<MyGiftBean>> callBack) {
        super(callBack);
    }

    public int member_id;
    public int page;

    @Override
    protected List<MyGiftBean> parser(JSONObject json) throws Exception {
        TOAST = json.optString("message");
        if (json.optInt("code") == 200) {
            JSONObject object = json.optJSONObject("data");
            List<MyGiftBean> list = new ArrayList<MyGiftBean>();
            // "data" must be present as an object, because object is used here without a check; if
            // it is missing, NullPointerException leaves parser.
            JSONArray jsonArray = object.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    MyGiftBean bean = new MyGiftBean();
                    JSONObject obj = jsonArray.optJSONObject(i);
                    bean.setCurrent_page(object.optInt("current_page"));
                    bean.setLast_page(object.optInt("last_page"));
                    bean.setOrder_id(obj.optString("order_id"));
                    bean.setGift_title(obj.optString("gift_title"));
                    bean.setGift_start_time(obj.optString("gift_start_time"));
                    bean.setGift_end_time(obj.optString("gift_end_time"));
                    bean.setDay(obj.optString("day"));
                    bean.setSingle_pic(obj.optString("single_pic"));
                    // A fresh countList is created for each gift so counts never carry over
                    // between items; if "gift_order_count" is absent the bean gets an empty list,
                    // not null.
                    List<MyGiftBean.GiftCount> countList = new ArrayList<MyGiftBean.GiftCount>();
                    JSONArray arr = obj.optJSONArray("gift_order_count");
                    if (arr != null) {
                        for (int j = 0; j < arr.length(); j++) {
                            MyGiftBean.GiftCount count = new MyGiftBean.GiftCount();
                            JSONObject object1 = arr.optJSONObject(j);
                            count.setTitle(object1.optString("title"));
                            // zcs, sycs and pinjie are copied as strings without conversion, so
                            // whatever text the server sends reaches the bean unchanged.
                            count.setZcs(object1.optString("zcs"));
                            count.setSycs(object1.optString("sycs"));
                            count.setPinjie(object1.optString("pinjie"));
                            countList.add(count);
                        }
                    }
                    bean.setList(countList);
                    list.add(bean);
                }
            }
            return list;
        }
        return null;
    }
}
