/*
 * On code 200 it returns user_id from the data object, or 0 when that key is absent or not a
 * number. Other codes give null and leave the server message in TOAST.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 登录
 */
@HttpInlet("member/login")
public class LoginPost extends BaseAsyPost<Integer> {
    public String username;
    public String password;

    public LoginPost(AsyCallBack<Integer> back) {
        super(back);
    }

    @Override
    protected Integer parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            JSONObject object = t.optJSONObject("data");
            return object.optInt("user_id");
        }
        return null;
    }
}
