/*
 * Builds one MessageDetailBean from a reply whose details sit under "service_info". parser records
 * "message" in TOAST first, so the text is kept on failure too, and returns null for any code
 * other than 200. Fields are copied one by one, so missing string keys become empty strings and
 * missing numeric keys become 0 through optString and optInt.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.MessageDetailBean;

import org.json.JSONObject;

@HttpInlet("member_message/view")
public class MessageDetailPost extends BaseAsyPost<MessageDetailBean> {
    public MessageDetailPost(AsyCallBack<MessageDetailBean> callBack) {
        super(callBack);
    }

    /**
     * id is held as a String here, unlike the int ids used by the other requests in this package.
     */
    public String id;

    @Override
    protected MessageDetailBean parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        if (object.optInt("code") == 200) {
            // optJSONObject returns null when "service_info" is absent or is not an object, and
            // the first setter call below then throws NullPointerException out of parser, which is
            // declared to throw Exception.
            JSONObject obj = object.optJSONObject("service_info");
            MessageDetailBean bean = new MessageDetailBean();
            bean.setOrder_price(obj.optString("order_price"));
            bean.setCoupon_price(obj.optString("coupon_price"));
            bean.setCreate_time(obj.optString("create_time"));
            bean.setShop_phone(obj.optString("shop_phone"));
            bean.setCoupon_title(obj.optString("coupon_title"));
            bean.setId(obj.optInt("id"));
            bean.setShop_id(obj.optInt("shop_id"));
            bean.setAmount(obj.optString("amount"));
            bean.setFreight(obj.optString("freight"));
            bean.setService_type_id(obj.optInt("service_type_id"));
            bean.setOrder_type(obj.optInt("order_type"));
            bean.setSingle_parent_id(obj.optInt("single_parent_id"));
            bean.setSingle_id(obj.optInt("single_id"));
            bean.setStatus(obj.optInt("status"));
            // bill, bill_type, bill_header and shipping are read as ints while the other bill and
            // shipping fields are strings; a non-numeric value in one of these four becomes 0.
            bean.setBill(obj.optInt("bill"));
            bean.setOrder_number(obj.optString("order_number"));
            bean.setShop_order_number(obj.optString("shop_order_number"));
            bean.setShop_title(obj.optString("shop_title"));
            bean.setExplain(obj.optString("explain"));
            bean.setPic_url(obj.optString("pic_url"));
            bean.setType_id_str(obj.optString("type_id_str"));
            bean.setPhone(obj.optString("phone"));
            bean.setProtecteder(obj.optString("protecteder"));
            bean.setProtecter_back(obj.optString("protecter_back"));
            bean.setCar_face(obj.optString("car_face"));
            bean.setCar_back(obj.optString("car_back"));
            bean.setSingle_title(obj.optString("single_title"));
            bean.setSingle_parent_title(obj.optString("single_parent_title"));
            bean.setGoods_num(obj.optInt("goods_num"));
            bean.setSpec(obj.optString("spec"));
            bean.setBill_type(obj.optInt("bill_type"));
            bean.setBill_header(obj.optInt("bill_header"));
            bean.setBill_content(obj.optString("bill_content"));
            bean.setBill_phone(obj.optString("bill_phone"));
            bean.setBill_email(obj.optString("bill_email"));
            bean.setBill_number(obj.optString("bill_number"));
            bean.setShipping(obj.optInt("shipping"));
            bean.setShipping_province(obj.optString("shipping_province"));
            bean.setShipping_phone(obj.optString("shipping_phone"));
            bean.setShipping_name(obj.optString("shipping_name"));
            bean.setShipping_address(obj.optString("shipping_address"));
            // The yuyue start and end times are copied as raw strings, with no parsing and no
            // check that the start comes before the end.
            bean.setYuyue_start_time(obj.optString("yuyue_start_time"));
            bean.setYuyue_end_time(obj.optString("yuyue_end_time"));
            // service_tel comes from the top-level reply object, not from "service_info", so it is
            // read from a different level than every other field of the bean.
            bean.setService_tel(object.optString("service_tel"));
            return bean;
        }
        return null;
    }
}
