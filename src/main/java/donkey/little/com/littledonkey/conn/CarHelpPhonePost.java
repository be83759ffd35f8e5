/*
 * Looks up the help phone number for a city through config/car_help_phone; the phone field is the
 * result on code 200, and null otherwise.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取救援电话
 */
@HttpInlet("config/car_help_phone")
public class CarHelpPhonePost extends BaseAsyPost<String> {
    public CarHelpPhonePost(AsyCallBack<String> back) {
        super(back);
    }
    public String city_name;

    @Override
    protected String parser(JSONObject data) throws Exception {
        TOAST = data.optString("message");
        if (data.optInt("code") == 200) {
            // An absent phone key gives an empty string here, not null.
            return data.optString("phone");
        }
        return null;
    }
}
