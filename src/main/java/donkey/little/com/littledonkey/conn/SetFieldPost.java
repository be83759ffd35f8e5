/*
 * Sends one field and value pair for a member to member/setfield, returning the server message on
 * code 200.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member/setfield")
public class SetFieldPost extends BaseAsyPost<String> {
    public SetFieldPost(AsyCallBack<String> callBack) {
        super(callBack);
    }
    public int member_id;
    /**
     * field names which member attribute value replaces; both travel as strings.
     */
    public String field;
    public String value;

    @Override
    protected String parser(JSONObject object) throws Exception {
        TOAST=object.optString("message");
        if (object.optInt("code") == 200) {
            return object.optString("message");
        }
        return null;
    }
}
