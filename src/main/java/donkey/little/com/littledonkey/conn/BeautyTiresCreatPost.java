/*
 * Creates a service order through service_order/beauty_tires for a member, shop and single id. It
 * returns the new order_number on code 200 and null otherwise.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("service_order/beauty_tires")
public class BeautyTiresCreatPost extends BaseAsyPostForm<String> {

    public BeautyTiresCreatPost(AsyCallBack<String> back) {
        super(back);
    }

    public int member_id;
    public int shop_id;
    public int single_id;

    @Override
    protected String parser(JSONObject data) throws Exception {
        // Unlike the message-returning requests, success here yields the order number, while the
        // message goes only to TOAST.
        TOAST = data.optString("message");
        if (data.optInt("code") == 200) {
            return data.optString("order_number");
        }
        return null;
    }
}
