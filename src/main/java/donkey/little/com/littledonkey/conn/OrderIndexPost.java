/*
 * Builds a SureOrderBean from the order/index response, which describes an order before it is
 * placed. The public fields hold the request values and are never read by parser. On code 200 the
 * parser fills one Address from member_address and one Good per entry of radio_cart_list, each
 * Good with its own GoodDetail list. It then adds order_amount and an Other built from
 * order_others and its nested bill_data. Any other code yields null, while TOAST always takes the
 * message.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.SureOrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("order/index")
public class OrderIndexPost extends BaseAsyPost<SureOrderBean> {
    public OrderIndexPost(AsyCallBack<SureOrderBean> callBack) {
        super(callBack);
    }
    /**
     * These request values are only stored on the instance; parser reads nothing from them.
     */
    public int shop_id;
    public int address_id;
    public String type;
    public String cart_id_string;
    public int coupon_id;
    public int pay_way;
    public String shipping;
    public int member_id;


    @Override
    protected SureOrderBean parser(JSONObject object) throws Exception {
        // TOAST is assigned before the code check, so the server message stays available whether
        // parsing succeeds or returns null.
        TOAST=object.optString("message");
        // A missing code reads as 0 through optInt, so it falls through to the null return like
        // any non-200 code.
        if (object.optInt("code") == 200) {
            SureOrderBean sureOrderBean=new SureOrderBean();
            //地址
            JSONObject jsonObject1=object.optJSONObject("member_address");
            // member_address is dereferenced with no null check, so a response without that object
            // makes parser throw a NullPointerException instead of returning.
            SureOrderBean.Address address=new SureOrderBean.Address();
            address.setId(jsonObject1.optInt("id"));
            address.setStatus(jsonObject1.optInt("status"));
            address.setArea_id(jsonObject1.optInt("area_id"));
            // create_time is read as a long and becomes 0 when absent; the other absent text
            // fields become empty strings.
            address.setCreate_time(jsonObject1.optLong("create_time"));
            address.setMember_id(jsonObject1.optInt("member_id"));
            address.setAddress(jsonObject1.optString("address"));
            address.setArea_info(jsonObject1.optString("area_info"));
            address.setPhone(jsonObject1.optString("phone"));
            address.setName(jsonObject1.optString("name"));
            sureOrderBean.setMember_address(address);
            //信息
            JSONArray jsonArray=object.optJSONArray("radio_cart_list");
            // The list is created up front, so a missing radio_cart_list gives the bean an empty
            // list rather than null.
            List<SureOrderBean.Good> goods=new ArrayList<>();
            if(null!=jsonArray){
                for (int i = 0; i < jsonArray.length(); i++) {
                    SureOrderBean.Good good=new SureOrderBean.Good();
                    // optJSONObject returns null for an entry that is not an object, and the
                    // setters below would then throw.
                    JSONObject jsonObject=jsonArray.optJSONObject(i);
                    good.setMember_id(jsonObject.optInt("member_id"));
                    good.setShop_id(jsonObject.optInt("shop_id"));
                    // Freight, amounts and prices are kept as the strings the server sent; no
                    // numeric parsing or rounding happens here.
                    good.setShop_freight(jsonObject.optString("shop_freight"));
                    good.setShop_count(jsonObject.optInt("shop_count"));
                    good.setShop_goods_amount(jsonObject.optString("shop_goods_amount"));
                    good.setShop_amount(jsonObject.optString("shop_amount"));
                    good.setExplain(jsonObject.optString("explain"));
                    good.setShop_title(jsonObject.optString("shop_title"));
                    good.setCoupon_id(jsonObject.optInt("coupon_id"));
                    good.setCoupon_title(jsonObject.optString("coupon_title"));
                    good.setCoupon_content(jsonObject.optString("coupon_content"));
                    good.setMinus_price(jsonObject.optString("minus_price"));
                    good.setTotal_price(jsonObject.optString("total_price"));
                    good.setShop_goods_amount_coupon(jsonObject.optString("shop_goods_amount_coupon"));
                    JSONArray jsonArray1=jsonObject.optJSONArray("list");
                    // A fresh list per shop entry keeps each Good's items separate, and a missing
                    // "list" leaves that Good with an empty list.
                    List<SureOrderBean.Good.GoodDetail> goodDetails=new ArrayList<>();
                    if(null!=jsonArray1){
                        for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                            SureOrderBean.Good.GoodDetail goodDetail=new SureOrderBean.Good.GoodDetail();
                            JSONObject jsonObject2=jsonArray1.optJSONObject(i1);
                            goodDetail.setMember_id(jsonObject2.optInt("member_id"));
                            goodDetail.setCart_id(jsonObject2.optInt("cart_id"));
                            goodDetail.setGoods_id(jsonObject2.optInt("goods_id"));
                            goodDetail.setShop_id(jsonObject2.optInt("shop_id"));
                            goodDetail.setNumber(jsonObject2.optInt("number"));
                            goodDetail.setPrice(jsonObject2.optString("price"));
                            goodDetail.setAttribute(jsonObject2.optString("attribute"));
                            goodDetail.setShop_title(jsonObject2.optString("shop_title"));
                            goodDetail.setTitle(jsonObject2.optString("title"));
                            goodDetail.setThumb_img(jsonObject2.optString("thumb_img"));
                            goodDetail.setFreight(jsonObject2.optString("freight"));
                            goodDetails.add(goodDetail);
                        }

                    }
                    // The detail list is attached only after the inner loop finishes, so the Good
                    // never holds a partly filled list.
                    good.setList(goodDetails);
                    goods.add(good);
                }
            }
            sureOrderBean.setRadio_cart_list(goods);
            sureOrderBean.setOrder_amount(object.optString("order_amount"));
            SureOrderBean.Other other=new SureOrderBean.Other();
            // order_others and its bill_data are also dereferenced without null checks, so both
            // must be present for parser to return.
            JSONObject jsonObject3=object.optJSONObject("order_others");
            other.setShipping(jsonObject3.optString("shipping"));
            other.setPay_way(jsonObject3.optString("pay_way"));
            other.setBill(jsonObject3.optString("bill"));
            SureOrderBean.Other.Bill bill=new SureOrderBean.Other.Bill();
            JSONObject jsonObject4=jsonObject3.optJSONObject("bill_data");
            bill.setBill_type(jsonObject4.optInt("bill_type"));
            bill.setBill_header(jsonObject4.optInt("bill_header"));
            bill.setBill_content(jsonObject4.optString("bill_content"));
            bill.setBill_phone(jsonObject4.optString("bill_phone"));
            bill.setBill_email(jsonObject4.optString("bill_email"));
            other.setBill_data(bill);
            sureOrderBean.setOrder_others(other);
            return sureOrderBean;
        }
        // Non-200 responses give null, and callers must tell this apart from a filled bean.
        return null;
    }
}
