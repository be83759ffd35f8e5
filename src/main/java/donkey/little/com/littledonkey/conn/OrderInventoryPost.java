/*
 * Calls order/now_order_inventory and, on code 200, hands back the server message as the result;
 * otherwise null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("order/now_order_inventory")
public class OrderInventoryPost extends BaseAsyPost<String> {
    public String order_number;

    public OrderInventoryPost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject object) throws Exception {
        TOAST=object.optString("message");
        if (object.optInt("code") == 200) {
            // The result is the same text as TOAST, so success and message share one value.
            return TOAST;
        }
        return null;
    }
}
