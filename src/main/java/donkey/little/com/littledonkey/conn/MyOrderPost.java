/*
 * Parses a page of orders into OrderBean items from "data.data"; each order can carry three nested
 * arrays of services, gifts and goods. parser records "message" in TOAST before checking the code
 * and returns null when code is not 200. Otherwise it returns a list, which is empty when the
 * inner array is missing. Page numbers from the outer data object are copied onto every order, and
 * each nested array becomes its own typed list on the bean.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.OrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("order/my")
public class MyOrderPost extends BaseAsyPost<List<OrderBean>> {
    public MyOrderPost(AsyCallBack<List<OrderBean>> callBack) {
        super(callBack);
    }

    public int member_id;
    public int status;
    public int page;
    public String title;

    @Override
    protected List<OrderBean> parser(JSONObject json) throws Exception {
        TOAST = json.optString("message");
        if (json.optInt("code") == 200) {
            JSONObject object = json.optJSONObject("data");
            List<OrderBean> list = new ArrayList<OrderBean>();
            // The outer "data" object is used unchecked, so a 200 reply without it throws
            // NullPointerException on this line, while an absent inner array just yields an empty
            // list.
            JSONArray jsonArray = object.optJSONArray("data");
            if (jsonArray != null) {
                // For example, an inner array holding two orders, the first with one service and
                // no gifts, yields two beans. The first of them has a one-item service list and
                // empty gift and goods lists.
                for (int i = 0; i < jsonArray.length(); i++) {
                    OrderBean bean = new OrderBean();
                    JSONObject obj = jsonArray.optJSONObject(i);
                    bean.setCurrent_page(object.optInt("current_page"));
                    bean.setLast_page(object.optInt("last_page"));
                    // gift_residue_number is copied only when the key exists, so orders without it
                    // keep the bean's default instead of an empty string.
                    if (obj.has("gift_residue_number")) {
                        bean.setGift_residue_number(obj.optString("gift_residue_number"));
                    }
                    bean.setId(obj.optInt("id"));
                    bean.setShop_id(obj.optInt("shop_id"));
                    bean.setService_type_id(obj.optInt("service_type_id"));
                    bean.setOrder_type(obj.optInt("order_type"));
                    bean.setSingle_parent_id(obj.optInt("single_parent_id"));
                    bean.setSingle_id(obj.optInt("single_id"));
                    bean.setStatus(obj.optInt("status"));
                    // amount and freight stay strings exactly as received; no number parsing
                    // happens here.
                    bean.setAmount(obj.optString("amount"));
                    bean.setFreight(obj.optString("freight"));
                    bean.setOrder_number(obj.optString("order_number"));
                    bean.setShop_order_number(obj.optString("shop_order_number"));
                    bean.setShop_title(obj.optString("shop_title"));
                    // Each nested list is built fresh for the current order and set even when
                    // empty. Callers therefore get an empty list rather than null for a missing
                    // "service_list", "gift_list" or "goods_list".
                    List<OrderBean.ServiceOrder> orderList = new ArrayList<OrderBean.ServiceOrder>();
                    JSONArray arr = obj.optJSONArray("service_list");
                    if (arr != null) {
                        for (int j = 0; j < arr.length(); j++) {
                            // Every element of a nested array must be a JSON object; otherwise
                            // optJSONObject gives null and the next setter call throws.
                            JSONObject object1 = arr.optJSONObject(j);
                            OrderBean.ServiceOrder order = new OrderBean.ServiceOrder();
                            order.setPic_url(object1.optString("pic_url"));
                            order.setType_id_str(object1.optString("type_id_str"));
                            order.setPhone(object1.optString("phone"));
                            order.setProtecteder(object1.optString("protecteder"));
                            order.setProtecter_back(object1.optString("protecter_back"));
                            order.setCar_face(object1.optString("car_face"));
                            order.setCar_back(object1.optString("car_back"));
                            order.setSingle_title(object1.optString("single_title"));
                            order.setSingle_parent_title(object1.optString("single_parent_title"));
                            orderList.add(order);
                        }
                    }
                    bean.setService_list(orderList);
                    List<OrderBean.GiftOrder> giftList = new ArrayList<OrderBean.GiftOrder>();
                    JSONArray arr1 = obj.optJSONArray("gift_list");
                    if (arr1 != null) {
                        for (int j = 0; j < arr1.length(); j++) {
                            JSONObject object1 = arr1.optJSONObject(j);
                            OrderBean.GiftOrder order = new OrderBean.GiftOrder();
                            // Gift ids are read as ints, while sale_price and gift_number stay
                            // strings.
                            order.setId(object1.optInt("id"));
                            order.setSingle_pic(object1.optString("single_pic"));
                            order.setGift_title(object1.optString("gift_title"));
                            order.setGift_describe(object1.optString("gift_describe"));
                            order.setSale_price(object1.optString("sale_price"));
                            order.setGift_number(object1.optString("gift_number"));
                            giftList.add(order);
                        }
                    }
                    bean.setGift_list(giftList);
                    List<OrderBean.GoodsOrder> goodsList = new ArrayList<OrderBean.GoodsOrder>();
                    JSONArray arr2 = obj.optJSONArray("goods_list");
                    if (arr2 != null) {
                        for (int j = 0; j < arr2.length(); j++) {
                            JSONObject object2 = arr2.optJSONObject(j);
                            OrderBean.GoodsOrder order = new OrderBean.GoodsOrder();
                            // goods_id is read as an int here, while OrderDetailPost reads the
                            // same key as a string.
                            order.setId(object2.optInt("id"));
                            order.setGoods_id(object2.optInt("goods_id"));
                            order.setTitle(object2.optString("title"));
                            order.setPrice(object2.optString("price"));
                            order.setNumber(object2.optString("number"));
                            order.setAttribute(object2.optString("attribute"));
                            order.setThumb_img(object2.optString("thumb_img"));
                            goodsList.add(order);
                        }
                    }
                    bean.setGoods_list(goodsList);
                    list.add(bean);
                }
            }
            return list;
        }
        return null;
    }
}
