/*
 * Turns a reply into a list of WashMemberShipBean, one per element of the top-level "data" array.
 * parser first stores "message" in the inherited TOAST field, whatever the outcome. Only code 200
 * counts as success; any other code gives null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.WashMemberShipBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("member/card")
public class MemberShipListPost extends BaseAsyPost<List<WashMemberShipBean>> {
    public MemberShipListPost(AsyCallBack<List<WashMemberShipBean>> callBack) {
        super(callBack);
    }

    public int member_id;
    public int page;

    @Override
    protected List<WashMemberShipBean> parser(JSONObject json) throws Exception {
        TOAST = json.optString("message");
        if (json.optInt("code") == 200) {
            JSONArray jsonArray = json.optJSONArray("data");
            List<WashMemberShipBean> list = new ArrayList<WashMemberShipBean>();
            // An absent or non-array "data" leaves the list empty rather than null, so code 200
            // always yields a list, possibly of size zero.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    WashMemberShipBean bean = new WashMemberShipBean();
                    bean.setId(obj.optInt("id"));
                    bean.setMember_id(obj.optInt("member_id"));
                    bean.setCount(obj.optInt("count"));
                    bean.setType(obj.optInt("type"));
                    bean.setShop_id(obj.optInt("shop_id"));
                    bean.setEnd_time(obj.optString("end_time"));
                    bean.setTitle(obj.optString("title"));
                    bean.setCreate_time(obj.optString("create_time"));
                    // car_number is set only when the key exists, so the bean otherwise keeps its
                    // own default instead of the empty string optString would give.
                    if (obj.has("car_number")) {
                        bean.setCar_number(obj.optString("car_number"));
                    }
                    list.add(bean);
                }
            }
            return list;
        }
        return null;
    }
}
