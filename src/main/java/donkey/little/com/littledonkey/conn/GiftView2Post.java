/*
 * Loads the second kind of gift view for an id and m_id and copies the data object's fields into a
 * GiftView2Bean. Every field, including ids, status and times, is read with optString, so numbers
 * arrive as their text form and an absent key becomes an empty string. A non-200 code returns
 * null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.GiftView2Bean;

import org.json.JSONObject;

@HttpInlet("gift_order/gift2_view")
public class GiftView2Post extends BaseAsyPost<GiftView2Bean> {

    public String id;
    /**
     * Both keys are strings; the parser reads neither.
     */
    public String m_id;

    public GiftView2Post(AsyCallBack<GiftView2Bean> back) {
        super(back);
    }

    @Override
    protected GiftView2Bean parser(JSONObject jb) throws Exception {
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            JSONObject obj = jb.optJSONObject("data");
            GiftView2Bean gvb = new GiftView2Bean();
            gvb.setId(obj.optString("id"));
            gvb.setOrder_id(obj.optString("order_id"));
            gvb.setMember_id(obj.optString("member_id"));
            gvb.setUsername(obj.optString("username"));
            gvb.setCar_number(obj.optString("car_number"));
            gvb.setOrder_number(obj.optString("order_number"));
            gvb.setOrder_number_two(obj.optString("order_number_two"));
            gvb.setSjyr(obj.optString("sjyr"));
            gvb.setTel(obj.optString("tel"));
            gvb.setCar_name(obj.optString("car_name"));
            gvb.setCar_number2(obj.optString("car_number2"));
            gvb.setCar_code(obj.optString("car_code"));
            gvb.setEgine_number(obj.optString("egine_number"));
            gvb.setBrand_models(obj.optString("brand_models"));
            gvb.setCar_tel(obj.optString("car_tel"));
            gvb.setRegister_time(obj.optString("register_time"));
            gvb.setCreate_time(obj.optString("create_time"));
            gvb.setUpdate_time(obj.optString("update_time"));
            // status stays a string here, so a JSON 1 becomes "1" and comparisons on it must use
            // strings.
            gvb.setStatus(obj.optString("status"));
            gvb.setGift_title(obj.optString("gift_title"));
            // The bean is returned whole; no field is checked for presence.
            return gvb;
        }
        return null;
    }
}
