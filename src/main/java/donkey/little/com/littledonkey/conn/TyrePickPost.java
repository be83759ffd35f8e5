/*
 * After copying the server message into TOAST, returns that message as the result when the tyre
 * pickup call answers with code 200, and null for any other code.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member/take_tyre")
public class TyrePickPost extends BaseAsyPost<String>
{
    public int member_id;
    public int order_id;

    public TyrePickPost(AsyCallBack<String> back)
    {
        super(back);
    }

    @Override
    protected String parser(JSONObject joData) throws Exception
    {
        TOAST = joData.optString("message");

        final int code = joData.optInt("code");
        if (code == 200)
        {
            return joData.optString("message");
        }

        return null;
    }
}
