/*
 * Reads the data array into LiPeiIndexBean items with id, create_time and title. A non-200 code
 * gives null, and a 200 reply without data gives an empty list.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.LiPeiIndexBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 理赔列表
 */
@HttpInlet("lipei/index")
public class LiPeiIndexPost extends BaseAsyPost<List<LiPeiIndexBean>> {
    public int member_id;

    public LiPeiIndexPost(AsyCallBack<List<LiPeiIndexBean>> back) {
        super(back);
    }

    @Override
    protected List<LiPeiIndexBean> parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            List<LiPeiIndexBean> list = new ArrayList<>();
            JSONArray arr = t.optJSONArray("data");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    LiPeiIndexBean bean = new LiPeiIndexBean();
                    JSONObject object = arr.optJSONObject(i);
                    // id is read with optString, unlike the int ids in the other parsers, so a
                    // numeric id arrives as text: 12 becomes "12".
                    bean.setId(object.optString("id"));
                    bean.setCreate_time(object.optString("create_time"));
                    bean.setTitle(object.optString("title"));
                    list.add(bean);
                }
            }
            return list;
        }
        return null;
    }
}
