/*
 * Parses one page of messages from "data.data" into MessageBean items, repeating the page-level
 * numbers on each item. On code 200 it returns a list, which is empty if the inner array is
 * missing. On any other code it returns null, after TOAST has taken "message" either way.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.MessageBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("member_message/index")
public class MessageListPost extends BaseAsyPost<List<MessageBean>> {
    public MessageListPost(AsyCallBack<List<MessageBean>> callBack) {
        super(callBack);
    }

    public int member_id;
    public int page;
    public int type_id;
    @Override
    protected List<MessageBean> parser(JSONObject json) throws Exception {
        TOAST = json.optString("message");
        if (json.optInt("code") == 200) {
            JSONObject jsonObject = json.optJSONObject("data");
            // The outer "data" must be an object: if it is absent, jsonObject is null and this
            // call throws NullPointerException.
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            List<MessageBean> list = new ArrayList<MessageBean>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    MessageBean bean = new MessageBean();
                    JSONObject obj = jsonArray.optJSONObject(i);
                    // is_click_1_count is read from the top-level json, while current_page and
                    // last_page come from the outer data object. Each is copied onto every bean,
                    // so any single item can answer for the whole page.
                    bean.setIs_click_1_count(json.optInt("is_click_1_count"));
                    bean.setCurrent_page(jsonObject.optInt("current_page"));
                    bean.setLast_page(jsonObject.optInt("last_page"));
                    bean.setId(obj.optInt("id"));
                    bean.setType_id(obj.optInt("type_id"));
                    bean.setIs_click(obj.optInt("is_click"));
                    bean.setTitle(obj.optString("title"));
                    bean.setCreate_time(obj.optString("create_time"));
                    bean.setOrder_number(obj.optString("order_number"));
                    list.add(bean);
                }
            }
            return list;
        }
        return null;
    }
}
