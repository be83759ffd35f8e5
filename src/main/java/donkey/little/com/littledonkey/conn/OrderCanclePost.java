/*
 * Reads a plain status reply: parser copies "message" into TOAST and returns that same text when
 * code is 200, null otherwise. The public fields hold member, order, cancel-reason id and
 * free-text content values.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("order/cancel")
public class OrderCanclePost extends BaseAsyPost<String> {
    public OrderCanclePost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    public int member_id;
    public String order_id;
    public int cancel_reason_id;
    public String cancel_content;

    @Override
    protected String parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        if (object.optInt("code") == 200) {
            return object.optString("message");
        }
        return null;
    }
}
