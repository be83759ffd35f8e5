/*
 * Books a service appointment through service_order/yuyue for a member, shop and station at a date
 * and time slot. It returns the server message on code 200 and null on any other code.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("service_order/yuyue")
public class AppointmentPost extends BaseAsyPost<String> {

    public AppointmentPost(AsyCallBack<String> back) {
        super(back);
    }
    public int member_id;
    public String service_date;
    public String service_time;
    public String shop_id;
    public String single_id;
    public String station_id;


    @Override
    protected String parser(JSONObject data) throws Exception {
        // TOAST gets the message whatever the code.
        TOAST = data.optString("message");
        if (data.optInt("code") == 200) {
            return data.optString("message");
        }
        return null;
    }
}
