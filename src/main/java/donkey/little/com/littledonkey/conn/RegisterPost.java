/*
 * Posts the registration fields to member/register and returns the new user_id as an Integer on
 * code 200.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member/register")
public class RegisterPost extends BaseAsyPost<Integer> {

    public String username;
    public String password;
    public String confirm_password;
    public String code;

    public RegisterPost(AsyCallBack<Integer> callBack) {
        super(callBack);
    }

    @Override
    protected Integer parser(JSONObject object) throws Exception {
        TOAST=object.optString("message");
        if (object.optInt("code") == 200) {
            JSONObject jsonObject=object.optJSONObject("data");
            // A missing user_id autoboxes to 0. A missing data object throws, and non-200 gives
            // null.
            return jsonObject.optInt("user_id");
        }
        return null;
    }
}
