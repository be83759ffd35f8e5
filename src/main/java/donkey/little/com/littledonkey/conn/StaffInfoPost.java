/*
 * Reads one member's profile from the data object of the reply into the nested Info holder,
 * copying five string fields as they are. It returns null when code is not 200. The parser does
 * not read user_id or shop_id.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取成员信息
 */
@HttpInlet("storemember/member")
public class StaffInfoPost extends BaseAsyPost<StaffInfoPost.Info>
{
    public String user_id; //成员id
    public String shop_id;

    public StaffInfoPost(AsyCallBack<Info> back)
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

            // optString gives an empty string for any absent key, so a partial reply still returns
            // an Info, with blanks in place of the missing values.
            bean.shop_title = data.optString("shop_title");
            bean.shop_name = data.optString("shop_name");
            bean.name = data.optString("name");
            bean.job_title = data.optString("job_title");
            bean.job_id = data.optString("job_id");

            return bean;
        }
        return null;
    }


    public static class Info
    {
        public String shop_title;
        public String shop_name;
        public String name;
        public String job_title;
        public String job_id;
    }
}
