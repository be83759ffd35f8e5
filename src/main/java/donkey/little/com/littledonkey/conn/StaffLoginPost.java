/*
 * Handles the staff login reply: on code 200 it returns an Info holding the shop_id and user_id
 * taken from data, and otherwise it returns null. The server message is left in TOAST either way.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member/login_staff")
public class StaffLoginPost extends BaseAsyPost<StaffLoginPost.Info>
{
    public String username;
    public String password;
    /**
     * shop_id starts as the string "0" rather than null. The parser does not read it.
     */
    public String shop_id = "0";

    public StaffLoginPost(AsyCallBack<Info> back)
    {
        super(back);
    }

    @Override
    protected Info parser(JSONObject joData) throws Exception
    {
        TOAST = joData.optString("message");

        final int code = joData.optInt("code");
        if (code == 200)
        {

            JSONObject data = joData.optJSONObject("data");

            Info bean = new Info();
            bean.shop_id = data.optString("shop_id");
            bean.user_id = data.optString("user_id");

            return bean;
        }
        return null;
    }


    public static class Info
    {

        public String shop_id;
        public String user_id;
    }
}
