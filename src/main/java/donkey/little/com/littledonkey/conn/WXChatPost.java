/*
 * Sends an openid and token to the we_chat/obtain endpoint and turns the reply into a WXLoginBean
 * that tells the caller whether the WeChat account is already linked.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.WXLoginBean;

import org.json.JSONObject;

@HttpInlet("we_chat/obtain")
public class WXChatPost extends BaseWXAsyPost<WXLoginBean> {

    public String openid;
    public String token;


    public WXChatPost(AsyCallBack<WXLoginBean> back) {
        super(back);
    }

    @Override
    protected WXLoginBean parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        // Codes 200 and 403 both yield a bean that holds that code. A 403 fills the WeChat profile
        // from the top level of the reply, while a 200 fills user_id from data. Any other code
        // returns null.
        if (jsonObject.optInt("code") == 200 || jsonObject.optInt("code") == 403) {
            WXLoginBean bean = new WXLoginBean();
            bean.setCode(jsonObject.optInt("code"));
            if (jsonObject.optInt("code") == 403){
                bean.setUnionid(jsonObject.optString("unionid"));
                bean.setHeadimgurl(jsonObject.optString("headimgurl"));
                bean.setNickname(jsonObject.optString("nickname"));
                bean.setSex(jsonObject.optInt("sex"));
            }
            if (jsonObject.optInt("code") == 200){
                JSONObject data = jsonObject.optJSONObject("data");
                bean.setUser_id(data.optInt("user_id"));
            }

            return bean;
        }
        return null;
    }
}
