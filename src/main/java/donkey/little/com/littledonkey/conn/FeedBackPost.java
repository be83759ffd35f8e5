/*
 * Sends user feedback with a chosen type_id, free text and contact details, and hands back the
 * server message when code is 200.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("feedback/feedback_create")
public class FeedBackPost extends BaseAsyPost<String> {

    public int member_id;
    public int type_id;
    public String content;
    public String contact;

    public FeedBackPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jb) throws Exception {
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            return jb.optString("message");
        }
        // Failure codes end here with null, after TOAST has captured the message.
        return null;
    }
}
