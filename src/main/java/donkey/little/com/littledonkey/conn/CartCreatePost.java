/*
 * Adds goods to a member's cart through cart/create. It returns a BuyOrAddCartBean on code 200 or
 * 201 and null on any other code.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.BuyOrAddCartBean;

import org.json.JSONObject;

/**
 * 加入购物车
 */
@HttpInlet("cart/create")
public class CartCreatePost extends BaseAsyPost<BuyOrAddCartBean> {
    public CartCreatePost(AsyCallBack<BuyOrAddCartBean> back) {
        super(back);
    }

    public String attr_value;
    public int goods_id;
    public int member_id;
    public String number;
    public int shop_id;
    public String type;

    @Override
    protected BuyOrAddCartBean parser(JSONObject data) throws Exception {
        TOAST = data.optString("message");
        if (data.optInt("code") == 200 || data.optInt("code") == 201) {
            BuyOrAddCartBean bean = new BuyOrAddCartBean();
            // Only code 201 fills the bean: code 201 with cart_id 57 gives code 201 and cart id
            // 57, while code 200 leaves the bean at its defaults. getInt throws if cart_id is
            // missing.
            if (data.optInt("code") == 201) {
                bean.setCode(data.optInt("code"));
                bean.setCart_id(data.getInt("cart_id"));
            }
            return bean;
        }
        return null;
    }
}
