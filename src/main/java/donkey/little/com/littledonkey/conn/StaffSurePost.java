/*
 * Parses the reply to the staff confirm call into an Info holding order_id and shop_id, read from
 * the top level of the response rather than from a data object. Any code other than 200 gives
 * null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 确认接单
 */
@HttpInlet("storemember/submit")
public class StaffSurePost extends BaseAsyPost<StaffSurePost.Info>
{

    /**
     * The parser does not read these fields.
     */
    public String user_id;
    public String id;
    public String pici;

    public StaffSurePost(AsyCallBack<Info> back)
    {
        super(back);
    }

    @Override
    protected StaffSurePost.Info parser(JSONObject joData) throws Exception
    {
        TOAST = joData.optString("message");

        final int code = joData.optInt("code");
        if (code == 200)
        {
            StaffSurePost.Info info = new Info();
            info.order_id = joData.optString("order_id");
            info.shop_id = joData.optString("shop_id");

            return info;
        }
        return null;
    }


    public static class Info
    {
        public String order_id;
        public String shop_id;
    }
}
