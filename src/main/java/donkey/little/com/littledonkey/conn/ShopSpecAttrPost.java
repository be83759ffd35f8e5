/*
 * Parses the price and stock reply for a goods specification into a GoodAttributeBean and returns
 * null unless code is 200. Both values are read from the top level of the response, not from a
 * nested data object.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.GoodAttributeBean;

import org.json.JSONObject;

@HttpInlet("goods/shop_spec_attr")
public class ShopSpecAttrPost extends BaseAsyPost<GoodAttributeBean> {
    public int goods_id;
    public int shop_id;
    public String attribute;

    public ShopSpecAttrPost(AsyCallBack<GoodAttributeBean> back) {
        super(back);
    }

    @Override
    protected GoodAttributeBean parser(JSONObject joData) throws Exception {
        TOAST = joData.optString("message");

        final int code = joData.optInt("code");
        if (code == 200) {
            GoodAttributeBean bean = new GoodAttributeBean();
            // When a key is absent, optInt gives 0 and optString gives an empty string, so a
            // missing inventory reads as zero stock.
            bean.setInventory(joData.optInt("inventory"));
            bean.setPrice(joData.optString("price"));

            return bean;

        }

        return null;
    }
}
