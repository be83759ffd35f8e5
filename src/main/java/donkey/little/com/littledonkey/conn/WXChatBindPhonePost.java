/*
 * Registers a WeChat account against a phone number through the we_chat/obtain_zhuce endpoint and
 * parses the reply into the new user's id.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("we_chat/obtain_zhuce")
public class WXChatBindPhonePost extends BaseWXAsyPost<Integer> {

    public String code;
    public String tel;
    public String password;
    public String nickname;
    public String sex;
    public String headimgurl;
    public String unionid;

    public WXChatBindPhonePost(AsyCallBack<Integer> back) {
        super(back);
    }

    @Override
    protected Integer parser(JSONObject jsonObject) throws Exception {
        // The message is kept for every reply, but only code 200 yields data.user_id; any other
        // code returns null.
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200){
            return jsonObject.optJSONObject("data").optInt("user_id");
        }
        return null;
    }
}
