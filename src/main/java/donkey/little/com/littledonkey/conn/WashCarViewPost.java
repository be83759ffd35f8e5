/*
 * Fetches one member card record by shop_assignor_records_id from order/member_card_view and
 * copies its data fields into a WashCarBean.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.WashCarBean;

import org.json.JSONObject;

@HttpInlet("order/member_card_view")
public class WashCarViewPost extends BaseAsyPost<WashCarBean> {

    public String shop_assignor_records_id;

    public WashCarViewPost(AsyCallBack<WashCarBean> back) {
        super(back);
    }

    @Override
    protected WashCarBean parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        // Only code 200 builds a bean, and any other code returns null. Missing keys become empty
        // strings or 0 through optString and optInt, so is_agree reads 0 when it is absent.
        if (jsonObject.optInt("code") == 200) {
            JSONObject data = jsonObject.optJSONObject("data");
            WashCarBean bean = new WashCarBean();
            bean.setCreate_time(data.optString("create_time"));
            bean.setShop_title(data.optString("shop_title"));
            bean.setId(data.optString("id"));
            bean.setSingle_title(data.optString("single_title"));
            bean.setIs_agree(data.optInt("is_agree"));
            return bean;
        }
        return null;
    }
}
