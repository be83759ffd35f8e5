/*
 * Sends a new delivery address to member_address/create, with the public fields as its parameters.
 * On code 200 the result is the server message; any other code yields null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 添加收货地址
 */
@HttpInlet("member_address/create")
public class AddAddressPost extends BaseAsyPost<String> {
    public AddAddressPost(AsyCallBack<String> back) {
        super(back);
    }

    public String address;
    public String area_info;
    public int member_id;
    public String name;
    public String phone;
    public int status;

    @Override
    protected String parser(JSONObject data) throws Exception {
        // TOAST takes the message before the code is checked, so it holds text on success and
        // failure alike.
        TOAST = data.optString("message");
        if (data.optInt("code") == 200) {
            return data.optString("message");
        }
        return null;
    }

}
