/*
 * Cancels one appointment identified by yuyue_id; the reply's message becomes TOAST in every case
 * and is also returned when code is 200.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("service_order/yuyue_cancel")
public class DeleteAppointmentPost extends BaseAsyPost<String> {

    public String yuyue_id;

    public DeleteAppointmentPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jb) throws Exception {
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            return jb.optString("message");
        }
        // Any code other than 200, or no code at all, gives null.
        return null;
    }
}
