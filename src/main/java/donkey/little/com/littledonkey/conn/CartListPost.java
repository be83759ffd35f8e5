/*
 * Parses the cart list response into a flat list of shop entries, each carrying its goods as
 * nested sub-items, typed as MultiItemEntity so one list can hold both levels. The parser first
 * copies the server message into TOAST, then on code 200 walks the data array of shops and, inside
 * each shop, its own list array of goods. Every shop and every good starts unselected.
 */
package donkey.little.com.littledonkey.conn;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.CartBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车列表
 *
 */
@HttpInlet(Conn.CART_INDEX)
public class CartListPost extends BaseAsyPost<List<MultiItemEntity>> {

    public int member_id;
    public String type;

    public CartListPost(AsyCallBack<List<MultiItemEntity>> callBack) {
        super(callBack);
    }

    @Override
    protected List<MultiItemEntity> parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        // optInt returns 0 when code is missing, so a response without a code falls through to the
        // null return like any other failure.
        if (obj.optInt("code") == 200) {
            JSONArray array = obj.optJSONArray("data");
            List<MultiItemEntity> list = new ArrayList<>();
            // A 200 response with no data array skips this block and also returns null, so callers
            // see null rather than an empty list.
            if(array!=null){
                for(int i=0;i<array.length();i++){
                    JSONObject json = array.optJSONObject(i);
                    CartBean cartBean =new CartBean();
                    cartBean.setSelectAll(false);
                    cartBean.setShop_name(json.optString("shop_title"));
                    cartBean.setMember_id(json.optInt("member_id"));
                    cartBean.setShop_id(json.optInt("shop_id"));
                    // Goods sit in a nested array under each shop; a shop whose list is absent is
                    // still added, with no sub-items.
                    JSONArray list1 = json.optJSONArray("list");
                    if(list1!=null){
                        for(int j=0;j<list1.length();j++){
                            JSONObject jsonObject = list1.optJSONObject(j);
                            CartBean.Goods goods = new CartBean.Goods();
                            goods.setCount(jsonObject.optInt("number"));
                            goods.setPrize(jsonObject.optString("price"));
                            goods.setSelect(false);
                            goods.setTitle(jsonObject.optString("title"));
                            goods.setStandard(jsonObject.optString("attribute"));
                            goods.setImg(jsonObject.optString("thumb_img"));
                            // The cart_id becomes the good's id, so later cart edits keyed on this
                            // id refer to the cart row, not the product, which is kept separately
                            // in goods_id.
                            goods.setId(jsonObject.optInt("cart_id"));
                            goods.setMember_id(jsonObject.optInt("member_id"));
                            goods.setGoods_id(jsonObject.optInt("goods_id"));
                            goods.setShop_id(jsonObject.optInt("shop_id"));
                            // addSubItem nests the good under its shop; only shops go into the
                            // returned list, and goods reach the view through their parent.
                            cartBean.addSubItem(goods);
                        }
                    }
                    list.add(cartBean);
                }
                return list;
            }
        }
        return null;
    }
}
