/*
 * Passes the reply code itself to the callback: both 200 and 400 are returned as the result, so a
 * 400 reply yields 400 instead of null. Any other code returns null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 是否已经申请过理赔
 */
@HttpInlet("lipei/is_create")
public class LiPeiIsCreatePost extends BaseAsyPost<Integer> {

    public int member_id;

    public LiPeiIsCreatePost(AsyCallBack<Integer> back) {
        super(back);
    }

    @Override
    protected Integer parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200 || t.optInt("code") == 400) {
            return t.optInt("code");
        }
        return null;
    }
}
