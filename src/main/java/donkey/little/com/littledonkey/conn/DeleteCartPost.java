/*
 * Empties a member's whole cart in one request; on code 200 the reply's message is the result,
 * otherwise null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("cart/destory_all")
public class DeleteCartPost extends BaseAsyPost<String> {

    public int member_id;

    public DeleteCartPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jb) throws Exception {
        // optString gives an empty string when message is absent.
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            return jb.optString("message");
        }
        return null;
    }
}
