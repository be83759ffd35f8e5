/*
 * Carries the member, order and shipping values for member_message/shipping. On code 200 the
 * server message is the result; on other codes it is null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_message/shipping")
public class ServiceAddressPost extends BaseAsyPost<String> {
    public ServiceAddressPost(AsyCallBack<String> callBack) {
        super(callBack);
    }


    public int member_id;// 是	用户ID
    public int order_id;// 是	订单ID
    public int shipping;// 是

    public String shipping_name;// 是	收货人姓名
    public String shipping_phone;// 是	收货人联系电话
    public String shipping_address;// 是	收货人详细地址
    public String shipping_province;// 是	省份编码

    @Override
    protected String parser(JSONObject object) throws Exception {
        TOAST=object.optString("message");
        if (object.optInt("code") == 200) {
            // The returned string equals TOAST, so callers can show it directly as the success
            // text.
            return object.optString("message");
        }
        return null;
    }
}
