/*
 * Handles the reply to the verification code request: on code 200 it copies code and phone from
 * the data object into a VerificationBean, and otherwise it returns null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.VerificationBean;

import org.json.JSONObject;

@HttpInlet("member/get_code")
public class VerificationPost extends BaseAsyPost<VerificationBean>
{
    public String phone;
    public String type;

    public VerificationPost(AsyCallBack<VerificationBean> back)
    {
        super(back);
    }

    @Override
    protected VerificationBean parser(JSONObject joData) throws Exception
    {
        TOAST = joData.optString("message");

        final int code = joData.optInt("code");
        if (code == 200)
        {
            JSONObject data = joData.optJSONObject("data");

            VerificationBean bean = new VerificationBean();

            // Both values are read with optString, so an absent key gives an empty string rather
            // than null.
            bean.setCode(data.optString("code"));
            bean.setPhone(data.optString("phone"));

            return bean;
        }
        return null;
    }
}
