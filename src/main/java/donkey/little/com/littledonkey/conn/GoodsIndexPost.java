/*
 * Parses a paged goods listing into GoodsBean items, one for each element of data.data. The outer
 * data object's current_page and last_page are copied onto every item. Null comes back when code
 * is not 200 or when data holds no inner data array, while an empty array gives an empty list.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.GoodsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("goods/index")
public class GoodsIndexPost extends BaseAsyPost<List<GoodsBean>> {

    public int type_id;
    public int page;
    public String goods_name;
    public String low_price;
    public String high_price;
    public String order;

    public GoodsIndexPost(AsyCallBack<List<GoodsBean>> back) {
        super(back);
    }

    @Override
    protected List<GoodsBean> parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            JSONObject obj1 = t.optJSONObject("data");
            JSONArray arr = obj1.optJSONArray("data");
            List<GoodsBean> list = new ArrayList<>();
            if (arr != null){
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject object = arr.optJSONObject(i);
                    GoodsBean goodsBean = new GoodsBean();
                    // Paging values come from the wrapper object, not the item, so all items of
                    // one page carry the same numbers.
                    goodsBean.setCurrent_page(obj1.optInt("current_page"));
                    goodsBean.setLast_page(obj1.optInt("last_page"));
                    goodsBean.setId(object.optInt("id"));
                    goodsBean.setSale_number(object.optInt("sale_number"));
                    goodsBean.setTitle(object.optString("title"));
                    goodsBean.setPrice(object.optString("price"));
                    // This key is picUrl in camel case, unlike the snake_case keys elsewhere.
                    goodsBean.setPicUrl(object.optString("picUrl"));
                    list.add(goodsBean);
                }
                return list;
            }
        }
        return null;
    }
}
