/*
 * Asks for a refund on an order through order/refund, sending the order number, member id, reason
 * id and explanation. On code 200 the server message is the result; otherwise it is null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 退款
 */
@HttpInlet("order/refund")
public class BackMoneyPost extends BaseAsyPost<String> {
    public BackMoneyPost(AsyCallBack<String> back) {
        super(back);
    }

    public String explain;
    public int member_id;
    public String order_number;
    public int reason_id;

    @Override
    protected String parser(JSONObject data) throws Exception {
        TOAST = data.optString("message");
        if (data.optInt("code") == 200) {
            return data.optString("message");
        }
        return null;
    }

}
