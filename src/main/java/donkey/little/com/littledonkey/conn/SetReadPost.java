/*
 * Marks messages read through member_message/set_read and returns the server message on code 200,
 * else null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_message/set_read")
public class SetReadPost extends BaseAsyPost<String> {

    public SetReadPost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    public String id;  //	单个消息 输入，多个以逗号分隔，全部可不传
    public String order_number; //	订单编号
    @Override
    protected String parser(JSONObject object) throws Exception {
        // The message is stored before the code check so failures can still show it.
        TOAST=object.optString("message");
        if (object.optInt("code") == 200) {
            return object.optString("message");
        }
        return null;
    }
}
