/*
 * Sends the gift-agree request for the record named by shop_assignor_records_id and returns the
 * server message on code 200.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("order/gift_agree")
public class GiftAgreePost extends BaseAsyPost<String> {

    /**
     * Kept as a String even though it names a record id.
     */
    public String shop_assignor_records_id;

    public GiftAgreePost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jb) throws Exception {
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            return jb.optString("message");
        }
        return null;
    }
}
