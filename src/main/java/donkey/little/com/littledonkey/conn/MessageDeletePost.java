/*
 * Reads a plain status reply: parser copies "message" into TOAST, then returns that same text when
 * code is 200 and null for any other code, so callers can test for null to detect failure.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_message/delete")
public class MessageDeletePost extends BaseAsyPost<String> {
    public MessageDeletePost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    public int id;

    @Override
    protected String parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        if (object.optInt("code") == 200) {
            return object.optString("message");
        }
        return null;
    }
}
