/*
 * Builds one OrderDetailBean from the "data" object of a reply, including its goods lines from the
 * nested "list" array. parser stores "message" in TOAST first and returns null for any code other
 * than 200. Otherwise it copies fields with optString and optInt, so missing strings become empty
 * and missing numbers become 0.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.OrderDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("order/view")
public class OrderDetailPost extends BaseAsyPost<OrderDetailBean> {
    public OrderDetailPost(AsyCallBack<OrderDetailBean> callBack) {
        super(callBack);
    }

    public int member_id;
    public String shop_order_number;
    @Override
    protected OrderDetailBean parser(JSONObject json) throws Exception {
        TOAST = json.optString("message");
        if (json.optInt("code") == 200) {
            OrderDetailBean bean = new OrderDetailBean();
            // "data" must be an object on success; if it is absent, obj is null and the first
            // setter call throws NullPointerException out of parser.
            JSONObject obj = json.optJSONObject("data");
            bean.setId(obj.optInt("id"));
            bean.setOrder_type(obj.optInt("order_type"));
            bean.setAmount(obj.optString("amount"));
            bean.setFreight(obj.optString("freight"));
            bean.setShop_title(obj.optString("shop_title"));
            bean.setShop_order_number(obj.optString("shop_order_number"));
            bean.setOrder_number(obj.optString("order_number"));
            bean.setStatus(obj.optInt("status"));
            bean.setBill(obj.optInt("bill"));
            bean.setBill_type(obj.optInt("bill_type"));
            bean.setBill_header(obj.optInt("bill_header"));
            bean.setShipping(obj.optInt("shipping"));
            // gift_residue_number11 is set only when the key is present, so the bean otherwise
            // keeps its own default rather than the 0 optInt would give.
            if (obj.has("gift_residue_number11")) {
                bean.setGift_residue_number11(obj.optInt("gift_residue_number11"));
            }
            bean.setArea_info(obj.optString("area_info"));
            bean.setAddress(obj.optString("address"));
            bean.setAddress_phone(obj.optString("address_phone"));
            bean.setAddress_name(obj.optString("address_name"));
            bean.setExplain(obj.optString("explain"));
            bean.setBill_content(obj.optString("bill_content"));
            bean.setBill_phone(obj.optString("bill_phone"));
            bean.setBill_email(obj.optString("bill_email"));
            // coupon_id is numeric while coupon_price and coupon_totol_price stay strings; both
            // price values reach the bean as sent, with no arithmetic.
            bean.setCoupon_id(obj.optInt("coupon_id"));
            bean.setCoupon_price(obj.optString("coupon_price"));
            bean.setCoupon_totol_price(obj.optString("coupon_totol_price"));
            bean.setCoupon_title(obj.optString("coupon_title"));
            bean.setCoupon_content(obj.optString("coupon_content"));
            JSONArray jsonArray = obj.optJSONArray("list");
            List<OrderDetailBean.OrderGoods> list = new ArrayList<OrderDetailBean.OrderGoods>();
            // A missing "list" gives an empty goods list rather than null; for example, two
            // entries produce two OrderGoods in the server's order.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    OrderDetailBean.OrderGoods goods = new OrderDetailBean.OrderGoods();
                    goods.setId(object.optInt("id"));
                    goods.setAttribute(object.optString("attribute"));
                    // goods_id is taken as a string and number as an int, so a non-numeric
                    // "number" becomes 0.
                    goods.setGoods_id(object.optString("goods_id"));
                    goods.setTitle(object.optString("title"));
                    goods.setPrice(object.optString("price"));
                    goods.setNumber(object.optInt("number"));
                    goods.setThumb_url(object.optString("thumb_url"));
                    list.add(goods);
                }
            }
            bean.setList(list);
            return bean;
        }
        return null;
    }

}
