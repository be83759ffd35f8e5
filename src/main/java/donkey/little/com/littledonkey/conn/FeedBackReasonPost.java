/*
 * Fetches the list of feedback reasons and maps each entry of the top-level data array to a
 * FeedBackBean holding its id and title; callers get null when code is not 200.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.FeedBackBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("feedback/feedback_list")
public class FeedBackReasonPost extends BaseAsyPost<List<FeedBackBean>> {

    public FeedBackReasonPost(AsyCallBack<List<FeedBackBean>> back) {
        super(back);
    }

    @Override
    protected List<FeedBackBean> parser(JSONObject jb) throws Exception {
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            List<FeedBackBean> list = new ArrayList<>();
            JSONArray array = jb.optJSONArray("data");
            // A missing data array still counts as success and yields an empty list, not null.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.optJSONObject(i);
                    FeedBackBean fb = new FeedBackBean();
                    // optInt falls back to 0 and optString to an empty string for absent keys.
                    fb.setId(jo.optInt("id"));
                    fb.setTitle(jo.optString("title"));
                    list.add(fb);
                }
            }
            return list;
        }
        return null;
    }
}
