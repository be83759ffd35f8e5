/*
 * Submits a draw application with a member's name, phone and ID card number through the
 * draw-specific base class, returning the server message on code 200.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("draw/draw/apply")
public class DrawApplyPost extends BaseDrawAsyPost<String> {

    public int member_id;
    public String name;
    public String phone;
    public String id_card;

    public DrawApplyPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jb) throws Exception {
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            return jb.optString("message");
        }
        // Returns null for a non-200 or missing code; TOAST still holds the message.
        return null;
    }
}
