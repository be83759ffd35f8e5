/*
 * Handles the reply to the bill change call, returning the server message on code 200 and null
 * otherwise. Unlike the other calls here, it extends BaseAsyPostForm rather than BaseAsyPost. The
 * parser does not read the bill fields.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 更改发票信息
 */
@HttpInlet("service_order/bill")
public class UpDateBillPost extends BaseAsyPostForm<String>
{
    public int member_id;
    public String order_number;
    public int bill;

    public String bill_email;
    public String bill_phone;
    public String bill_content;
    public int bill_header;
    public int bill_type;

    public UpDateBillPost(AsyCallBack<String> back)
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
