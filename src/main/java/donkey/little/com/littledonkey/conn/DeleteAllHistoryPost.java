/*
 * Sends the delete-all request for a member's goods history and turns the reply into the server's
 * message string on success.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("goods/delete_all")
public class DeleteAllHistoryPost extends BaseAsyPost<String> {

    public int member_id;

    public DeleteAllHistoryPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jb) throws Exception {
        TOAST = jb.optString("message");
        // A missing code reads as 0, so such a reply returns null.
        if (jb.optInt("code") == 200) {
            return jb.optString("message");
        }
        return null;
    }
}
