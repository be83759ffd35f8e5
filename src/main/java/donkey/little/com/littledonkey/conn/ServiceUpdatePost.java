/*
 * Holds an order's invoice settings and the yuyue start and end strings for order/service_update.
 * The parser returns the server message when code is 200 and null otherwise.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("order/service_update")
public class ServiceUpdatePost extends BaseAsyPost<String> {
    public ServiceUpdatePost(AsyCallBack<String> callBack) {
        super(callBack);
    }
    public int member_id;// 	是  	用户ID
    public String order_number; //	是	订单编号
    public int bill_type; //	是	发票类型（个人/公司）
    public int bill_header; //	是	发票抬头
    public String bill_content; //	是	发票内容
    public String bill_phone; //	是	发票电话
    public String bill_email; //	是	发票邮箱
    public int bill; //	是	发票类型
    public String yuyue_start_time;
    public String yuyue_end_time;

    @Override
    protected String parser(JSONObject object) throws Exception {
        TOAST=object.optString("message");
        if (object.optInt("code") == 200) {
            // The message doubles as the success result, so a 200 with no message yields an empty
            // string rather than null.
            return object.optString("message");
        }
        return null;
    }
}
