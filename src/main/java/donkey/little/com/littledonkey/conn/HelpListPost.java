/*
 * Reads the data array of a help reply into HelpBean items with cat_name, id and url. A code other
 * than 200 gives null, while a 200 reply without data gives an empty list, so callers can tell a
 * failed call from an empty one.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.HelpBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帮助信息
 */
@HttpInlet("config/help")
public class HelpListPost extends BaseAsyPost<List<HelpBean>> {
    public int parent_id;

    public HelpListPost(AsyCallBack<List<HelpBean>> back) {
        super(back);
    }

    @Override
    protected List<HelpBean> parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            JSONArray arr = t.optJSONArray("data");
            List<HelpBean> list = new ArrayList<>();
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject object = arr.optJSONObject(i);
                    HelpBean bean = new HelpBean();
                    bean.setCat_name(object.optString("cat_name"));
                    bean.setId(object.optInt("id"));
                    bean.setUrl(object.optString("url"));
                    list.add(bean);
                }
            }
            return list;
        }
        return null;
    }
}
