/*
 * Turns a goods-detail JSON reply into one GoodsDetailBean, or null when the reply code is not
 * 200. The parser reads cart_count from the top level and everything else from the data object:
 * the goods fields, the picture URLs in picArr, the shop entries in list and the evaluations under
 * list_evaluate. TOAST is set from message before the code check, so the server message is kept
 * whether the call succeeds or not.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.EvaluateBean;
import donkey.little.com.littledonkey.beans.GoodsDetailBean;
import donkey.little.com.littledonkey.beans.ShopBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情
 */
@HttpInlet("goods/view")
public class GoodsDetailPost extends BaseAsyPost<GoodsDetailBean> {
    public int id;
    public String longitude;
    public String latitude;
    public int member_id;
    public int shop_id;
    public int page;

    public GoodsDetailPost(AsyCallBack<GoodsDetailBean> back) {
        super(back);
    }

    @Override
    protected GoodsDetailBean parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            JSONObject object = t.optJSONObject("data");
            GoodsDetailBean bean = new GoodsDetailBean();
            // cart_count comes from the top-level reply, not from data. getInt throws if the value
            // is missing or not a number, whereas the opt* calls fall back to 0 or an empty
            // string.
            bean.setCart_count(t.getInt("cart_count"));
            bean.setId(object.optInt("id"));
            // inventory also uses getInt, so a missing value fails the whole parse instead of
            // defaulting to 0.
            bean.setInventory(object.getInt("inventory"));
            bean.setTitle(object.optString("title"));
            bean.setPrice(object.optString("price"));
            bean.setMarket_price(object.optString("market_price"));
            bean.setContent_url(object.optString("content_url"));
            bean.setBuy_must_know_url(object.optString("buy_must_know_url"));
            List<String> picList = new ArrayList<>();
            JSONArray arr2 = object.optJSONArray("picArr");
            // A missing picArr leaves the picture list empty rather than null.
            if (arr2 != null) {
                for (int i = 0; i < arr2.length(); i++) {
                    picList.add(arr2.optString(i));
                }
            }
            bean.setPicArr(picList);
            // list is required: getJSONArray throws when it is absent or not an array, and that
            // exception leaves the parser.
            JSONArray arr = object.getJSONArray("list");
            List<ShopBean> shopList = new ArrayList<>();
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    ShopBean shopBean = new ShopBean();
                    JSONObject obj = arr.optJSONObject(i);
                    // Each shop entry needs a numeric shop_id; the other shop fields fall back to
                    // defaults, and distance becomes NaN through optDouble when absent.
                    shopBean.setShop_id(obj.getInt("shop_id"));
                    shopBean.setShop_name(obj.optString("shop_name"));
                    shopBean.setPicUrl(obj.optString("pic_url"));
                    shopBean.setShop_address(obj.optString("shop_address"));
                    shopBean.setShop_phone(obj.optString("shop_phone"));
                    shopBean.setDistance(obj.optDouble("distance"));
                    shopBean.setLatitude(obj.optString("latitude"));
                    shopBean.setLongitude(obj.optString("longitude"));
                    shopBean.setInventory(obj.optInt("inventory"));
                    shopList.add(shopBean);
                }
            }
            bean.setList(shopList);
            bean.setEvaluate_count(object.optInt("evaluate_count"));
            List<EvaluateBean> arr3 = new ArrayList<>();
            JSONObject obj1 = object.optJSONObject("list_evaluate");
            // Evaluations sit in the data array inside list_evaluate; without that array the
            // evaluation list is empty.
            JSONArray listArr = obj1.optJSONArray("data");
            if (listArr != null) {
                for (int i = 0; i < listArr.length(); i++) {
                    EvaluateBean eveluateBean = new EvaluateBean();
                    JSONObject evaObj = listArr.optJSONObject(i);
                    // The paging values total, current_page and last_page live on list_evaluate
                    // itself and are copied into every evaluation bean, so any element reports the
                    // same page state.
                    eveluateBean.setTotal(obj1.optInt("total"));
                    eveluateBean.setCurrent_page(obj1.optInt("current_page"));
                    eveluateBean.setLast_page(obj1.optInt("last_page"));
                    eveluateBean.setId(evaObj.optInt("id"));
                    eveluateBean.setMember_id(evaObj.optInt("member_id"));
                    eveluateBean.setSingle_id(evaObj.optInt("single_id"));
                    eveluateBean.setOrder_number(evaObj.optString("order_number"));
                    eveluateBean.setTitle(evaObj.optString("title"));
                    eveluateBean.setContent(evaObj.optString("content"));
                    eveluateBean.setCreate_time(evaObj.optString("create_time"));
                    eveluateBean.setPic_url(evaObj.optString("pic_url"));
                    eveluateBean.setHead_pic(evaObj.optString("head_pic"));
                    eveluateBean.setUsername(evaObj.optString("username"));
                    arr3.add(eveluateBean);
                }
            }
            bean.setList_evaluate(arr3);
            return bean;
        }
        return null;
    }
}
