/*
 * Sends the second gift-agree request, keyed only by a string id, and returns the message text
 * when the server reports code 200.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("gift_order/gift2_agree")
public class GiftAgreeTwoPost extends BaseAsyPost<String> {

    public String id;

    public GiftAgreeTwoPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jb) throws Exception {
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            return jb.optString("message");
        }
        // Null here means any other code, including a missing one.
        return null;
    }
}
