/*
 * Parses a page of news items from "data.data" into NewsBean objects with id, title, description
 * and picture URL. TOAST gets "message" first, and any code other than 200 returns null. On
 * success, current_page and last_page from the outer data object are written onto every item.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.NewsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("news/index")
public class NewsPost extends BaseAsyPost<List<NewsBean>> {
    public NewsPost(AsyCallBack<List<NewsBean>> callBack) {
        super(callBack);
    }

    public int page;
    public int type_id;

    @Override
    protected List<NewsBean> parser(JSONObject json) throws Exception {
        TOAST = json.optString("message");
        if (json.optInt("code") == 200) {
            JSONObject object = json.optJSONObject("data");
            // A 200 reply must carry "data" as an object or this line throws; an absent inner
            // array instead leaves the returned list empty.
            JSONArray jsonArray = object.optJSONArray("data");
            List<NewsBean> list = new ArrayList<NewsBean>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    NewsBean bean = new NewsBean();
                    JSONObject obj = jsonArray.optJSONObject(i);
                    bean.setCurrent_page(object.optInt("current_page"));
                    bean.setLast_page(object.optInt("last_page"));
                    bean.setId(obj.optInt("id"));
                    bean.setTitle(obj.optString("title"));
                    bean.setDescribe(obj.optString("describe"));
                    bean.setPic_url(obj.optString("pic_url"));
                    list.add(bean);
                }
            }
            return list;
        }
        return null;
    }
}
