/*
 * Posts a shop_assignor_records_id to order/member_card_agree to accept a member card record, and
 * returns the server message on success.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("order/member_card_agree")
public class WashCarAgreePost extends BaseAsyPost<String> {

    public String shop_assignor_records_id;

    public WashCarAgreePost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        // On any code other than 200 the result is null, though TOAST still holds the message.
        if (jsonObject.optInt("code") == 200){
            return jsonObject.optString("message");
        }
        return null;
    }
}
