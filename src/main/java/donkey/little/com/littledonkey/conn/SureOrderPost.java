/*
 * Handles the confirm-receipt reply by returning the server message on code 200 and null
 * otherwise. The message is also placed in TOAST, so callers can get it in both cases.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 确认收货接口
 */
@HttpInlet("order/confirm_goods")
public class SureOrderPost extends BaseAsyPost<String>
{

    public int member_id;
    public String shop_order_number;

    public SureOrderPost(AsyCallBack<String> back)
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
