/*
 * Returns the server message as the result of the password change when code is 200 and null
 * otherwise. TOAST holds that message in both cases.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 更改密码
 */
@HttpInlet("member/update_password")
public class UpDatePassWordPost extends BaseAsyPost<String>
{
    public String username;
    public String password;
    public String code;
    public String confirm_password;

    public UpDatePassWordPost(AsyCallBack<String> back)
    {
        super(back);
    }

    @Override
    protected String parser(JSONObject joData) throws Exception
    {
        TOAST = joData.optString("message");

        // Inside parser, this local int named code shadows the String field of the same name.
        final int code = joData.optInt("code");
        if (code == 200)
        {
            return joData.optString("message");
        }
        return null;
    }
}
