/*
 * Claims a coupon for member_id by coupon id, sending username as well; on code 200 the parser
 * returns the server message, otherwise null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.MEMBER_COUPON_GIVE)
public class CouponGivePost extends BaseAsyPost<String> {

    public int member_id;
    public int id;
    public String username;

    public CouponGivePost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        if (obj.optInt("code") == 200) {
            return obj.optString("message");
        }
        return null;
    }
}
