/*
 * Looks up, by order number, the user_id tied to a service order's QR code and returns it as an
 * Integer on code 200, or null otherwise.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("service_order/qrcode")
public class GetCodePost extends BaseAsyPost<Integer> {

    public String order_number;

    public GetCodePost(AsyCallBack<Integer> back) {
        super(back);
    }

    @Override
    protected Integer parser(JSONObject jb) throws Exception {
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            // A data object without user_id yields 0 rather than null.
            return jb.optJSONObject("data").optInt("user_id");
        }
        return null;
    }
}
