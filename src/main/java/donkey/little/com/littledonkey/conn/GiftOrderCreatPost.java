/*
 * Places a gift order with billing, coupon and type details, returning the order_number from the
 * top level of the reply on code 200 and null otherwise.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("gift_order/create")
public class GiftOrderCreatPost extends BaseAsyPost<String> {

    public int member_id;
    /**
     * pay_way and shipping start at 1, so they keep that value unless the caller changes them.
     */
    public int pay_way = 1;
    public int shipping = 1;
    public int bill_type;
    public int bill_header;
    public String bill_content;
    public String bill;
    public String bill_email;
    public String bill_phone;
    public String explain;
    public int id;
    public int member_coupon_id;
    public int t_type;

    public GiftOrderCreatPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jb) throws Exception {
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            return jb.optString("order_number");
        }
        return null;
    }
}
