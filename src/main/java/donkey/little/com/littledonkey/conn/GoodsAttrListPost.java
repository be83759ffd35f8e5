/*
 * Loads a goods item's attribute options for a shop and builds a GoodsAttrBean from data: id,
 * inventory, price, shop_id and type, plus a two-level option list. Each goods_attr entry becomes
 * a GoodsDetialChooseBean with a title and one ChooseDetail per string in its list array. A
 * non-200 code returns null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.GoodsAttrBean;
import donkey.little.com.littledonkey.beans.GoodsDetialChooseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("goods/attr_list")
public class GoodsAttrListPost extends BaseAsyPost<GoodsAttrBean> {

    public int goods_id;
    public int shop_id;

    public GoodsAttrListPost(AsyCallBack<GoodsAttrBean> back) {
        super(back);
    }

    @Override
    protected GoodsAttrBean parser(JSONObject jb) throws Exception {
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            JSONObject o = jb.optJSONObject("data");
            GoodsAttrBean gb = new GoodsAttrBean();
            gb.setId(o.optInt("id"));
            gb.setInventory(o.optInt("inventory"));
            gb.setPrice(o.optString("price"));
            gb.setShop_id(o.optInt("shop_id"));
            gb.setType(o.optString("type"));
            // Missing goods_attr or inner list arrays yield empty lists, never null.
            JSONArray array = o.optJSONArray("goods_attr");
            List<GoodsDetialChooseBean> list = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    GoodsDetialChooseBean gdcb = new GoodsDetialChooseBean();
                    JSONObject object = array.optJSONObject(i);
                    gdcb.setTitle(object.optString("title"));
                    List<GoodsDetialChooseBean.ChooseDetail> details = new ArrayList<>();
                    JSONArray jsonArray = object.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            GoodsDetialChooseBean.ChooseDetail cd = new GoodsDetialChooseBean.ChooseDetail();
                            // Each option is a bare string, so a group titled Color with list
                            // ["Red","Blue"] gives two ChooseDetail objects named Red and Blue.
                            cd.setName(jsonArray.optString(j));
                            details.add(cd);
                        }
                    }
                    gdcb.setList(details);
                    list.add(gdcb);
                }
            }
            // Set once all groups are built, so the bean only receives the finished list.
            gb.setList(list);
            return gb;
        }
        return null;
    }
}
