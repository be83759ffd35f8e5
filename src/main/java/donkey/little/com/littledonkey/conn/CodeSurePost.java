/*
 * Posts a scanned code with user_id and id, and on code 200 returns an Info holding order_id,
 * shop_id and pici. Other codes return null, with the message in TOAST either way.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.STOREMEMBER_CODE)
public class CodeSurePost extends BaseAsyPost<CodeSurePost.Info> {

    public String user_id;

    public String id;

    public CodeSurePost(AsyCallBack<Info> callBack) {
        super(callBack);
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        if (obj.optInt("code") == 200) {
            Info info =new Info();
            // These three values are read from the top level of the response, not from a data
            // object.
            info.order_id = obj.optString("order_id");
            info.shop_id = obj.optString("shop_id");
            info.pici = obj.optString("pici");
            return info;
        }
        return null;
    }

    /**
     * Plain holder for the parsed result; all three fields are kept as strings.
     */
    public static class Info{
        public String order_id;
        public String shop_id;
        public String pici;
    }
}
