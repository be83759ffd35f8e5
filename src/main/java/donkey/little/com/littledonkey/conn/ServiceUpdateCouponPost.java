/*
 * Holds coupon, member and order values for order/service_update_coupon, and returns the server
 * message only on code 200.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("order/service_update_coupon")
public class ServiceUpdateCouponPost extends BaseAsyPost<String> {
    public ServiceUpdateCouponPost(AsyCallBack<String> callBack) {
        super(callBack);
    }
    public int coupon_id;
    public int member_id;
    public String order_number;

    @Override
    protected String parser(JSONObject object) throws Exception {
        TOAST=object.optString("message");
        if (object.optInt("code") == 200) {
            // Non-200 responses give null, with the message still in TOAST.
            return object.optString("message");
        }

        return null;
    }
}
