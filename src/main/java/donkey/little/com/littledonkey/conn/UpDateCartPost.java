/*
 * Handles the reply to the cart quantity change, returning the server message when code is 200 and
 * null otherwise. The parser does not read cart_id, mark or number.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("cart/update_number")
public class UpDateCartPost extends BaseAsyPost<String>
{
    public int cart_id;
    public String mark;
    public int number;

    public UpDateCartPost(AsyCallBack<String> back)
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
