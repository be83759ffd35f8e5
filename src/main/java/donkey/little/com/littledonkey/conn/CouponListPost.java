/*
 * Loads one page of coupons filtered by type, status, order_price and single_id as CouponBean
 * items. On code 200 it reads the paged object under data and fills one bean per coupon; an absent
 * inner array gives an empty list, and other codes give null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.CouponBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.MEMBER_COUPON_INDEX)
public class CouponListPost extends BaseAsyPost<List<CouponBean>> {

    public int member_id;
    public int page;
    public int type;//优惠劵状态
    public String order_price;
    public int status;
    public int single_id;//服务ID

    public CouponListPost(AsyCallBack<List<CouponBean>> callBack) {
        super(callBack);
    }

    @Override
    protected List<CouponBean> parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        if (obj.optInt("code") == 200) {
            JSONObject data = obj.optJSONObject("data");
            List<CouponBean> list = new ArrayList<>();
            // The coupons sit in data.data; current_page and last_page sit beside them on the data
            // object.
            JSONArray data1 = data.optJSONArray("data");
            if (data1!=null){
                for (int i=0;i<data1.length();i++){
                    CouponBean currentItem =new CouponBean();
                    JSONObject one = data1.optJSONObject(i);
                    // Paging values are copied onto every bean, so the caller can read them from
                    // any item; with current_page 2 and last_page 3 each item reports 2 and 3.
                    currentItem.setCurrent_page(data.optInt("current_page"));
                    currentItem.setLast_page(data.optInt("last_page"));
                    currentItem.setId(one.optInt("id"));
                    currentItem.setStatus(one.optInt("status"));
                    currentItem.setTitle(one.optString("title"));
                    currentItem.setMinus_price(one.optString("minus_price"));
                    currentItem.setTotal_price(one.optString("total_price"));
                    currentItem.setContent(one.optString("content"));
                    currentItem.setStart_time(one.optString("start_time"));
                    currentItem.setEnd_time(one.optString("end_time"));
                    // on_off comes from the top level of the response, so all coupons in one
                    // response share the same value.
                    currentItem.setOn_off(obj.optString("on_off"));//是否支持优惠劵
                    list.add(currentItem);
                }
            }
            return list;
        }
        return null;
    }
}
